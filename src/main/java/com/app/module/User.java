/*
 * Profile of the signed-in user, built on the response envelope so a server reply can carry both
 * the error fields and the user data. RuntimeData stores and restores most of these fields through
 * preferences. The VIP helpers take membership from vipLevel and the remaining days from
 * vipExpireAt. id defaults to an empty string, while the other strings default to null.
 */
package com.app.module;

/**
 * 用户信息
 */
public class User extends BaseProtocol {

    /**
     * 用户ID
     */
    public String id = "";

    /**
     * 登录名称
     */
    public String name;

    /**
     * 用户昵称
     */
    public String nickname;

    /**
     * 用户密码
     */
    public String password;

    /**
     * 用户头像
     */
    public String avatarUrl;

    /**
     * 用户简介
     */
    public String summary;

    /**
     * 手机号码
     */
    public String phone;

    /**
     * 用户性别
     */
    public int sex;

    /**
     * QQ的TOKEN
     */
    public String qqToken;

    /**
     * 微信的TOKEN
     */
    public String weixinToken;

    /**
     * 微信的unionid
     */
    public String weixinUnionid;

    /**
     * 会员等级
     */
    public int vipLevel;

    /**
     * 会员过期时间
     */
    public long vipExpireAt;

    /**
     * 是否是首次注册
     */
    public boolean firstRegister;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getQqToken() {
        return qqToken;
    }

    public int getSex() {
        return sex;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * 获取会员时长
     *
     * @return 会员过期剩余的天数
     */
    public long getVipDay() {
        // Non-members get 0 whatever vipExpireAt holds. For members, the milliseconds left are
        // divided by 86,400,000 (one day) and truncated toward zero, so 36 hours left gives 1, and
        // an expiry already past gives 0 or a negative count. vipExpireAt is compared in the same
        // epoch-millisecond unit as System.currentTimeMillis.
        if (!isVip()) {
            return 0;
        }
        return (vipExpireAt - System.currentTimeMillis()) / 86400000L;
    }

    public long getVipExpireAt() {
        return vipExpireAt;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getWeixinToken() {
        return weixinToken;
    }

    public String getWeixinUnionid() {
        return weixinUnionid;
    }

    public boolean isFirstRegister() {
        return firstRegister;
    }

    /**
     * 是否是永久会员
     *
     * @return true:永久会员 false: 非永久会员
     */
    public boolean isPermanentVip() {
        // The threshold is 365 × 50 = 18,250 days: a member with more days left than that counts
        // as permanent, and a non-member never does, because getVipDay returns 0.
        return getVipDay() > 365 * 50;
    }

    /**
     * 是否是会员
     *
     * @return true:是会员 false:不是会员
     */
    public boolean isVip() {
        // Membership depends only on the level, not on expiry, so a positive level with a past
        // vipExpireAt still counts as a member.
        return vipLevel > 0;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setFirstRegister(boolean firstRegister) {
        this.firstRegister = firstRegister;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQqToken(String qqToken) {
        this.qqToken = qqToken;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setVipExpireAt(long vipExpireAt) {
        this.vipExpireAt = vipExpireAt;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setWeixinToken(String weixinToken) {
        this.weixinToken = weixinToken;
    }

    public void setWeixinUnionid(String weixinUnionid) {
        this.weixinUnionid = weixinUnionid;
    }

}
