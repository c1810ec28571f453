package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Device values sent with every request: the device number ("dno") and the network type ("net").
 */
public class DeviceUtils {

    /** The system's ANDROID_ID; getDeviceIdSecondary when there is none. */
    public static String getDeviceId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger.logError("getDeviceId:" + e.getMessage());
        }
        return TextUtils.isEmpty(androidId) ? getDeviceIdSecondary() : androidId;
    }

    /** An id made from the build's hardware values alone: the MD5 hex of them joined. */
    public static String getDeviceIdSecondary() {
        String values = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return AppUtils.md5Hex(values.getBytes());
    }

    /** "wifi", "mobile", another network's type name in lower case, or "none". */
    public static String getNetType(Context context) {
        NetworkInfo info = NetworkUtils.getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return String.valueOf(info.getTypeName()).toLowerCase();
    }
}
