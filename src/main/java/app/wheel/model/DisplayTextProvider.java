package app.wheel.model;

import cn.qqtheme.framework.wheelview.contract.TimeFormatter;

/**
 * 显示文本提供者接口
 * 定义传入不同索引对应的各种长度文本显示。
 */
public interface DisplayTextProvider extends TimeFormatter {
    /**
     * 获取显示的文本
     *
     * @param index 索引
     * @return 该索引处的显示文本
     */
    String getDisplayText(int index);

    /**
     * 获取短显示文本
     *
     * @param index 索引
     * @return 该索引处的短显示文本
     */
    String getDisplayShortText(int index);

    /**
     * 获取长显示文本
     *
     * @param index 索引
     * @return 该索引处的长显示文本
     */
    String getDisplayLongText(int index);

    // The wheel layout asks for hours, minutes and seconds.
    @Override
    default String formatHour(int hour) {
        return getDisplayText(hour);
    }

    @Override
    default String formatMinute(int minute) {
        return getDisplayShortText(minute);
    }

    @Override
    default String formatSecond(int second) {
        return getDisplayLongText(second);
    }
}
