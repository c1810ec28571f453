/*
 * Marker view contract that adds no methods beyond those of ActivityView.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface BaseLoadView extends ActivityView {
}
