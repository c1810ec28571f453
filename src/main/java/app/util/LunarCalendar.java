package app.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 农历日历: a GregorianCalendar that also answers the Chinese lunar date of the day it holds.
 * <p>
 * Extra fields for get, add and getFieldText: 801 农历年 (the lunar year, counted like the
 * Gregorian year it mostly overlaps), 802 农历月 (1 to 12; a leap month is negative, so -4 is
 * 闰四月), 803 农历日 (1 to 30). The other fields are those of Calendar.
 * <p>
 * The conversion reads a table of the lunar years 1900 to 2100 (lunar 1900-01-01 is 31 January
 * 1900). Each entry holds, from bit 15 down to bit 4, whether months 1 to 12 have 30 days (else
 * 29), in bits 0 to 3 the leap month (0 for none), and in bit 16 whether the leap month has 30
 * days. Dates outside the table are read as its first or last day.
 */
public class LunarCalendar extends GregorianCalendar {

    public static final int LUNAR_YEAR = 801;
    public static final int LUNAR_MONTH = 802;
    public static final int LUNAR_DAY = 803;

    public static final int MIN_YEAR = 1900;
    public static final int MAX_YEAR = 2100;

    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
            0x0a2e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
            0x0d520 // 2100
    };

    /** Epoch day (days since 1970-01-01) of lunar 1900-01-01, that is 31 January 1900. */
    private static final long BASE_EPOCH_DAY = epochDay(1900, 1, 31);

    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** Now, in the default time zone. */
    public LunarCalendar() {
        super();
    }

    public LunarCalendar(Date date) {
        super();
        setTime(date);
    }

    /** The same instant and time zone as the given calendar. */
    public LunarCalendar(Calendar calendar) {
        super(calendar.getTimeZone());
        setTimeInMillis(calendar.getTimeInMillis());
    }

    /** A Gregorian date at midnight; the month counts from 0 as Calendar.MONTH. */
    public LunarCalendar(int year, int month, int day) {
        super(year, month, day);
    }

    /**
     * With lunar true, the lunar date (year, month 1 to 12 or negative for a leap month, day) at
     * midnight; a leap month the year lacks is read as the plain month, and a day past the month's
     * end as its last day. With lunar false, the Gregorian date (month from 0) at midnight.
     */
    public LunarCalendar(boolean lunar, int year, int month, int day) {
        super(year, month, day);
        if (lunar) {
            setLunarDate(year, month, day);
        }
    }

    @Override
    public int get(int field) {
        if (field == LUNAR_YEAR || field == LUNAR_MONTH || field == LUNAR_DAY) {
            return getLunarFields()[field - LUNAR_YEAR];
        }
        return super.get(field);
    }

    /**
     * Adds to a field. On 801 or 802 the lunar month and day are kept where the target month has
     * them (else the plain month, and the month's last day); 803 counts days. The time of day
     * stays.
     */
    @Override
    public void add(int field, int amount) {
        if (field == LUNAR_DAY) {
            super.add(DAY_OF_MONTH, amount);
        } else if (field == LUNAR_YEAR || field == LUNAR_MONTH) {
            int[] lunar = getLunarFields();
            int year = lunar[0];
            int month = lunar[1];
            if (field == LUNAR_YEAR) {
                year += amount;
            } else {
                int index = monthIndex(year, month) + amount;
                while (index < 0) {
                    year--;
                    index += monthCount(year);
                }
                while (index >= monthCount(year)) {
                    index -= monthCount(year);
                    year++;
                }
                month = monthAt(year, index);
            }
            setLunarDate(year, month, lunar[2]);
        } else {
            super.add(field, amount);
        }
    }

    /** Text of a field: 801 "甲辰年", 802 "正月" or "闰四月", 803 "初一"; other fields as their number. */
    public String getFieldText(int field) {
        if (field == LUNAR_YEAR) {
            return getLunarYearName(get(LUNAR_YEAR));
        } else if (field == LUNAR_MONTH) {
            return getLunarMonthName(get(LUNAR_MONTH));
        } else if (field == LUNAR_DAY) {
            return getLunarDayName(get(LUNAR_DAY));
        }
        return String.valueOf(get(field));
    }

    /** For example "甲辰年二月初六". */
    public String getLunarDateText() {
        return getFieldText(LUNAR_YEAR) + getFieldText(LUNAR_MONTH) + getFieldText(LUNAR_DAY);
    }

    /** For example "2024年3月15日". */
    public String getSolarDateText() {
        return get(YEAR) + "年" + (get(MONTH) + 1) + "月" + get(DAY_OF_MONTH) + "日";
    }

    /** 天干地支 of a lunar year, for example 2024 gives "甲辰". */
    public static String getGanZhi(int lunarYear) {
        int index = ((lunarYear - 4) % 60 + 60) % 60;
        return STEMS[index % 10] + BRANCHES[index % 12];
    }

    /** 生肖 of a lunar year, for example 2024 gives "龙". */
    public static String getAnimal(int lunarYear) {
        return ANIMALS[((lunarYear - 4) % 12 + 12) % 12];
    }

    /** For example 2024 gives "甲辰年". */
    public static String getLunarYearName(int lunarYear) {
        return getGanZhi(lunarYear) + "年";
    }

    /** 1 gives "正月", 11 "冬月", 12 "腊月", -4 "闰四月". */
    public static String getLunarMonthName(int month) {
        int plain = Math.abs(month);
        if (plain < 1 || plain > 12) {
            return "";
        }
        return (month < 0 ? "闰" : "") + MONTH_NAMES[plain - 1] + "月";
    }

    /** 1 gives "初一", 10 "初十", 15 "十五", 20 "二十", 21 "廿一", 30 "三十". */
    public static String getLunarDayName(int day) {
        if (day < 1 || day > 30) {
            return "";
        }
        if (day <= 10) {
            return "初" + DIGITS[day - 1];
        } else if (day < 20) {
            return "十" + DIGITS[day - 11];
        } else if (day == 20) {
            return "二十";
        } else if (day < 30) {
            return "廿" + DIGITS[day - 21];
        }
        return "三十";
    }

    /** The leap month of a lunar year, 0 when it has none. */
    public static int getLeapMonth(int lunarYear) {
        return info(lunarYear) & 0xf;
    }

    /** Days of a lunar month (negative for the leap month): 29 or 30. */
    public static int getMonthDays(int lunarYear, int month) {
        int info = info(lunarYear);
        if (month < 0 && -month == (info & 0xf)) {
            return (info & 0x10000) != 0 ? 30 : 29;
        }
        int plain = Math.min(Math.max(Math.abs(month), 1), 12);
        return (info & (0x10000 >> plain)) != 0 ? 30 : 29;
    }

    /** Days of a lunar year. */
    public static int getYearDays(int lunarYear) {
        int days = 0;
        for (int index = 0; index < monthCount(lunarYear); index++) {
            days += getMonthDays(lunarYear, monthAt(lunarYear, index));
        }
        return days;
    }

    /** {lunar year, lunar month (negative if leap), lunar day} of the Gregorian date held. */
    private int[] getLunarFields() {
        long offset = epochDay(get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH)) - BASE_EPOCH_DAY;
        if (offset < 0) {
            offset = 0;
        }
        int year = MIN_YEAR;
        while (year < MAX_YEAR && offset >= getYearDays(year)) {
            offset -= getYearDays(year);
            year++;
        }
        int count = monthCount(year);
        int index = 0;
        while (index < count - 1 && offset >= getMonthDays(year, monthAt(year, index))) {
            offset -= getMonthDays(year, monthAt(year, index));
            index++;
        }
        int month = monthAt(year, index);
        int day = (int) Math.min(offset + 1, getMonthDays(year, month));
        return new int[]{year, month, day};
    }

    /** Moves to the lunar date given, keeping the time of day. */
    private void setLunarDate(int year, int month, int day) {
        year = Math.min(Math.max(year, MIN_YEAR), MAX_YEAR);
        if (month < 0 && -month != getLeapMonth(year)) {
            month = -month;
        }
        if (month == 0 || Math.abs(month) > 12) {
            month = Math.min(Math.max(month, 1), 12);
        }
        day = Math.min(Math.max(day, 1), getMonthDays(year, month));
        long epochDay = BASE_EPOCH_DAY;
        for (int y = MIN_YEAR; y < year; y++) {
            epochDay += getYearDays(y);
        }
        for (int index = 0; index < monthIndex(year, month); index++) {
            epochDay += getMonthDays(year, monthAt(year, index));
        }
        epochDay += day - 1;
        int[] date = civilDate(epochDay);
        set(YEAR, date[0]);
        set(MONTH, date[1] - 1);
        set(DAY_OF_MONTH, date[2]);
        complete();
    }

    private static int info(int lunarYear) {
        return LUNAR_INFO[Math.min(Math.max(lunarYear, MIN_YEAR), MAX_YEAR) - MIN_YEAR];
    }

    private static int monthCount(int lunarYear) {
        return getLeapMonth(lunarYear) == 0 ? 12 : 13;
    }

    /** The month at a position of the year (0 based), the leap month coming after its namesake. */
    private static int monthAt(int lunarYear, int index) {
        int leap = getLeapMonth(lunarYear);
        if (leap == 0 || index < leap) {
            return index + 1;
        }
        return index == leap ? -leap : index;
    }

    /** The position (0 based) of a month in its year; the inverse of monthAt. */
    private static int monthIndex(int lunarYear, int month) {
        int leap = getLeapMonth(lunarYear);
        if (month < 0) {
            return -month;
        }
        return (leap != 0 && month > leap) ? month : month - 1;
    }

    /** Days from 1970-01-01 to a Gregorian date (month 1 to 12). */
    private static long epochDay(int year, int month, int day) {
        long y = month <= 2 ? year - 1 : year;
        long era = Math.floorDiv(y, 400);
        long yearOfEra = y - era * 400;
        long dayOfYear = (153 * (month + (month > 2 ? -3 : 9)) + 2) / 5 + day - 1;
        long dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear;
        return era * 146097 + dayOfEra - 719468;
    }

    /** {year, month 1 to 12, day} of an epoch day; the inverse of epochDay. */
    private static int[] civilDate(long epochDay) {
        long z = epochDay + 719468;
        long era = Math.floorDiv(z, 146097);
        long dayOfEra = z - era * 146097;
        long yearOfEra = (dayOfEra - dayOfEra / 1460 + dayOfEra / 36524 - dayOfEra / 146096) / 365;
        long dayOfYear = dayOfEra - (365 * yearOfEra + yearOfEra / 4 - yearOfEra / 100);
        long mp = (5 * dayOfYear + 2) / 153;
        int day = (int) (dayOfYear - (153 * mp + 2) / 5 + 1);
        int month = (int) (mp < 10 ? mp + 3 : mp - 9);
        int year = (int) (yearOfEra + era * 400 + (month <= 2 ? 1 : 0));
        return new int[]{year, month, day};
    }
}
