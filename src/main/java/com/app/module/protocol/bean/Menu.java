/*
 * Describes one entry on the discovery page menu: a display name and description, an icon given as
 * a URL or a local resource, a click URL and a type string. The is... helpers compare type against
 * fixed names with TextUtils.equals. That comparison is exact and case-sensitive, and a null type
 * makes every helper return false instead of throwing.
 */
package com.app.module.protocol.bean;

import android.text.TextUtils;

import com.app.module.form.Form;

/**
 * 发现页菜单。type 是功能名：DateCalculator、ZhouGongOneiromancy、TarotCard、DailyDrawLots、RepeatedlyRead、
 * BirthdayPassword、Aunt、ConstellationQuery、ChineseZodiac、BirthdayShare；其他的按 clickUrl 打开
 */
public class Menu extends Form {

    public String name;
    public String iconUrl;
    // 没有 iconUrl 时的本地图标
    public int iconRes;
    public String clickUrl;
    public String type;
    public String desc;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Helpers exist for seven of the type names; ConstellationQuery, ChineseZodiac and
     * BirthdayShare have none, so callers check those through getType.
     */
    public boolean isDateCalculator() {
        return TextUtils.equals(type, "DateCalculator");
    }

    public boolean isZhouGongOneiromancy() {
        return TextUtils.equals(type, "ZhouGongOneiromancy");
    }

    public boolean isTarotCard() {
        return TextUtils.equals(type, "TarotCard");
    }

    public boolean isDailyDrawLots() {
        return TextUtils.equals(type, "DailyDrawLots");
    }

    public boolean isRepeatedlyRead() {
        return TextUtils.equals(type, "RepeatedlyRead");
    }

    public boolean isBirthdayPassword() {
        return TextUtils.equals(type, "BirthdayPassword");
    }

    public boolean isAunt() {
        return TextUtils.equals(type, "Aunt");
    }
}
