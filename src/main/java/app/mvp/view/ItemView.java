/*
 * View contract for loading state, a chosen timestamp with a default flag, item clicks by position
 * and view, and messages by resource id.
 */
package app.mvp.view;

import android.view.View;
import app.glide.ActivityView;

public interface ItemView extends ActivityView {
    void setLoading(boolean loading);

    void onTimeSet(long timestamp, boolean isDefault);

    void onItemClick(int position, View view);

    void showMessage(int msgResId);
}
