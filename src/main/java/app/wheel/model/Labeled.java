package app.wheel.model;

/**
 * 标签接口
 * 定义对象的标签信息。
 */
public interface Labeled {
    /**
     * 获取标签文本
     *
     * @return 对象的标签文本
     */
    String getLabel();
}
