/*
 * View contract for loading state, messages by resource id, clearing, and a callback that carries
 * an index.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface ProgressRefreshView extends ActivityView {
    void setLoading(boolean loading);

    void showMessage(int msgResId);

    void onClear();

    void onIndex(int index);
}
