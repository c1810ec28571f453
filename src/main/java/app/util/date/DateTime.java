/*
 * A plain year, month, day, hour, minute and second value used as the wheel picker's date-time
 * entity. It has factories for the current moment and for a point 100 years later.
 */
package app.util.date;

import cn.qqtheme.framework.wheelview.entity.DatimeEntity;
import java.util.Calendar;

public class DateTime implements DatimeEntity {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;

    public DateTime(int year, int month, int day, int hour, int minute) {
        this(year, month, day, hour, minute, 0);
    }

    public DateTime(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public static DateTime farFuture() {
        DateTime now = DateTime.now();
        // Only the year moves; month, day and time keep the values from now.
        now.setYear(now.getYear() + 100);
        return now;
    }

    public static DateTime now() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar counts months from 0, so 1 is added to store January as 1. Seconds are left at
        // 0.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return new DateTime(year, month, day, hour, minute);
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getMonth() {
        return month;
    }

    public int getSecond() {
        return second;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
