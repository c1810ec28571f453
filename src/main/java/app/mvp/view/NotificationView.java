/*
 * View contract for a refresh signal and a message by resource id.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface NotificationView extends ActivityView {
    void onRefresh();

    void showMessage(int msgResId);
}
