/*
 * View contract for loading state, a selected position, and messages by resource id.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface ToggleView extends ActivityView {
    void setLoading(boolean loading);

    void onSelected(int position);

    void showMessage(int msgResId);
}
