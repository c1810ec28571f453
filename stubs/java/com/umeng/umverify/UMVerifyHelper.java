// Stand-in for Umeng U-Verify one-click login (not served): one-click login is not available; getLoginToken reports failure to the token listener.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMActivityResultListener;
import com.umeng.umverify.listener.UMAuthListener;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.util.ArrayList;
import java.util.List;

public class UMVerifyHelper {
    /** Code of the failure reported: the terminal does not support one-click login. */
    public static final String CODE_NOT_AVAILABLE = "600024";

    private UMTokenResultListener tokenResultListener;
    private UMActivityResultListener activityResultListener;
    private UMAuthUIControlClickListener uiClickListener;
    private UMAuthListener authListener;
    private UMAuthUIConfig authUIConfig;
    private final List<UMAuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();

    private UMVerifyHelper(UMTokenResultListener listener) {
        this.tokenResultListener = listener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper(listener);
    }

    public void setAuthSDKInfo(String secret) {
    }

    public void setLoggerEnable(boolean enable) {
    }

    /**
     * The listeners and configs set here are only stored and never called or read, since no auth
     * page is ever shown.
     */
    public void setActivityResultListener(UMActivityResultListener listener) {
        activityResultListener = listener;
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthListener(UMAuthListener listener) {
        authListener = listener;
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        authUIConfig = config;
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void quitLoginPage() {
    }

    /** Reports, on the main thread, that no token can be had. */
    public void getLoginToken(Context context, int timeout) {
        // No carrier request is made and the timeout is ignored; each call posts onTokenFailed
        // with this JSON to the main thread, so callers always take their failure path.
        final UMTokenResultListener listener = tokenResultListener;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed("{\"code\":\"" + CODE_NOT_AVAILABLE + "\",\"msg\":\"one-click login is not available\"}");
            }
        });
    }
}
