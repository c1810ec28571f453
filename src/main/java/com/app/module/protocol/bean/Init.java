/*
 * Carries the server's startup answer as public fields: the auth flag, an image cloud address, VIP
 * level and expiry, and the SMS and birthday counts. The class adds no logic; every getter returns
 * its field unchanged.
 */
package com.app.module.protocol.bean;

import com.app.module.BaseProtocol;

/**
 * 启动初始化信息（/api/public/init），也是群发短信后的剩余短信条数（/api/sms/sendSmsMany）
 */
public class Init extends BaseProtocol {

    /**
     * ReminderHelpPresenter.isAuditMode reads a stored boolean under the same name, "auth".
     */
    public boolean auth;
    // 图片云地址，不为空时替换配置里的地址
    public String imageCloudAddress;
    public int vipLevel;
    public long vipExpireAt;
    // 剩余短信条数
    public int smsCount;
    public int birthdayCount;

    public boolean isAuth() {
        return auth;
    }

    public String getImageCloudAddress() {
        return imageCloudAddress;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public long getVipExpireAt() {
        return vipExpireAt;
    }

    public int getSmsCount() {
        return smsCount;
    }

    public int getBirthdayCount() {
        return birthdayCount;
    }
}
