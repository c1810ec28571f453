/*
 * Holds a list of SmsContent together with a smsTypeId string on BaseListProtocol; both values are
 * stored as given and returned unchanged, and both are null until set.
 */
package com.app.module.protocol;

import com.app.module.BaseListProtocol;
import com.app.module.protocol.bean.SmsContent;

import java.util.List;

public class SmsContentListP extends BaseListProtocol {
    public List<SmsContent> list;
    public String smsTypeId;

    public List<SmsContent> getList() {
        return list;
    }

    public String getSmsTypeId() {
        return smsTypeId;
    }

    public void setList(List<SmsContent> list) {
        this.list = list;
    }

    public void setSmsTypeId(String smsTypeId) {
        this.smsTypeId = smsTypeId;
    }
}
