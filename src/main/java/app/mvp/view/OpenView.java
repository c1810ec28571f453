/*
 * View contract with a single onOpen callback and nothing else.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface OpenView extends ActivityView {
    void onOpen();
}
