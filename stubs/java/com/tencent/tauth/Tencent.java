// Stand-in for the QQ Connect SDK (not served): QQ is not available; the session is never valid and login and share report an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** Error code reported for every call: QQ is not available here. */
    public static final int ERROR_NOT_AVAILABLE = -6;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    static void reportUnavailable(final IUiListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ is not available", null));
            }
        });
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public boolean handleLoginData(Intent data, IUiListener listener) {
        return false;
    }

    /**
     * Always posts an ERROR_NOT_AVAILABLE error to the main thread and returns -1, while the real
     * SDK opens a QQ or web login.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        reportUnavailable(listener);
        return -1;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportUnavailable(listener);
    }

    /**
     * Always false here, even when QQ is installed on the device.
     */
    public boolean isQQInstalled(Context context) {
        return false;
    }

    public boolean isSessionValid() {
        return false;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void logout(Context context) {
        token.setAccessToken(null);
        token.setOpenId(null);
    }
}
