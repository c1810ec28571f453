/*
 * Holds the host activity, the verify helper and an optional click listener that subclasses share
 * while showing an auth page.
 */
package app.login.ui;

import android.app.Activity;

import com.umeng.umverify.UMVerifyHelper;

/**
 * Base of auth page. Stores activity and the verify helper for later use during auth.
 */
public abstract class AuthPageBase {
    public UMVerifyHelper verifyHelper;
    public Activity activity;

    public AuthListener listener;
    public AuthPageBase(Activity activity, UMVerifyHelper verifyHelper) {
        this.verifyHelper = verifyHelper;
        this.activity = activity;
        this.activity.getApplicationContext();
    }

    public void setListener(AuthListener listener) {
        this.listener = listener;
    }

    public void onInit(){

    }

    /**
     * Clears both helper callbacks and removes any registered custom view and layout configs; call
     * it once the page is no longer shown.
     */
    public void release(){
        verifyHelper.setAuthListener(null);
        verifyHelper.setUIClickListener(null);
        verifyHelper.removeAuthRegisterViewConfig();
        verifyHelper.removeAuthRegisterXmlConfig();
    }
}
