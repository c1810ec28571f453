/*
 * A DateTime fixed at midnight, with hour, minute and second zero.
 */
package app.util.date;

public class DateOnly extends DateTime {
    public DateOnly(int year, int month, int day) {
        super(year, month, day, 0, 0, 0);
    }
}
