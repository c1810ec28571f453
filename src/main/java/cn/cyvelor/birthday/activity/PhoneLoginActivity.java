/*
 * Phone-number login screen with a verification code, plus QQ and WeChat login. The shared click
 * listener checks the phone and code fields. It gates login actions behind the agreement flag kept
 * by PhoneLoginBaseActivity, then hands the request to LoginPresenter, QQLoginPresenter or
 * WeChatPresenter. Results come back through the UserEditView, UserBindView and WeChatView
 * callbacks. Successful paths end in loginSuccess, which broadcasts, starts a pull sync and closes
 * the screen. A 60-second countdown on the send-code button blocks repeat sends until it finishes
 * or onShow resets it.
 */
package cn.cyvelor.birthday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.service.SyncService;

import com.app.module.User;

import app.glide.BasePresenter;
import app.mvp.view.UserBindView;
import app.mvp.view.UserEditView;
import app.mvp.view.WeChatLoginHelper;
import app.mvp.view.WeChatView;
import app.presenter.LoginPresenter;
import app.presenter.QQLoginPresenter;
import app.presenter.WeChatPresenter;
import app.util.LocalBroadcastUtil;
import app.util.Logger;

public class PhoneLoginActivity extends PhoneLoginBaseActivity implements UserEditView,
        UserBindView, WeChatView {

    public EditText phoneEdit, codeEdit;
    public TextView sendCodeButton;
    public LoginPresenter loginPresenter;
    /**
     * Reassigned from WeChatPresenter.getInstance on every createPresenter call, unlike the other
     * two presenters, which are created once and then reused.
     */
    public WeChatPresenter sessionManager;
    public QQLoginPresenter thirdLoginPresenter;
    public CountDownTimer countDownTimer;

    /**
     * 按钮监听器
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // 登录按钮
            if (v.getId() == R.id.login_btn) {

                String phone = phoneEdit.getText().toString().trim();

                // 检测电话格式
                if (TextUtils.isEmpty(phone)) {
                    showToastRes(R.string.phone_not_empty);
                    return;
                } else if (phone.length() != 11) {
                    showToastRes(R.string.phone_format_error);
                    return;
                }
                String code = codeEdit.getText().toString().trim();

                // 检测验证码
                if (TextUtils.isEmpty(code)) {
                    showToastRes(R.string.code_invalid);
                    return;
                }
                // 检测用户是否同意用户协议
                if (!isAgreed()) {
                    // Records which button to replay: once the user confirms the agreement dialog,
                    // resumePendingClick stores the flag and clicks login_btn again, which then
                    // passes isAgreed.
                    pendingActionType = 1;
                    showAgreementDialog();
                    return;
                }

                showDefaultLoading();
                loginPresenter.loginByPassword(phone, code);
            }
            // 获取验证码按钮
            else if (v.getId() == R.id.send_code_edit_view) {
                // 获取电话号
                String phone = phoneEdit.getText().toString().trim();

                // 检测电话格式
                if (TextUtils.isEmpty(phone)) {
                    showToastRes(R.string.phone_not_empty);
                    return;
                } else if (phone.length() != 11) {
                    showToastRes(R.string.phone_format_error);
                    return;
                }

                // 开始倒计时
                startCountdown();
                loginPresenter.loginWithToken(phone);
            }
            // 关闭按钮
            else if (v.getId() == R.id.close_image_view) {
                finish();
            }
            // QQ快捷登录
            else if (v.getId() == R.id.qq_login_btn) {
                if (!isAgreed()) {
                    pendingActionType = 5;
                    showAgreementDialog();
                    return;
                }

                showDefaultLoading();

                // onActivityResult forwards activity results to this presenter, so it must still
                // be set when the QQ flow returns.
                thirdLoginPresenter.loginQQ();
            }
            // 微信登录
            else if (v.getId() == R.id.wechat_login_btn) {
                if (!isAgreed()) {
                    pendingActionType = 3;
                    showAgreementDialog();
                    return;
                }
                // Unlike QQ, no loading indicator is shown here; the activity is attached as the
                // WeChat presenter's view and receives results through the WeChatView callbacks.
                sessionManager.attachLoginView(PhoneLoginActivity.this);
            }
        }

    };

    /**
     * 开始倒计时
     */
    public final void startCountdown() {

        // Disabled before the timer starts; only onFinish or onShow turn it back on.
        sendCodeButton.setEnabled(false);

        Logger.logInfo("设置不能点击");

        // 60 000 ms in total, ticking every 1 000 ms; the reference is kept so onShow and
        // onDestroy can cancel it.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, e.g. 42 300 ms left shows "42s".
                sendCodeButton.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                sendCodeButton.setText(R.string.send_code);
                sendCodeButton.setEnabled(true);
            }
        }.start();
    }

    /**
     * 增加点击事件
     */
    @Override
    public void initData() {
        // The base class builds the agreement text and checkbox listener first; the buttons are
        // wired afterwards.
        super.initData();

        findViewById(R.id.login_btn).setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
        findViewById(R.id.close_image_view).setOnClickListener(clickListener);

        findViewById(R.id.qq_login_btn).setOnClickListener(clickListener);
        findViewById(R.id.wechat_login_btn).setOnClickListener(clickListener);
    }

    /**
     * 初始化
     */
    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        // The layout must be set before super.initTitleBar, because the base class looks up
        // agreement_check_view and agreement_view in it.
        setContentView(R.layout.activity_phone_login_main);
        super.initTitleBar(savedInstanceState);
        this.phoneEdit = findViewById(R.id.phone_edit_view);
        this.codeEdit = findViewById(R.id.code_edit_view);
        this.sendCodeButton = findViewById(R.id.send_code_edit_view);

        // 检测微信是否安装
        if (!sessionManager.isWeChatInstalled()) {
            findViewById(R.id.wechat_login_btn).setVisibility(View.INVISIBLE);
        }

        // 检测QQ是否安装
        if (!thirdLoginPresenter.isQQInstalled(this)) {
            // INVISIBLE rather than GONE, so the button keeps its space in the layout.
            findViewById(R.id.qq_login_btn).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showText(String text) {

    }

    /**
     * 获取Presenter
     */
    @Override
    public BasePresenter createPresenter() {
        // 登录Presenter
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(this);
        }
        // Not null-guarded, so every call fetches the shared instance again; the base class calls
        // createPresenter repeatedly, e.g. on each isAgreed check.
        sessionManager = WeChatPresenter.getInstance(getApplicationContext());

        // 第三方 登录Presenter
        if (thirdLoginPresenter == null) {
            thirdLoginPresenter = new QQLoginPresenter(this, this);
        }
        // Only the LoginPresenter is returned, so the base class reads and writes the agreement
        // flag and app context through it.
        return loginPresenter;
    }

    /**
     * 绑定第三方账号
     *
     * @param thirdAvtar
     * @param openid
     */
    @Override
    public void onLoginSuccess(String thirdAvtar, String openid) {
        // Hands the third-party avatar and openid to WeChatLoginHelper.bindAccount together with
        // this activity.
        WeChatLoginHelper.bindAccount(this, thirdAvtar, openid);
    }

    /**
     * 重置验证码按钮
     */
    @Override
    public void onShow() {
        // Restores the button label and state at once and cancels the timer, so a later onTick
        // cannot overwrite the label.
        sendCodeButton.setText(R.string.send_code);
        sendCodeButton.setEnabled(true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 激活验证码输入框
     */
    @Override
    public void onHide() {
        codeEdit.requestFocus();
    }

    /**
     * 第三方授权成功
     */
    @Override
    public void onUserLoaded(User user) {
        Logger.logInfo("thirdAuthSuccess 第三方登陆成功");
        loginSuccess(user);
    }

    @Override
    public void onUserChanged(User user, String thirdOpenid) {
        // The openid is stored in the shared app context under "thirdType" for the bind-phone
        // screen to read; the user is passed as that screen's form and this screen closes.
        loginPresenter.getAppContext().putParam("thirdType", thirdOpenid);
        openActivityWithForm(ThirdLoginBindPhoneActivity.class, user);
        finish();
    }

    /**
     * 更新QQ用户
     */
    @Override
    public void onUserBound(User user) {
        // The QQ user is saved under type "qq"; onUserInfoLoaded does the same for WeChat with
        // "weixin".
        loginPresenter.updateUser("qq", user);
    }

    /**
     * 登录成功
     *
     * @param user
     */
    @Override
    public void onUserLoggedIn(User user) {
        loginSuccess(user);
    }

    @Override
    public void onUserInfoLoaded(User user) {
        loginPresenter.updateUser("weixin", user);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check is needed because onDestroy clears thirdLoginPresenter.
        if (thirdLoginPresenter != null) {
            thirdLoginPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消倒计时
        if (countDownTimer != null) {
            // Cancelling stops onTick and onFinish from touching sendCodeButton after the screen
            // is destroyed.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // 清理QQLoginPresenter
        if (thirdLoginPresenter != null) {
            thirdLoginPresenter = null;
        }
    }

    /**
     * 登录成功
     *
     * @param user
     */
    public final void loginSuccess(User user) {
        showToastRes(R.string.login_success);

        // 发出广播
        Intent loginSuccessIntent = new Intent("action_login_success");
        // The first-registration flag is sent with the broadcast and also decides the cleanup
        // below: for a returning user, the default festival is deleted before the pull sync
        // starts.
        loginSuccessIntent.putExtra("firstRegister", user.isFirstRegister());
        LocalBroadcastUtil.sendIntent(loginSuccessIntent);

        if (!user.isFirstRegister()) {
            loginPresenter.deleteDefaultFestival(this);
        }

        // 同步数据
        SyncService.startPullSync(this, false);

        // 关闭Activity
        finish();
    }

}
