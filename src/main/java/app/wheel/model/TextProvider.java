package app.wheel.model;

import cn.qqtheme.framework.wheelview.contract.DateFormatter;

/**
 * 文本提供者接口
 * 定义传入不同索引对应的文本显示。
 */
public interface TextProvider extends DateFormatter {
    /**
     * 获取指定索引处的文本
     *
     * @param index 索引
     * @return 该索引处的文本
     */
    String getText(int index);

    /**
     * 获取指定索引处的缩略文本
     *
     * @param index 索引
     * @return 该索引处的缩略文本
     */
    String getShortText(int index);

    /**
     * 获取指定索引处的完整文本
     *
     * @param index 索引
     * @return 该索引处的完整文本
     */
    String getLongText(int index);

    // The wheel layout asks for years, months and days: months unpadded (short), days in full.
    @Override
    default String formatYear(int year) {
        return getText(year);
    }

    @Override
    default String formatMonth(int month) {
        return getShortText(month);
    }

    @Override
    default String formatDay(int day) {
        return getLongText(day);
    }
}
