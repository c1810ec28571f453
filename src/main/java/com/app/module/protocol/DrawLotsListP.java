/*
 * Holds a list of DrawLots records; getList hands back the stored reference, which is null if
 * nothing was set.
 */
package com.app.module.protocol;

import com.app.module.BaseProtocol;
import com.app.module.protocol.bean.DrawLots;

import java.util.List;

public class DrawLotsListP extends BaseProtocol {

    public List<DrawLots> list;

    public List<DrawLots> getList() {
        return list;
    }

    public void setList(List<DrawLots> list) {
        this.list = list;
    }
}
