/*
 * View callbacks for a saved or loaded User and for a change that carries a birthday string.
 */
package app.mvp.view;

import app.glide.ActivityView;
import com.app.module.User;

public interface UserView extends ActivityView {

    void onUserSaved(User user);

    void onUserLoaded(User user);

    void onUserChanged(User user, String birthday);
}
