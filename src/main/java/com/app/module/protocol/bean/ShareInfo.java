/*
 * Holds the title, text and link used when sharing the app, and joins them into one string for
 * sharing.
 */
package com.app.module.protocol.bean;

import com.app.module.BaseProtocol;

/**
 * 分享APP的信息
 */
public class ShareInfo extends BaseProtocol {

    public String url;
    public String title;
    public String content;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 分享的文字：标题、内容和链接，各占一行
     */
    public String getShareString() {
        // Plain concatenation with no null check. For example, title "Hi", content null and url
        // "u" give "Hi\nnull\nu".
        return title + "\n" + content + "\n" + url;
    }
}
