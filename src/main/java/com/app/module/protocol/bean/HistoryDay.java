/*
 * Plain data holder for one entry: its date text, its title and the address of its detail page,
 * read through getters only.
 */
package com.app.module.protocol.bean;

import com.app.module.form.Form;

/**
 * 历史上的今天
 */
public class HistoryDay extends Form {

    public String date;
    public String title;
    // 详情网页
    public String url;

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
