/*
 * Describes one SMS template with its id, its text and its like state; setters let the like flag
 * and the count change locally.
 */
package com.app.module.protocol.bean;

import com.app.module.form.Form;

/**
 * 短信模板
 */
public class SmsContent extends Form {

    public int id;
    public String content;
    // 当前用户是否点赞
    public boolean like;
    // 点赞数
    public int likeNumber;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public boolean isLike() {
        return like;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    /**
     * The flag and the count are set separately, so a caller that toggles a like has to update
     * both to keep them consistent.
     */
    public void setLike(boolean like) {
        this.like = like;
    }

    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }
}
