/*
 * Describes one recommended app as received from the server: its display name, icon, detail text,
 * package name, and the action to take when it is chosen. Fields are filled from the response and
 * exposed through getters only.
 */
package com.app.module.protocol.bean;

import com.app.module.form.Form;

/**
 * 推荐的APP
 */
public class AppList extends Form {

    public String name;
    public String icon;
    public String detail;
    public String packageName;
    // "download" 时下载 downloadUrl
    public String action;
    public String downloadUrl;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDetail() {
        return detail;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAction() {
        return action;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
