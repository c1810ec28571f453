/*
 * Holds one SMS category, an integer id and a display name, read through getters only.
 */
package com.app.module.protocol.bean;

import com.app.module.form.Form;

/**
 * 短信分类
 */
public class SmsType extends Form {

    public int id;
    public String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
