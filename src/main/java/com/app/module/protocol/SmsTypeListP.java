/*
 * Groups SmsType lists under string keys in one map; the accessors return that map itself, so
 * changes made through it affect this object.
 */
package com.app.module.protocol;

import com.app.module.BaseProtocol;
import com.app.module.protocol.bean.SmsType;

import java.util.List;
import java.util.Map;

public class SmsTypeListP extends BaseProtocol {
    public Map<String, List<SmsType>> list;

    public Map<String, List<SmsType>> getList() {
        return list;
    }

    public void setList(Map<String, List<SmsType>> list) {
        this.list = list;
    }
}
