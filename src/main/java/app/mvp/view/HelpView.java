/*
 * Marker view that adds no methods to ActivityView; HelpPresenter holds one.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface HelpView extends ActivityView {
}
