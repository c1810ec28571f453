/*
 * View contract with one method that shows a message by resource id.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface MessageCountView extends ActivityView {
    void showMessage(int msgResId);
}
