/*
 * Static helpers over Android system services: clipboard, MD5 hex hashing, package, version and
 * signature lookups, file URIs, and intents that open files, apps, the market and settings pages.
 * The signature path runs from getAppSignatureMd5 to getAppSignature, which matches the package
 * name in the runtime app config, and then to md5Hex. Each method that starts an activity adds
 * FLAG_ACTIVITY_NEW_TASK so a non-activity context can launch it. Most of them catch a failed
 * startActivity rather than passing it on.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.api.impl.AppRuntimeImpl;

public class AppUtils{

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null label is allowed; the text is stored as a plain-text clip.
        ClipData label = ClipData.newPlainText(null, text);
        clipboardManager.setPrimaryClip(label);
    }

    /**
     * Performs the MD5 stuff.
     *
     * @return The MD5 hash.
     */
    public static String md5Hex(byte[] value) {
        // Each of the 16 digest bytes becomes two lowercase hex chars, giving 32 chars. If MD5 is
        // unavailable, the result is "".
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(value);
            byte[] result = md5.digest();
            for (int i = 0; i < result.length; i++) {
                // Masking turns the signed byte into 0..255, so -1 becomes 255 and prints "ff"
                // instead of a sign-extended value.
                int temp = result[i] & 0x000000FF;
                // One-digit values get a leading zero, e.g. 10 gives "a" and is written as "0a".
                if (Integer.toHexString(temp).length() == 1) {
                    sb.append("0").append(Integer.toHexString(temp));
                } else {
                    sb.append(Integer.toHexString(temp));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String getAppSignatureMd5(Context context) {
        String signature = AppUtils.getAppSignature(context);
        // A null signature (no context or no matching package) and an empty one both give
        // "unknown".
        if (TextUtils.isEmpty(signature)) {
            return "unknown";
        }else {
            // getBytes uses the platform default charset.
            return md5Hex(signature.getBytes());
        }
    }


    /**
     * Builds offset text from the short display name. For example, "GMT+08:00" gives the sign "+"
     * and the first two digits "08", which Integer.valueOf turns into 8, so the result is "+8".
     * Minutes are dropped, so "GMT-05:30" gives "-5". A name with neither a sign nor two digits
     * gives "".
     */
    public static String getTimeZoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        String time = tz.getDisplayName(false, TimeZone.SHORT);
        String fuhao;
        Pattern pFuhao = Pattern.compile("[-+]");
        Matcher matchFuhao = pFuhao.matcher(time);
        if (matchFuhao.find()) {
            fuhao = matchFuhao.group();
        } else {
            fuhao = "";
        }
        Pattern p = Pattern.compile("\\d{2}");
        Matcher m = p.matcher(time);
        if (m.find()) {
            fuhao = fuhao + Integer.valueOf(m.group());
        }

        return fuhao;
    }

    public static String getPackageName(Context context) {
        String packageName = "";
        try {
            // Any failure leaves the empty default in place.
            packageName = context.getPackageName();
        } catch (Exception ignore) {
        }
        return packageName;
    }

    public static String randomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // 62 is the alphabet length, so indexes 0..61 each pick one letter or digit. A length
            // of 0 or less gives "".
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    public static String getAppSignature(Context context) {
        if(context == null)
            return null;

        PackageManager pm = context.getPackageManager();
        // Scans every installed package with its signatures and matches on the runtime config's
        // packageName, not on context.getPackageName().
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        for(int i = 0; i < packageInfoList.size(); i++){
            PackageInfo info = packageInfoList.get(i);
            if(info.packageName.equals(AppRuntimeImpl.getInstance().getRuntimeData().getAppConfig().packageName)){
                // Only the first signature of the matching package is used, in its char-string
                // form.
                return info.signatures[0].toCharsString();
            }
        }

        // Null when no installed package has that name.
        return null;
    }


    public static Uri getFileUri(Context context, File file){
        if (context == null || file == null) {
            // Both arguments are required; either one being null throws at once.
            throw new NullPointerException();
        }
        Uri uri;
        // API 24 and above need a content URI from FileProvider, under the authority
        // "<package>.fileprovider".
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static int  getVersionCode(Context context){
        int versionCode = 0;
        try {
            // Any lookup failure gives 0.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    public static String  getVersionName(Context context){
        String versionName = "";
        try {
            // Any lookup failure gives the empty string.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    public static boolean isActivityGone(Activity activity) {
        // isDestroyed exists only from API 17, so below that only null and finishing count as
        // gone.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    public static boolean isWeChatInstalled(Context context){
        // The first pass compares every installed package name, ignoring case, and logs each one.
        List<PackageInfo> packages =context.getPackageManager().getInstalledPackages(0);
        if(packages != null){
            for(int i =0; i< packages.size(); i++){
                String packageName= packages.get(i).packageName;
                Logger.logInfo("包名:"+packageName);
                if(packageName.equalsIgnoreCase("com.tencent.mm")){
                    return true;
                }
            }
        }
        // The fallback pass counts any activity resolving ACTION_MAIN with MATCH_ALL whose package
        // equals the name exactly.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
        for (ResolveInfo resolveInfo : infos) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo == null || !TextUtils.equals("com.tencent.mm", activityInfo.packageName)) {
            } else {
                return true;
            }
        }
        return false;
    }


    public static void installApk(Context context, String apkPath) {
        File apk = new File(apkPath);
        // The MIME type is used only below API 24; see openFile.
        openFile(context, apk, "application/vnd.android.package-archive");
    }

    public static void openFile(Context context,File file, String MIMEType) throws ActivityNotFoundException {
        Intent intent = new Intent ();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // From API 24 the file goes through the FileProvider as a content URI with read
        // permission. There the type comes from the content resolver instead of MIMEType.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
        } else {
            // Below API 24, getFileUri gives a file URI, and the passed MIMEType is set.
            intent.setDataAndType(getFileUri(context,file), MIMEType);
        }
        // A failed startActivity is logged and swallowed, so callers see no exception from this
        // call.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo("没有找到打开此类文件的程序");
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws for a package that is not installed, which maps to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Starts the launcher screen of an installed app; false when it has none. */
    public static boolean openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // NEW_TASK lets a non-activity context start the app; a failure of startActivity is not
        // caught here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Opens an app's page in the app market; false when no market is installed. */
    public static boolean openMarket(Context context, String packageName) {
        // The market scheme goes to whichever installed store handles it; the package name is
        // inserted without encoding.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.logInfo("没有找到应用市场");
            return false;
        }
    }

    /** True when the user has turned off this app's notifications. */
    public static boolean needsNotificationPermission(Context context) {
        return !NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** The system page of this app's notifications (API 26 and up), else its details page. */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        startSettings(context, intent);
    }

    /** The system page where the user grants access to usage statistics. */
    public static void openUsageStatsSettings(Context context) {
        startSettings(context, new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    /**
     * Callers build the intent; a missing settings page is logged, not thrown.
     */
    public static void startSettings(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logInfo("没有找到设置页面");
        }
    }
}
