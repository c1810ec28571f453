/*
 * Login screen built on OneKeyLoginActivity that funnels one-key, WeChat and QQ sign-in into one
 * completion path. A one-key access token is turned into a User by UserPresenter.loadUser. WeChat
 * goes through the shared WeChatPresenter, and QQ through a QQLoginPresenter created in
 * attachActivity; both hand their profile to UserPresenter.updateUser with a provider tag. The
 * onUserSaved and onUserLoaded callbacks end in onLoginSuccess(User), while onUserChanged
 * redirects to phone binding instead.
 */
package cn.cyvelor.birthday.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.presenter.QQLoginPresenter;
import app.presenter.UserPresenter;
import app.presenter.WeChatPresenter;
import app.mvp.view.UserBindView;
import app.mvp.view.UserView;
import app.mvp.view.WeChatLoginHelper;
import app.mvp.view.WeChatView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.service.SyncService;

import com.app.module.User;

import app.glide.BasePresenter;
import app.util.LocalBroadcastUtil;
import app.util.Logger;

public class LoginActivity extends OneKeyLoginActivity implements UserView, UserBindView, WeChatView {
    public UserPresenter loginPresenter;
    public WeChatPresenter oneKeyHelper;
    public QQLoginPresenter thirdAuthHelper;
    /**
     * Set only by attachActivity and returned by getCurrentActivity; null until then.
     */
    public Activity currentActivity;

    /**
     * The QQ profile is tagged "qq"; onUserInfoLoaded tags the WeChat one "weixin".
     */
    @Override
    public void onUserBound(User user) {
        loginPresenter.updateUser("qq", user);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    /**
     * UserPresenter is created once, but the WeChatPresenter instance is fetched again on every
     * call, with the application context rather than this activity.
     */
    @Override
    public BasePresenter createPresenter() {
        if (loginPresenter == null) {
            loginPresenter = new UserPresenter(this);
        }
        oneKeyHelper = WeChatPresenter.getInstance(getApplicationContext());
        return loginPresenter;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onUserSaved(User user) {
        Logger.logInfo("onceClickLogin 一键登陆成功");
        onLoginSuccess(user);
    }

    @Override
    public void onUserInfoLoaded(User user) {
        loginPresenter.updateUser("weixin", user);
    }

    @Override
    public void showText(String msg) {

    }

    /**
     * The auth page is closed before the shared success handling runs.
     */
    @Override
    public void onUserLoaded(User user) {
        quitAuthPage();
        Logger.logInfo("thirdAuthSuccess 第三方登陆成功");
        onLoginSuccess(user);
    }

    @Override
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Runs the base-class handling first, then asks UserPresenter to load the user behind the
     * token.
     */
    @Override
    public void onLoginSuccess(String accessToken) {
        super.onLoginSuccess(accessToken);
        loginPresenter.loadUser(accessToken);
    }

    /**
     * authPage needs WeChat visibility set before super.initVerifyHelper runs.
     */
    @Override
    public void initVerifyHelper() {
        boolean isWxInstalled = oneKeyHelper.isWeChatInstalled();
        authPage.setWeixinVisible(isWxInstalled);
        super.initVerifyHelper();
    }

    /**
     * Stores the provider tag as thirdType in the app context for the binding screen, then passes
     * the user to ThirdLoginBindPhoneActivity and closes login.
     */
    @Override
    public void onUserChanged(User user, String authType) {
        loginPresenter.getAppContext().putParam("thirdType", authType);
        openActivityWithForm(ThirdLoginBindPhoneActivity.class, user);
        finish();
    }

    /**
     * thirdAuthHelper exists only after attachActivity, which must have run before this click.
     */
    @Override
    public void onAuthClick() {
        showDefaultLoading();
        thirdAuthHelper.loginQQ();
    }

    /**
     * Hands every result to the QQ presenter so a flow started by loginQQ can receive its answer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (thirdAuthHelper != null) {
            thirdAuthHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Drops the QQ presenter; a later attachActivity would create a fresh one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (thirdAuthHelper != null) {
            thirdAuthHelper = null;
        }
    }

    @Override
    public void onLoginSuccess(String weChatToken, String accessToken) {
        WeChatLoginHelper.bindAccount(this, weChatToken, accessToken);
    }

    @Override
    public void proceedLogin() {
        oneKeyHelper.attachLoginView(this);
    }

    /**
     * Example: a returning user (isFirstRegister false) gets deleteFestivalBirthdays before the
     * pull sync, while a first registration skips it. The local broadcast carries the same flag so
     * listeners can tell the two cases apart.
     */
    public final void onLoginSuccess(User user) {
        showToastRes(R.string.login_success);
        Intent intent = new Intent("action_login_success");
        intent.putExtra("firstRegister", user.isFirstRegister());
        LocalBroadcastUtil.sendIntent(intent);
        if (!user.isFirstRegister()) {
            loginPresenter.deleteFestivalBirthdays(this);
        }
        SyncService.startPullSync(this, false);
        finish();
    }

    /**
     * Creates the QQ presenter only on the first call, so later calls keep the first activity
     * inside it. Each call still updates currentActivity, QQ visibility and the layout.
     */
    public void attachActivity(Activity activity) {
        this.currentActivity = activity;
        if (thirdAuthHelper == null) {
            thirdAuthHelper = new QQLoginPresenter(activity, this);
        }
        authPage.setQqVisible(thirdAuthHelper.isQQInstalled(this));
        adjustAuthPageLayout();
    }
}
