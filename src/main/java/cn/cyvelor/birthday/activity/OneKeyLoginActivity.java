/*
 * Base for login screens that try carrier one-tap login through the UMVerify SDK, with a custom
 * authorization page and a gate on the user-agreement checkbox. initTitleBar first runs
 * initUMVerify, which resets the stored agreement flag and wires the token, UI-click and
 * activity-result listeners. It then builds the OneClickLoginPage and calls initVerifyHelper to
 * configure the page and request a token. The agreement state is kept in the presenter under
 * "login_agreement_check". An action it blocks stores its number in pendingAction and shows
 * PrivacyDialog, whose confirm sets the flag and replays that action. Subclasses supply the WeChat
 * and auth-button logic and the activity that hosts the SDK page.
 */
package cn.cyvelor.birthday.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import app.dialog.PrivacyDialog;
import app.api.ApiFactory;
import app.login.ui.AuthListener;
import app.login.ui.OneClickLoginPage;
import android.os.Handler;
import android.os.Looper;
import app.util.AppUtils;
import app.util.DisplayUtils;
import app.util.Logger;

import cn.cyvelor.birthday.R;

import com.app.base.BaseActivity;
import com.app.module.BaseRuntimeData;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMActivityResultListener;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录（本机号码登录）
 */

public abstract class OneKeyLoginActivity extends BaseActivity implements AuthListener {

    public UMVerifyHelper umVerifyHelper;
    public UMTokenResultListener tokenResultListener;
    public OneClickLoginPage authPage;
    /**
     * Set only when the agreement gate blocks an action; handleAgreementChecked does nothing while
     * it is zero or negative.
     */
    public int pendingAction; //1: 切换到普通登陆; 2：切换到其他登录; 3: 微信登录; 4: 登录按钮; 5: 授权页

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        initUMVerify();
        String userAgreementUrl = ApiFactory.appRuntime().buildUrl("/useragreement.html");
        String privacyCloseUrl= ApiFactory.appRuntime().buildUrl("/privacypolicytwo.html");
        authPage = new OneClickLoginPage(this, umVerifyHelper, userAgreementUrl, privacyCloseUrl);
        authPage.setListener(this);
        initVerifyHelper();
    }

    @Override
    public void onWeixinClick(){
        // Without the agreement, the tap is stored as action 3 and replayed after confirmation,
        // when this check then passes; with it, proceedLogin runs only if WeChat is installed,
        // otherwise a toast is shown.
        if(!isAgreementChecked()){
            showAgreementDialog();
            pendingAction = 3;
            return;
        }
        if (AppUtils.isWeChatInstalled(this)) {
            proceedLogin();
            return;
        }
        showToastRes(R.string.wechat_not_installed);
    }

    public abstract void proceedLogin();

    public abstract void onAuthClick();

    @Override
    public void onSwitchAccount(){
        Logger.logInfo("onOtherPhoneLogin checkAgreement:" + isAgreementChecked());
        // Switching accounts is not gated: the agreement state is only logged, then the SDK page
        // is closed, PhoneLoginActivity opened and this activity finished.
        umVerifyHelper.quitLoginPage();
        openActivity(PhoneLoginActivity.class);
        finish();
    }

    @Override
    public void onQqClick(){
        if(!isAgreementChecked()){
            showAgreementDialog();
            pendingAction = 5;
            return;
        }
        onAuthClick();
    }

    public boolean isAgreementChecked(){
         // Reads the flag that initUMVerify resets to false and that the checkbox click (code
         // 700003) and handleAgreementChecked write.
         return createPresenter().getBoolean("login_agreement_check");
    }

    /**
     * 获取登录 Token
     * @param timeout 超时时间
     */
    public void requestLoginToken(int timeout) {
        umVerifyHelper.getLoginToken(this, timeout);
        // The loading indicator is shown after the request starts; the result arrives through
        // tokenResultListener.
        showLoadingRes(R.string.login_loading);
    }

    /**
     * 登录成功回调
     */
    public void onLoginSuccess(String token) {
        Logger.logInfo("登陆成功");
        // The base version only logs and closes the SDK page.
        umVerifyHelper.quitLoginPage();
    }

    public void goToPhoneLogin() {
        openActivity(PhoneLoginActivity.class);
    }


    public void switchToDefaultLogin() {
        // Uses pending action 1; once the flag is true, handleAgreementChecked replays it by
        // calling back here, and the gate then opens PhoneLoginActivity.
        gateLoginByAgreement(1);
    }

    /**
     * With the flag false, shows the dialog and stores targetAction; with it true, opens
     * PhoneLoginActivity whatever the target.
     */
    public void gateLoginByAgreement(int targetAction) {
        if (!isAgreementChecked()) {
            showAgreementDialog();
            pendingAction = targetAction;
            return;
        }
        openActivity(PhoneLoginActivity.class);
    }

    public UMAuthUIControlClickListener uiClickListener = new UMAuthUIControlClickListener() {
        @Override
        public void onClick(String code, Context context, String json) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                String name = null;
                // 700001 switches account, 700003 copies the checkbox state into the stored flag,
                // 700004 and 700000 only log, and 700002 with the box unticked goes through the
                // gate as action 4; a missing key throws JSONException, which is printed and
                // ignored.
                switch (code) {
                    case "700001":
                        onSwitchAccount();
                        Logger.logError("点击了授权页默认切换其他登录方式");
                        break;
                    case "700003":
                        Boolean isChecked = jsonObj.getBoolean("isChecked");
                        if (isChecked instanceof Boolean) {
                            boolean checked = (boolean) isChecked;
                            createPresenter().putBoolean("login_agreement_check", checked);
                        }
                        Logger.logError("checkbox状态变为" + jsonObj.getBoolean("isChecked"));
                        break;
                    case "700004": // 点击协议富文本文字
                        name = jsonObj.getString("name"); // 协议名称
                        String url = jsonObj.getString("url"); // 协议url
                        Logger.logError("点击协议，name: " + name + ", url: " + url);
                        break;
                    case "700000":
                        Logger.logError("点击了授权页默认返回按钮");
                        break;
                    case "700002":
                        // Gating as action 4 lets the replay press btn_login again once the
                        // agreement is confirmed.
                        if (!jsonObj.getBoolean("isChecked")) {
                            gateLoginByAgreement(4);
                        }
                        Logger.logError("点击了登录按钮");
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public void initVerifyHelper() {
        // Gets the helper again, with the application context and the listener built in
        // initUMVerify, so initUMVerify must have run first; then the page layout is configured
        // and a token is requested with a 5000 timeout.
        umVerifyHelper = UMVerifyHelper.getInstance(getApplicationContext(), tokenResultListener);
        umVerifyHelper.setActivityResultListener(activityResultListener);
        authPage.configureAuthPage(R.layout.umcustomactivity_login);
        requestLoginToken(5000);
    }

    public void adjustAuthPageLayout() {
        // After a 500 ms delay on the main looper, edits the SDK page in getCurrentActivity(): the
        // second child of firstlayout gets a 10 dp top margin and zero left and bottom margins,
        // and the protocol checkbox gets 16 dp of top padding. Any exception, such as a null
        // activity or a child of another type, is caught and printed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // 获取当前最上层的activity

                    Activity currentActivity = getCurrentActivity();

                    // 调整授权页第二个子View的间距
                    View authWebVeiw = currentActivity.findViewById(R.id.firstlayout);
                    if(null != authWebVeiw){
                        RelativeLayout customRLayout = (RelativeLayout) authWebVeiw;
                        View textView =  customRLayout.getChildAt(1);

                        RelativeLayout.LayoutParams textViewLayoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                        textViewLayoutParams.topMargin = DisplayUtils.dpToPx(getCurrentActivity(),10);
                        textViewLayoutParams.leftMargin = 0;
                        textViewLayoutParams.bottomMargin = 0;
                    }

                    // checkbox同理
                    View authCheckBoxVeiw = currentActivity.findViewById(R.id.checkbox_protocol);
                    if(null != authCheckBoxVeiw){
                        authCheckBoxVeiw.setPadding(0, DisplayUtils.dpToPx(getCurrentActivity(),16), 0,0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500L);
    }

    public abstract Activity getCurrentActivity();

    @Override
    public void onResume() {
        super.onResume();
        // The auth page is initialised again on every resume, not only on creation.
        authPage.onInit();
    }

    public void quitAuthPage() {
        if (this.umVerifyHelper != null) {
            this.umVerifyHelper.quitLoginPage();
        }
    }


    public final void handleAgreementChecked(Activity activity) {
        // Confirming sets the flag, ticks the checkbox on the given activity if it is found, then
        // replays by number: a WeChat tap stored as 3 calls onWeixinClick again, which now passes
        // the gate.
        if (pendingAction <= 0) {
            return;
        }
        createPresenter().putBoolean("login_agreement_check", true);
        if (activity != null) {
            View checkBox = activity.findViewById(R.id.checkbox_protocol);
            if (checkBox != null) {
                ((CheckBox) checkBox).setChecked(true);
            }
        }
        if (pendingAction == 1) {
            switchToDefaultLogin();
        } else if (pendingAction == 2) {
            onSwitchAccount();
        } else if (pendingAction == 3) {
            onWeixinClick();
        } else if (pendingAction == 5) {
            onAuthClick();
        } else if (pendingAction == 4 && activity != null) {
            View loginBtn = activity.findViewById(R.id.btn_login);
            if (loginBtn != null) {
                loginBtn.performClick();
            }
        }
    }

    /**
     * 初始化认证参数方法
     */
    public void initUMVerify() {
        // The flag starts false each time this runs, so the agreement has to be accepted again
        // whenever the screen is created.
        createPresenter().putBoolean("login_agreement_check", false);
        tokenResultListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                releaseResources();
                try {
                    UMTokenRet umTokenRet = UMTokenRet.fromJson(s);
                    // Code 600001 is only logged; 600000 releases the auth page and passes the
                    // token to onLoginSuccess. Parse errors are printed and ignored.
                    if("600001".equals(umTokenRet.getCode())) {
                        Logger.logInfo("唤起授权页成功：" + s );
                    }
                    if ("600000".equals(umTokenRet.getCode())) {
                        Logger.logInfo("获取token成功");
                        authPage.release();
                        onLoginSuccess(umTokenRet.getToken());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Logger.logError("获取token失败：" + s);
                releaseResources();
                umVerifyHelper.quitLoginPage();
                try {
                    UMTokenRet tokenRet = UMTokenRet.fromJson(s);
                    // Failure always closes the SDK page, then releases and finishes; code 700000
                    // finishes with no message, while any other code first shows a toast and opens
                    // PhoneLoginActivity.
                    if("700000".equals(tokenRet.getCode())){
                        finish();
                    }else{
                        showToastRes(R.string.label_one_key_failed);
                        goToPhoneLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                authPage.release();
                finish();
            }
        };
        umVerifyHelper = UMVerifyHelper.getInstance(this, tokenResultListener);

        // The SDK secret and the logging switch both come from the app config held by
        // BaseRuntimeData.
        umVerifyHelper.setAuthSDKInfo(BaseRuntimeData.getInstance().getAppConfig().umengOneKeySecret);
        umVerifyHelper.setLoggerEnable(BaseRuntimeData.getInstance().getAppConfig().debug);
        umVerifyHelper.setActivityResultListener(activityResultListener);
        umVerifyHelper.setUIClickListener(uiClickListener);
    }

    public void showAgreementDialog(){
        Activity activity = getCurrentActivity();
        // The dialog is hosted on getCurrentActivity(); it falls back to this activity when that
        // is null or when isActivityGone reports this activity gone.
        if(activity == null || AppUtils.isActivityGone(this)){
            activity = this;
        }
        PrivacyDialog dialog = new PrivacyDialog(activity);
        // Cancel leaves the flag and pendingAction unchanged, so the blocked action is not
        // replayed.
        dialog.setCallback(new PrivacyDialog.ConfirmCallback() {
            @Override
            public void confirm() {
                handleAgreementChecked(getCurrentActivity());
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show();
    }

    public UMActivityResultListener activityResultListener = new UMActivityResultListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Forwards SDK activity results to this activity's own onActivityResult.
            OneKeyLoginActivity.this.onActivityResult(requestCode, resultCode, data);
        }
    };

}
