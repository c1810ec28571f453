/*
 * View contract with one callback that signals a refresh has finished.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface RefreshDoneView extends ActivityView {

    void onRefreshDone();
}
