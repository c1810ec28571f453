// Stand-in for Aliyun phone-number auth (not served): the auth page activity; it is never opened since one-click login is not available.
package com.mobile.auth.gatewayauth;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
