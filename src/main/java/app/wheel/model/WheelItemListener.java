package app.wheel.model;

import cn.qqtheme.framework.wheelview.widget.WheelView;

/**
 * 滚轮视图项监听器接口
 * 用于处理滚轮视图中项选择状态改变的回调。
 *
 * @param <T> 项的类型
 */
public interface WheelItemListener<T> {
    /**
     * 当项选择状态改变时被调用
     *
     * @param view      滚轮视图对象
     * @param index     选择项的索引
     * @param newValue  新选择的项的值
     */
    void onItemSelected(WheelView view, int index, T newValue);
}
