// Stand-in for AndroidPicker's wheel (not served): a date with hour and minute, as the wheel layout reads it (month is 1–12).
package cn.qqtheme.framework.wheelview.entity;

public interface DatimeEntity {
    int getYear();

    int getMonth();

    int getDay();

    int getHour();

    int getMinute();
}
