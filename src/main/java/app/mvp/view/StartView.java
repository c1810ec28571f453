/*
 * View callbacks for showing, hiding and a change of phone.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface StartView extends ActivityView {

    void onShow();

    void onHide();

    void onPhoneChanged();
}
