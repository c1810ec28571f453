package app.wheel.model;

/**
 * 显示文本提供者接口
 * 定义传入不同索引对应的各种长度文本显示。
 */
public interface DisplayTextProvider {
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
}
