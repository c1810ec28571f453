package app.wheel.model;

/**
 * 数字格式化接口
 * 用于将数字按指定方式格式化为字符串。
 */
public interface NumberFormatter <T extends Number> {
    /**
     * 格式化数字为字符串
     *
     * @param number 数字
     * @return 格式化后的字符串
     */
    String formatNumber(T number);
}
