/*
 * Callbacks that ContactDataSource drives: showEmptyState gets true when records exist; the others
 * redraw one row and close after sharing.
 */
package iview;

import app.glide.ActivityView;

/**
 * 选择要分享的生日（cn.cyvelor.birthday.fragment.BirthdayListFragment）
 */
public interface IBirthdayListView extends ActivityView {

    void showEmptyState(boolean success);

    void refreshItem(int position);

    void closeSelf();
}
