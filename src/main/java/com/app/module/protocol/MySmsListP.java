/*
 * Holds MySms items for a BaseProtocol response; getList returns the stored list, which is null
 * until assigned.
 */
package com.app.module.protocol;

import com.app.module.BaseProtocol;
import com.app.module.protocol.bean.MySms;

import java.util.List;

public class MySmsListP extends BaseProtocol {

    public List<MySms> list;

    public List<MySms> getList() {
        return list;
    }

    public void setList(List<MySms> list) {
        this.list = list;
    }
}
