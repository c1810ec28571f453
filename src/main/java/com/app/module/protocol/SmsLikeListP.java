/*
 * Carries SmsLike entries on BaseProtocol; getList returns the held list reference, which stays
 * null until set.
 */
package com.app.module.protocol;

import com.app.module.BaseProtocol;
import com.app.module.protocol.bean.SmsLike;

import java.util.List;

public class SmsLikeListP extends BaseProtocol {

    public List<SmsLike> list;

    public List<SmsLike> getList() {
        return list;
    }

    public void setList(List<SmsLike> list) {
        this.list = list;
    }
}
