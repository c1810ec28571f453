/*
 * Maps a month and day to a zodiac sign name and its date range, using per-month cut-off days and
 * parallel name and date tables.
 */
package app.helper;

import com.app.module.protocol.bean.Constellation;

/**
 * 星座工具类
 */
public class ConstellationUtils {

    //从摩羯座的月份开始，对应月份的天数
    public static final int[] monthDays = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * 从摩羯座的月份开始
     */
    public static final String[] constellationNames = new String[]{
            "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"
    };

    private static final String[] constellationDates = new String[]{
            "12月22日-1月19日", "1月20日-2月18日", "2月19日-3月20日", "3月21日-4月19日",
            "4月20日-5月20日", "5月21日-6月21日", "6月22日-7月22日", "7月23日-8月22日",
            "8月23日-9月22日", "9月23日-10月23日", "10月24日-11月22日", "11月23日-12月21日", "12月22日-1月19日"
    };

    /**
     * 输入某一月份的某一天，返回该所属的星座
     *
     * @param month 输入月份
     * @param day   输入天
     */
    public static Constellation getConstellation(int month, int day) {
        // A day before the month's cut-off stays at index month-1; otherwise it moves to index
        // month. For example, December 25 has a cut-off of 22, so it maps to index 12, whose entry
        // repeats index 0. Month must be 1 to 12.
        int monthIndex = day < monthDays[month - 1] ? month - 1 : month;
        return new Constellation(constellationNames[monthIndex], constellationDates[monthIndex]);
    }

    public static String getConstellationName(int month, int day) {
        return day < monthDays[month - 1] ? constellationNames[month - 1] : constellationNames[month];
    }

}
