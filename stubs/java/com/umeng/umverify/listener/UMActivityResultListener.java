// Stand-in for Umeng U-Verify one-click login (not served): results of activities the auth page starts.
package com.umeng.umverify.listener;

import android.content.Intent;

public interface UMActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
