/*
 * Carries one server response's Festival entries as a single list, with no paging fields.
 */
package com.app.module.protocol;

import com.app.module.BaseProtocol;
import com.app.module.protocol.bean.Festival;

import java.util.List;

/**
 * 节日列表
 */
public class FestivalListP extends BaseProtocol {

    public List<Festival> list;

    public List<Festival> getList() {
        return list;
    }

    public void setList(List<Festival> list) {
        this.list = list;
    }
}
