// Stand-in for AndroidPicker's wheel (not served): told when a wheel settles on an item.
package cn.qqtheme.framework.wheelview.contract;

import cn.qqtheme.framework.wheelview.widget.WheelView;

public interface OnWheelSelectedListener {
    void onItemSelected(WheelView view, int position, Object item);
}
