/*
 * Carries server tags as the Tag database entity itself, so received tags are the same type the
 * tag table stores.
 */
package com.app.module.protocol;

import com.app.module.BaseProtocol;
import com.app.dao.module.Tag;

import java.util.List;

/**
 * 标签列表
 */
public class TagListP extends BaseProtocol {

    public List<Tag> list;

    public List<Tag> getList() {
        return list;
    }

    public void setList(List<Tag> list) {
        this.list = list;
    }
}
