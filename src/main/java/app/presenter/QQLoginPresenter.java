/*
 * Runs QQ login, account binding and sharing through the Tencent SDK for a UserBindView on one
 * Activity. bindQQ and loginQQ both start tencent.login with loginListener. The activity must pass
 * its results to onActivityResult, which routes login data to loginListener and share results to
 * shareListener. A completed login stores the token and open id, then the binding flag decides
 * between handing the view the open id and fetching the profile. BaseUiListener maps cancel and
 * error to onFailed codes 0 and 1.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.config.AppConfig2;
import app.mvp.view.UserBindView;

import cn.cyvelor.birthday.module.WebForm;

import com.app.module.User;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginPresenter extends BasePresenter {
    public Activity activity;
    public Tencent tencent;
    public UserBindView view;
    public boolean binding = false;

    public QQLoginPresenter(Activity activity, UserBindView view) {
        this.activity = activity;
        this.tencent = Tencent.createInstance(AppConfig2.qqAppId, activity);
        this.view = view;
    }


    public void bindQQ() {
        // binding is only ever set to true in this class, so after bindQQ a later loginQQ on the
        // same presenter also ends in the bind branch of loginListener.
        binding = true;
        Logger.logInfo("bindQQ loginListener:" + loginListener);
        tencent.login(activity, "get_simple_userinfo,get_user_info", loginListener);
    }

    public void fetchUserInfo(final String openId) {
        // Without a valid session nothing happens and no view method is called, for example before
        // loginListener has stored a token.
        if (tencent != null && tencent.isSessionValid()) {
            UserInfo info = new UserInfo(activity, tencent.getQQToken());
            info.getUserInfo(new BaseUiListener() {
                @Override
                public void onComplete(Object response) {
                    JSONObject jsonObject = (JSONObject) response;
                    try {
                        final String avatarUrl = jsonObject.getString("figureurl_qq_2");
                        final String name = jsonObject.getString("nickname");
                        final String gender = jsonObject.getString("gender");
                        User userInfo = new User();
                        userInfo.setAvatarUrl(avatarUrl);
                        userInfo.setName(name);
                        // The gender text is compared with two fixed literals: the first gives sex
                        // 0, the second gives 1, and any other value gives 2.
                        if (gender.equals("男")) {
                            userInfo.setSex(0);
                        } else if (gender.equals("女")) {
                            userInfo.setSex(1);
                        } else {
                            userInfo.setSex(2);
                        }
                        // The open id, not the access token, is stored as the user's QQ token.
                        userInfo.setQqToken(openId);
                        view.onUserBound(userInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger.logError("QQupdateUserInfo:" + e.toString());
                        view.finishSafely();
                    }
                }
            });
        }
    }

    public void loginQQ() {
        Logger.logInfo("qqLogin loginListener:" + loginListener);
        tencent.login(activity, "get_simple_userinfo,get_user_info", loginListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logInfo("QQPresenter onActivityResult requestCode:"+requestCode+" resultCode:"+resultCode);
        // Login data is forwarded only for request code 11101 with result code -1. The four other
        // codes go to the static handleResultData with shareListener.
        if (requestCode == 11101) {
            if (resultCode == -1) {
                tencent.handleLoginData(data, loginListener);
            }
        }
        if (requestCode == 10103
                || requestCode == 10104
                || requestCode == 11103
                || requestCode == 11104) {
            Tencent.handleResultData(data, shareListener);
        }
    }


    public void shareToQzone(WebForm webForm) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", webForm.getShareTitle());
        params.putString("summary", webForm.getShareDescription());
        params.putString("targetUrl", webForm.getUrl());
        params.putString("imageUrl", webForm.getShareImageUrl());
        // This cflag of 1 is the only difference from shareToQQ. Both send through
        // tencent.shareToQQ with req_type 1.
        params.putInt("cflag", 1);
        tencent.shareToQQ(activity, params, shareListener);
    }

    public void shareToQQ(WebForm webForm) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", webForm.getShareTitle());
        params.putString("summary", webForm.getShareDescription());
        params.putString("targetUrl", webForm.getUrl());
        params.putString("imageUrl", webForm.getShareImageUrl());
        tencent.shareToQQ(activity, params, shareListener);
    }

    public boolean isQQInstalled(Context context) {
        // Reports "not installed" when there is no Tencent instance.
        if (tencent == null) {
            return false;
        }
        return tencent.isQQInstalled(context);
    }


    public IUiListener loginListener = new BaseUiListener() {
        @Override
        public void onFailed(int errorCode) {
            Logger.logInfo("qqCallback errorCode:" + errorCode);
            // This method is reached directly or through BaseUiListener's onCancel and onError, so
            // every failed or cancelled login ends in finishSafely.
            super.onFailed(errorCode);
            view.finishSafely();
        }

        @Override
        public void onCancel() {
            Logger.logInfo("QQ登录onCancel");
            super.onCancel();
        }

        @Override
        public void onComplete(Object response) {
            // finishSafely is called first, so the view leaves its waiting state even when the
            // response turns out null or empty.
            view.finishSafely();
            Logger.logInfo("onComplete");
            if (null == response) {
                Logger.logError("null == response QQ登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() != 0) {
                try {
                    String token = jsonResponse.getString("access_token");
                    String expires = jsonResponse.getString("expires_in");
                    String openId = jsonResponse.getString("openid");
                    Logger.logInfo("expires:" + expires + " openId:" + openId);
                    // The token is stored only when token, expiry and open id are all non-empty,
                    // but the branch below still runs with whatever open id was read. A missing
                    // key throws JSONException, which is caught as a general Exception.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                            && !TextUtils.isEmpty(openId)) {
                        tencent.setAccessToken(token, expires);
                        tencent.setOpenId(openId);
                    }
                    if (binding) {
                        view.showText(openId);
                    } else {
                        fetchUserInfo(openId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logError("QQ登录:" + e.toString());
                }
                return;
            }
            Logger.logInfo("null == jsonResponse || jsonResponse.length() == 0");
        }

        @Override
        public void onError(UiError e) {
            Logger.logInfo("QQ登录onError");
            super.onError(e);
        }
    };

    /**
     * Leaves onComplete to subclasses, maps onError to onFailed(1) and onCancel to onFailed(0),
     * and gives onFailed an empty default.
     */
    public abstract class BaseUiListener implements IUiListener {

        @Override
        public void onError(UiError e) {
            Logger.logInfo("错误:" + e.errorMessage);
            onFailed(1);
        }

        @Override
        public void onCancel() {
            Logger.logInfo("取消");
            onFailed(0);
        }

        public void onFailed(int errorCode) {
        }

    }


    public IUiListener shareListener = new BaseUiListener() {
        @Override
        public void onComplete(Object response) {
            Logger.logInfo("分享 onComplete");
            // A completed share is reported as code 2 through onFailed, which here only logs, so
            // success, cancel (0) and error (1) are all just logged.
            onFailed(2);
        }

        @Override
        public void onFailed(int errorCode) {
            Logger.logInfo("错误码:"+errorCode);
        }
    };


    @Override
    public ActivityView getView() {
        return view;
    }
}
