// Stand-in for Umeng U-Verify one-click login (not served): auth page events.
package com.umeng.umverify.listener;

public interface UMAuthListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
