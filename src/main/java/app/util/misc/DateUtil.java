/*
 * Date helpers for zero-padding numbers and counting the days in a month.
 */
package app.util.misc;

import androidx.annotation.NonNull;

public class DateUtil {

    @NonNull
    public static String formatTwoDigits(int number) {
        // Pads only single-digit values: 7 gives "07" and 12 gives "12".
        return ((number < 10) ? "0" : "") + number;
    }

    public static int daysInMonth(int year, int month) {
        switch (month) {
            case 1: // 1月份
                return 31;
            case 2: // 2月份
                // A year of 0 or less gets 29 days; otherwise the Gregorian rule applies, so 1900
                // has 28 days and 2000 has 29.
                if (year <= 0) {
                    return 29;
                } else {
                    boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
                    return isLeapYear ? 29 : 28;
                }
            // 3、5、10、12月份
            case 3:
            case 5:
            case 10:
            case 12:
            // 7、8月份
            case 7:
            case 8:
                return 31;
            // Months 4, 6, 9 and 11, and any value outside 1 to 12, get 30.
            default:
                return 30;
        }
    }
}
