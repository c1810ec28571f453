/*
 * View contract for a message by resource id and a loading flag.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface ListLoadView extends ActivityView {

    void showMessage(int msgResId);

    void setLoading(boolean loading);
}
