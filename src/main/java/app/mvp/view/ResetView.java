/*
 * View contract with a single onReset callback and nothing else.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface ResetView extends ActivityView {

    void onReset();
}
