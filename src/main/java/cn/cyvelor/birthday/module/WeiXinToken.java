/*
 * Data holder for the WeChat token reply: access token, openid and unionid on success, or an error
 * code and message.
 */
package cn.cyvelor.birthday.module;

/**
 * 微信登录 sns/oauth2/access_token 的返回
 */
public class WeiXinToken {

    public String access_token;
    public String openid;
    public String unionid;
    // 0 表示成功
    public int errcode;
    public String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    /**
     * An int field starts at 0 when never assigned, so a reply without errcode reads as success.
     */
    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
