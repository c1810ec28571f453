/*
 * Carries one server response's Menu entries as a single list, with no paging fields.
 */
package com.app.module.protocol;

import com.app.module.BaseProtocol;
import com.app.module.protocol.bean.Menu;

import java.util.List;

/**
 * 发现页菜单列表
 */
public class MenuListP extends BaseProtocol {

    public List<Menu> list;

    public List<Menu> getList() {
        return list;
    }

    public void setList(List<Menu> list) {
        this.list = list;
    }
}
