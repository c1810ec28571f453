/*
 * Marker view that adds no methods to ActivityView; PlaceholderPresenter holds one.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface PlaceholderView extends ActivityView {
}
