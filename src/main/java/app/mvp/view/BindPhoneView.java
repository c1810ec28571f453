/*
 * Callbacks BindPhonePresenter uses to show or hide the screen and to deliver a loaded user.
 */
package app.mvp.view;

import app.glide.ActivityView;
import com.app.module.User;

public interface BindPhoneView extends ActivityView {
    void onShow();

    void onHide();

    void onUserLoaded(User userInfo);
}
