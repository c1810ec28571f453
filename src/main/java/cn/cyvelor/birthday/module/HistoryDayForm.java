/*
 * A Form that holds a month and a day exactly as passed; the constructor checks no range, and both
 * fields stay public.
 */
package cn.cyvelor.birthday.module;

import com.app.module.form.Form;

/**
 * 打开历史上的今天、星座运势页面的参数：月（1-12）和日
 */
public class HistoryDayForm extends Form {

    public int month;
    public int day;

    public HistoryDayForm(int month, int day) {
        this.month = month;
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
