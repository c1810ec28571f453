/*
 * View callbacks for show and hide, a login, a loaded user, and a user change with a third-party
 * type string.
 */
package app.mvp.view;

import app.glide.ActivityView;
import com.app.module.User;

public interface UserEditView extends ActivityView {
    void onShow();

    void onHide();

    void onUserLoggedIn(User user);

    void onUserLoaded(User user);

    void onUserChanged(User user, String thirdType);

}
