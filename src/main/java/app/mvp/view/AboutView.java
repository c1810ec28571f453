/*
 * Marker view that adds no methods to ActivityView; SettingsPresenter holds one.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface AboutView extends ActivityView {
}
