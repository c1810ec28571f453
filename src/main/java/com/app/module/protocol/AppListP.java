/*
 * Carries recommended apps one page at a time, with paging state inherited from BaseListProtocol.
 */
package com.app.module.protocol;

import com.app.module.BaseListProtocol;
import com.app.module.protocol.bean.AppList;

import java.util.List;

/**
 * 推荐应用列表（/api/public/appList）
 */
public class AppListP extends BaseListProtocol {

    public List<AppList> list;

    public List<AppList> getList() {
        return list;
    }
}
