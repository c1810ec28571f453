/*
 * Carries the server's answer to an update check: whether a newer version exists, its name, the
 * notes, the APK address and the force flag. All fields are public and have only getters.
 */
package com.app.module.protocol.bean;

import com.app.module.BaseProtocol;

/**
 * 版本更新信息
 */
public class Update extends BaseProtocol {

    public boolean hasNewVersion;
    public String versionName;
    // 更新说明
    public String feature;
    // APK下载地址
    public String fileUrl;
    // 是否强制更新
    public boolean forceUpdate;

    /**
     * The getter is named after the boolean field hasNewVersion, which gives the doubled "isHas"
     * prefix.
     */
    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getFeature() {
        return feature;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
