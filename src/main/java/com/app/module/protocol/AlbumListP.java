/*
 * Carries one server response's Album entries as a single list, with no paging fields.
 */
package com.app.module.protocol;

import com.app.module.BaseProtocol;
import com.app.module.protocol.bean.Album;

import java.util.List;

/**
 * 相册列表
 */
public class AlbumListP extends BaseProtocol {

    public List<Album> list;

    public List<Album> getList() {
        return list;
    }

    public void setList(List<Album> list) {
        this.list = list;
    }
}
