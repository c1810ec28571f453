// Stand-in for AndroidPicker's wheel (not served): a date with hour and minute.
package cn.qqtheme.framework.wheelview.entity;

import java.util.Calendar;

public class DatimeEntity {
    private final int year, month, day, hour, minute;

    /** month is 1–12. */
    public DatimeEntity(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    public static DatimeEntity now() {
        Calendar c = Calendar.getInstance();
        return new DatimeEntity(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    /** The latest value the wheels offer. */
    public static DatimeEntity max() {
        return new DatimeEntity(2099, 12, 31, 23, 59);
    }

    public int getYear() { return year; }
    public int getMonth() { return month; }
    public int getDay() { return day; }
    public int getHour() { return hour; }
    public int getMinute() { return minute; }
}
