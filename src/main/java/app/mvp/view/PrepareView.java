/*
 * View contract with a single onPrepare callback and nothing else.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface PrepareView extends ActivityView {

    void onPrepare();
}
