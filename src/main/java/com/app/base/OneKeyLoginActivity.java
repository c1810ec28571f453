/*
 * Drives a one-key phone-number login. onInit builds the token listener and SDK helper, then the
 * auth page controller with the agreement and privacy URLs. It then fetches the helper again, sets
 * the auth page layout and requests a token with a 5000 ms timeout. Results come back through the
 * shared listener, which hides the loading indicator, releases the controller on completion, and
 * either hands the token to onLoginSuccess or switches to onFallbackLogin. Subclasses override
 * these two hooks.
 */
package com.app.base;

import android.os.Bundle;

import com.app.module.BaseRuntimeData;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

import foundation.common.config.ConfigStore;
import foundation.common.auth.AuthPageCallback;
import foundation.common.auth.AuthPageController;
import foundation.common.log.AppLogger;

/**
 * 一键登陆基类 默认先吊起授权页
 */
public abstract class OneKeyLoginActivity extends BaseActivity implements AuthPageCallback {
    public AuthPageController authController;
    public UMVerifyHelper verifyHelper;

    public UMTokenResultListener tokenListener;
    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // Must run first, because it creates tokenListener and verifyHelper, and both the
        // controller constructor and initVerifyHelper read them.
        initVerifyConfig();
        String userAgreementUrl = ConfigStore.getInstance().buildUrl("/useragreement.html");
        String privacyPolicyUrl = ConfigStore.getInstance().buildUrl("/privacypolicytwo.html");
        authController = new AuthPageController(this, verifyHelper, userAgreementUrl, privacyPolicyUrl);
        authController.setCallback(this);
        initVerifyHelper();
    }

    /**
     * 发起取号
     *
     * @param delay 取号超时时间（毫秒）
     */
    public void requestLoginToken(int delay) {
        // The timeout is passed through unchanged; either listener callback hides the loading
        // indicator shown next.
        verifyHelper.getLoginToken(this, delay);
        showLoading(R.string.request_one_key_login);
    }

    public void initVerifyHelper() {
        // The helper is fetched again from the application context with the same listener,
        // replacing the one stored by initVerifyConfig.
        verifyHelper = UMVerifyHelper.getInstance(this.getApplicationContext(), tokenListener);
        authController.configAuthPage(R.layout.layout_custom_full_port);
        requestLoginToken(5000);
    }

    public void initVerifyConfig() {
        tokenListener = new UMTokenResultListener() {

            @Override
            public void onTokenFailed(final String s) {
                AppLogger.error("获取token失败：" + s);
                hideLoading();
                verifyHelper.quitLoginPage();
                //取号失败：用户取消则直接关闭，否则提示并切换登录方式
                try {
                    // The result is parsed from the raw JSON string; if parsing throws, neither
                    // branch runs and the activity still releases the controller and closes below.
                    UMTokenRet tokenRet = UMTokenRet.fromJson(s);
                    if ("700000".equals(tokenRet.getCode())) {
                        finish();
                    } else {
                        showToast(R.string.one_key_login_fail_switch);
                        onFallbackLogin();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                authController.release();
                finish();
            }

            @Override
            public void onTokenSuccess(String s) {
                hideLoading();
                try {
                    UMTokenRet tokenRet = UMTokenRet.fromJson(s);
                    // This code only logs, since the loading indicator was already hidden above.
                    if ("600001".equals(tokenRet.getCode())) {
                        AppLogger.debug("唤起授权页成功：" + s);
                    }
                    // Only this code releases the controller and delivers the token.
                    if ("600000".equals(tokenRet.getCode())) {
                        AppLogger.debug("获取token成功：" + s);
                        authController.release();
                        onLoginSuccess(tokenRet.getToken());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        verifyHelper = UMVerifyHelper.getInstance(this, tokenListener);
        verifyHelper.setAuthSDKInfo(BaseRuntimeData.getInstance().getAppConfig().umengOneKeySecret);
        verifyHelper.setLoggerEnable(BaseRuntimeData.getInstance().getAppConfig().debug);
    }

    public void onLoginSuccess(String token) {
        AppLogger.debug("登陆成功 token：" + token);
        // Subclasses that override this must call super, or the login page stays open.
        verifyHelper.quitLoginPage();
    }


    @Override
    public void onFallbackLogin() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the resume event on to the auth page controller created in onInit.
        authController.onResume();
    }

}
