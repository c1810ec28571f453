/*
 * Holds a WeChat user's profile: the openid, the nickname, a sex code and an avatar url.
 */
package cn.cyvelor.birthday.module;

/**
 * 微信 sns/userinfo 返回的用户信息
 */
public class ThirdLogin {

    public String openid;
    public String nickname;
    // 0 未知，1 男，2 女
    public int sex;
    public String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    @Override
    public String toString() {
        // Prints all four fields on one line; any null string appears as the text null.
        return "ThirdLogin{openid=" + openid + ", nickname=" + nickname + ", sex=" + sex + ", headimgurl=" + headimgurl + "}";
    }
}
