/*
 * Callbacks WeChatPresenter uses to hand over the openid and union id after authorization, and a
 * User built from the profile.
 */
package app.mvp.view;

import app.glide.ActivityView;
import com.app.module.User;

public interface WeChatView extends ActivityView {

    void onLoginSuccess(String openid, String unionId);

    void onUserInfoLoaded(User userInfo);
}
