// Stand-in for Umeng push (not served): registers no device; register() reports failure. No
// message arrives by itself: receive() and click() hand one to the app's handlers when a test
// calls them.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent instance;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;
    private int displayNotificationNumber;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public static void setup(Context context, String appKey, String messageSecret) {
    }

    public void onAppStart() {
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public String getRegistrationId() {
        return "";
    }

    /** A notification message arrives: the message handler gets it; false when none is set. */
    public boolean receive(Context context, UMessage msg) {
        if (messageHandler == null) return false;
        messageHandler.dealWithNotificationMessage(context, msg);
        return true;
    }

    /** The user taps the message's notification: the click handler launches the app. */
    public boolean click(Context context, UMessage msg) {
        if (clickHandler == null) return false;
        clickHandler.launchApp(context, msg);
        return true;
    }

    public void register(final UPushRegisterCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "push is not available");
            }
        });
    }
}
