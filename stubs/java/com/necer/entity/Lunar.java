// Stand-in for NCalendar (not served): the lunar date of a day and the short text drawn under it.
package com.necer.entity;

public class Lunar {
    public int lunarYear;
    public int lunarMonth;
    public int lunarDay;
    public boolean isLeap;
    /** The month name on the first lunar day (e.g. 正月, 闰四月), otherwise the day name (e.g. 初八, 廿三). */
    public String lunarOnDrawStr;
}
