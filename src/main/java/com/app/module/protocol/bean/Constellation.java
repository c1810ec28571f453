package com.app.module.protocol.bean;

import com.app.module.form.Form;

/**
 * 星座：名称和日期范围
 */
public class Constellation extends Form {

    public String name;
    public String date;

    /**
     * Name and date range are set only here, as display text; the class has no setters.
     */
    public Constellation(String name, String date) {
        this.name = name;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }
}
