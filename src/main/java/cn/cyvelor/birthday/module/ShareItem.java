/*
 * Describes one share target as a type code plus image and text resource ids. Each is-method
 * compares type against one fixed code with TextUtils.equals, which is null-safe. A null or
 * unknown type therefore makes all five checks false.
 */
package cn.cyvelor.birthday.module;

import android.text.TextUtils;

public class ShareItem {
    //qqfriend 表示qq好友
    //wechatfriend 表示微信好友
    // wechatmoment 表示微信朋友圈
    //qqzone 表示qq空间
    //copylink 表示复制链接
    public String type; //qqfriend wechatfriend qqzone wechatmoment copylink


    public int imageRes;
    public int textRes;

    public ShareItem(String type, int imageRes, int textRes) {
        this.imageRes = imageRes;
        this.textRes = textRes;
        this.type = type;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getTextRes() {
        return textRes;
    }

    /**
     * Matches only the friend code; "wechatmoment" is checked separately by isWechatMoment.
     */
    public boolean isWechat() {
        return TextUtils.equals(type, "wechatfriend");
    }

    public boolean isQQFriend() {
        return TextUtils.equals(type, "qqfriend");
    }

    public boolean isCopyLink() {
        return TextUtils.equals(type, "copylink");
    }

    public boolean isQQZone() {
        return TextUtils.equals(type, "qqzone");
    }

    public boolean isWechatMoment() {
        return TextUtils.equals(type, "wechatmoment");
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setTextRes(int textRes) {
        this.textRes = textRes;
    }
}
