/*
 * Carries a list of BirthdayTag items on top of BaseListProtocol; the getter returns the held list
 * itself, which is null until set.
 */
package com.app.module.protocol;

import com.app.dao.module.BirthdayTag;
import com.app.module.BaseListProtocol;

import java.util.List;

public class BirthdayTagListP extends BaseListProtocol {

    public List<BirthdayTag> list;

    public List<BirthdayTag> getList() {
        return list;
    }

    public void setList(List<BirthdayTag> list) {
        this.list = list;
    }
}
