package app.wheel.model;

/**
 * 文本提供者接口
 * 定义传入不同索引对应的文本显示。
 */
public interface TextProvider {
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
}
