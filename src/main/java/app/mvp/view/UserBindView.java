/*
 * View callbacks for text to display and for a bound User.
 */
package app.mvp.view;

import app.glide.ActivityView;
import com.app.module.User;

public interface UserBindView extends ActivityView {

    void showText(String text);

    void onUserBound(User user);
}
