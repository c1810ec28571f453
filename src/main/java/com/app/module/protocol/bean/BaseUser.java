/*
 * Extends User with a birth date, a lunar flag and reminder settings, and turns the stored date
 * into display text through LunarCalendar.
 */
package com.app.module.protocol.bean;

import com.app.module.User;

import app.util.LunarCalendar;

import java.util.Date;

public class BaseUser extends User {
    public long dateBirth;
    public boolean lunarCalendar;

    public String remindDate;
    /**
     * Both fields start at -1 rather than Java's default of 0, so an unset reminder can be told
     * apart from a stored 0.
     */
    public int remindMinute=-1 ;
    public int remindHour =-1;

    public long getDateBirth() {
        return dateBirth;
    }

    public void setDateBirth(long dateBirth) {
        this.dateBirth = dateBirth;
    }

    public boolean isLunarCalendar() {
        return lunarCalendar;
    }

    public void setLunarCalendar(boolean lunarCalendar) {
        this.lunarCalendar = lunarCalendar;
    }

    public String getRemindDate() {
        return remindDate;
    }

    public int getRemindMinute() {
        return remindMinute;
    }

    public int getRemindHour() {
        return remindHour;
    }

    public void setRemindDate(String remindDate) {
        this.remindDate = remindDate;
    }

    public void setRemindMinute(int remindMinute) {
        this.remindMinute = remindMinute;
    }

    public void setRemindHour(int remindHour) {
        this.remindHour = remindHour;
    }

    /**
     * Returns "" when dateBirth is 0. Otherwise new Date reads dateBirth as epoch milliseconds,
     * and the lunarCalendar flag picks lunar or solar text from the same LunarCalendar.
     */
    public String getBirthdayString() {
        if (dateBirth == 0) {
            return "";
        }
        LunarCalendar calendar = new LunarCalendar(new Date(dateBirth));


        if (lunarCalendar) {
            return calendar.getLunarDateText();
        } else {
            return calendar.getSolarDateText();
        }
    }


}
