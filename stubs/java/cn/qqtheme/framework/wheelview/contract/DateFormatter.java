// Stand-in for AndroidPicker's wheel (not served): the text shown for each year, month and day.
package cn.qqtheme.framework.wheelview.contract;

public interface DateFormatter {
    String formatYear(int year);

    String formatMonth(int month);

    String formatDay(int day);
}
