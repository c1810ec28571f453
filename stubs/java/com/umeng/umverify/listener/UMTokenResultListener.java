// Stand-in for Umeng U-Verify one-click login (not served): receives the token result as JSON.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
