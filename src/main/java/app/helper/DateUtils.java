package app.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import app.util.LunarCalendar;

/**
 * Date formatting and the month and day arithmetic of the Gregorian and lunar date pickers.
 * <p>
 * Lunar months are signed as LunarCalendar field 802 (negative for a leap month). The lunar
 * month picker counts its positions from 1 and has 13 of them in a year with a leap month, the
 * leap month standing right after its namesake: with a leap fourth month, position 5 is 闰四月
 * and position 6 is 五月.
 */
public class DateUtils {

    private static final String[] CHINESE_HOURS = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * The date of an instant in the default time zone: {lunar year, lunar month, lunar day,
     * year, month (from 0, as Calendar.MONTH), day of month}.
     */
    public static int[] toFields(long millis) {
        LunarCalendar calendar = new LunarCalendar(new Date(millis));
        return new int[]{calendar.get(801), calendar.get(802), calendar.get(803),
                calendar.get(LunarCalendar.YEAR), calendar.get(LunarCalendar.MONTH),
                calendar.get(LunarCalendar.DAY_OF_MONTH)};
    }

    /** Formats an instant (ms) with a SimpleDateFormat pattern, for example "yyyy-MM-dd HH:mm". */
    public static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(String pattern, long millis) {
        return format(pattern, millis);
    }

    /** The solar text ("2024年3月15日") or the lunar text ("甲辰年二月初六") of a date. */
    public static String formatDate(LunarCalendar calendar, boolean solar) {
        return solar ? calendar.getSolarDateText() : calendar.getLunarDateText();
    }

    public static String getCurrentDate(String pattern) {
        return format(pattern, currentTimeMillis());
    }

    /** The instant (ms) a text in the pattern stands for, 0 when it does not parse. */
    public static long parseDate(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** 时辰 of an hour of the day: 23 to 0 gives "子", 1 to 2 "丑", ..., 21 to 22 "亥". */
    public static String getChineseHour(int hour) {
        return CHINESE_HOURS[((hour + 1) / 2) % 12];
    }

    public static String formatHour(int hour) {
        return getChineseHour(hour);
    }

    /** For example 2024 gives "甲辰年". */
    public static String getLunarYearText(int lunarYear) {
        return LunarCalendar.getLunarYearName(lunarYear);
    }

    /** Days of a Gregorian month (1 to 12; 0 is the December before, 13 the January after). */
    public static int daysInMonth(int year, int month) {
        return new GregorianCalendar(year, month, 0).get(GregorianCalendar.DAY_OF_MONTH);
    }

    /** Days of a Gregorian month (1 to 12). */
    public static int p(int year, int month) {
        return daysInMonth(year, month);
    }

    /** Days of a lunar month (negative for the leap month). */
    public static int q(int lunarYear, int month) {
        return LunarCalendar.getMonthDays(lunarYear, month);
    }

    /** The leap month of a lunar year, 0 when it has none. */
    public static int m(int lunarYear) {
        return LunarCalendar.getLeapMonth(lunarYear);
    }

    /** Picker position (from 1) of a signed lunar month in a year whose leap month is given. */
    public static int a(int month, int leapMonth) {
        if (month < 0) {
            return -month + 1;
        }
        return (leapMonth != 0 && month > leapMonth) ? month + 1 : month;
    }

    /** Signed lunar month at a picker position (from 1) in a year whose leap month is given. */
    public static int b(int position, int leapMonth) {
        if (leapMonth == 0 || position <= leapMonth) {
            return position;
        }
        return position == leapMonth + 1 ? -leapMonth : position - 1;
    }

    /** Signed lunar month at a picker position (from 1) in a lunar year. */
    public static int c(int position, int lunarYear) {
        return b(position, m(lunarYear));
    }

    /** Days of the month at a picker position: Gregorian (1 to 12) or lunar (see c). */
    public static int o(int year, int position, boolean gregorian) {
        return gregorian ? p(year, position) : q(year, c(position, year));
    }

    /** Labels of the lunar month picker: 12, or 13 with the leap month after its namesake. */
    public static String[] i(int leapMonth) {
        String[] names = new String[leapMonth == 0 ? 12 : 13];
        for (int position = 1; position <= names.length; position++) {
            names[position - 1] = LunarCalendar.getLunarMonthName(b(position, leapMonth));
        }
        return names;
    }

    /** Lunar day label: 1 gives "初一". */
    public static String j(int day) {
        return LunarCalendar.getLunarDayName(day);
    }

    /** Lunar month label: 1 gives "正月". */
    public static String k(int month) {
        return LunarCalendar.getLunarMonthName(month);
    }

    /** Lunar year label of the year picker: 2024 gives "2024甲辰". */
    public static String l(int lunarYear) {
        return lunarYear + LunarCalendar.getGanZhi(lunarYear);
    }
}
