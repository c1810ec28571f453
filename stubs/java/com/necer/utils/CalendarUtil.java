// Stand-in for NCalendar (not served): dp conversion, month comparison and the lunar date of a day (from the app's lunar table, app.util.LunarCalendar; the platform's
// astronomical Chinese calendar misplaces new moons near midnight, e.g. 正月初一 2027 on 7 Feb).
package com.necer.utils;

import android.content.Context;

import com.necer.entity.CalendarDate;
import com.necer.entity.Lunar;

import org.joda.time.LocalDate;

import app.util.LunarCalendar;

public class CalendarUtil {
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isEqualsMonth(LocalDate date1, LocalDate date2) {
        return date1.getYear() == date2.getYear() && date1.getMonthOfYear() == date2.getMonthOfYear();
    }

    public static CalendarDate getCalendarDate(LocalDate localDate) {
        LunarCalendar chinese = new LunarCalendar(localDate.getYear(), localDate.getMonthOfYear() - 1, localDate.getDayOfMonth());
        Lunar lunar = new Lunar();
        lunar.lunarYear = chinese.get(LunarCalendar.LUNAR_YEAR);
        lunar.lunarMonth = Math.abs(chinese.get(LunarCalendar.LUNAR_MONTH));
        lunar.lunarDay = chinese.get(LunarCalendar.LUNAR_DAY);
        lunar.isLeap = chinese.get(LunarCalendar.LUNAR_MONTH) < 0;
        lunar.lunarOnDrawStr = lunar.lunarDay == 1
                ? (lunar.isLeap ? "闰" : "") + MONTHS[lunar.lunarMonth - 1] + "月"
                : dayName(lunar.lunarDay);
        // Only the date and lunar fields are filled here, whereas the library's CalendarDate also
        // carries festival and solar-term text.
        CalendarDate date = new CalendarDate();
        date.localDate = localDate;
        date.lunar = lunar;
        return date;
    }

    private static String dayName(int day) {
        if (day <= 10) return "初" + DIGITS[day - 1];
        if (day < 20) return "十" + DIGITS[day - 11];
        if (day == 20) return "二十";
        if (day < 30) return "廿" + DIGITS[day - 21];
        return "三十";
    }
}
