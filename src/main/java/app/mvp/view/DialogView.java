/*
 * View callbacks for showing, dismissing and hiding.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface DialogView extends ActivityView {

    void onShow();

    void onDismiss();

    void onHide();
}
