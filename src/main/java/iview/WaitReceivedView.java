/*
 * Callbacks that WaitReceivedPresenter drives: showEmptyState gets true when nothing waits, and
 * one row is redrawn after a tap.
 */
package iview;

import app.glide.ActivityView;

/**
 * 别人分享给我、待领取的生日（cn.cyvelor.birthday.fragment.WaitReceivedFragment）
 */
public interface WaitReceivedView extends ActivityView {

    void showEmptyState(boolean empty);

    void refreshItem(int position);
}
