// Stand-in for AndroidPicker's wheel (not served): the text shown for each hour, minute and second.
package cn.qqtheme.framework.wheelview.contract;

public interface TimeFormatter {
    String formatHour(int hour);

    String formatMinute(int minute);

    String formatSecond(int second);
}
