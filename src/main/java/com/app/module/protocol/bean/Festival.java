/*
 * Describes one festival from the server: its name, icon, the date as a month and a day, and the
 * text used for sharing.
 */
package com.app.module.protocol.bean;

import com.app.module.form.Form;

/**
 * 节日
 */
public class Festival extends Form {

    public String id;
    // 已开启提醒时对应生日的服务端ID
    public String birthdayId;
    public String name;
    public String iconUrl;
    // 0 公历，1 农历
    public int lunarCalendar;
    /**
     * month and day are read in the calendar chosen by lunarCalendar, so the same numbers mean
     * different dates under 0 and 1.
     */
    public int month;
    public int day;
    public String shareContent;

    public String getId() {
        return id;
    }

    public String getBirthdayId() {
        return birthdayId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getLunarCalendar() {
        return lunarCalendar;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getShareContent() {
        return shareContent;
    }
}
