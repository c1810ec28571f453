/*
 * View contract with a single method that sets a loading flag.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface SwitchableView extends ActivityView {
    void setLoading(boolean loading);
}
