/*
 * Common envelope for server responses: error code and reason, error URL, server time and session
 * id, each with a getter and a setter. User extends it, so user replies carry the same fields.
 */
package com.app.module;

import com.app.module.form.Form;

/**
 * 基础协议
 */
public class BaseProtocol extends Form {
    /**
     * 错误码
     * 0：成功
     */
    public int errorCode;

    /**
     * 错误描述
     */
    public String errorReason;

    /**
     * 错误地址
     */
    public String errorUrl;

    /**
     * 当前时间
     */
    public long nowAt;

    /**
     * 会话ID
     */
    public String sid;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public long getNowAt() {
        return nowAt;
    }

    public String getSid() {
        return sid;
    }

    /**
     * Only errorCode 0 counts as success, so any nonzero code, positive or negative, is a failure;
     * a freshly created object defaults to 0 and reports success.
     */
    public boolean isSuccess() {
        return errorCode == 0;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    public void setNowAt(long nowAt) {
        this.nowAt = nowAt;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
