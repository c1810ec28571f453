package app.wheel.model;

import cn.qqtheme.framework.wheelview.widget.WheelView;

/**
 * 滚轮视图滚动监听器接口
 * 用于处理滚轮视图中滚动事件的回调。
 */
public interface WheelScrollListener {
    /**
     * 当滚动开始时被调用
     *
     * @param view  滚轮视图对象
     * @param index 滚动开始时的索引
     */
    void onScrollStart(WheelView view, int index);

    /**
     * 当滚动过程中状态改变时被调用
     *
     * @param view  滚轮视图对象
     * @param index 滚动过程中的索引
     */
    void onScrollChange(WheelView view, int index);

    /**
     * 当滚动结束时被调用
     *
     * @param view  滚轮视图对象
     * @param index 滚动结束时的索引
     */
    void onScrollEnd(WheelView view, int index);
}
