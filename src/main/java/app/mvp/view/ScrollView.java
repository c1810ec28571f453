/*
 * View contract for a loading flag and messages by resource id.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface ScrollView extends ActivityView {
    void setLoading(boolean loading);

    void showMessage(int msgResId);
}
