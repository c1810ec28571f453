/*
 * View contract for loading state, finish, refresh, clear and empty signals, and messages by
 * resource id.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface LoadingView extends ActivityView {
    void setLoading(boolean loading);

    void onFinish();

    void onRefresh();

    void showMessage(int resId);

    void onClear();

    void onEmpty();
}
