/*
 * Holds app-wide static settings that other classes read directly: the runtime permissions to
 * request, a debug flag, the app name, an RSA public key, and app ids, keys and secrets for
 * external SDKs. UrlRouter passes wechatAppId to the WeChat API. Every field except the permission
 * array is public and non-final, so any code can change it at runtime.
 */
package app.config;

import android.Manifest;

public class AppConfig2 {

    /**
     * final fixes only the array reference, so its entries can still be reassigned.
     */
    public static final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };
    /**
     * Starts as false and is not final, so it can be switched while the app runs.
     */
    public static boolean debug = false;

    public static String pushAppId = "YOUR_PUSH_APP_ID";
    public static String pushAppSecret = "YOUR_PUSH_APP_SECRET";

    public static String rsaPublicKey = "AEfFT1YdET05Zt55FDz9ckvA+s/HWEfhlWNgypRxyIih3tLoPLz4zZ9suiA2bTjr5d7y+YvUIJwiQIzD51jKRZ64yJF/uuSzmsDMk8H8hu7fwfk/FAODawXy7TzYWfdpJdAUmX8TmeL1OehMWIOBVsikXFGoR3NH7vrZHFTtcIgg7nHsLuyBWI4AvyXfSmWguwVQxN2USgdu/0GoWg4PISooD4c6fVWo8Xqt0XAihmzUCRH9ii41e5QNFFhWcbwR+OHqNFw5LiwIBnnrx0cYTOdB0ZmW8pw3KcgpmWj4YVFbl9MI6IfvCl0oifgzdjug";

    public static String qqAppId = "YOUR_QQ_APP_ID";
    public static String xiaomiAppId = "YOUR_XIAOMI_APP_ID";
    public static String xiaomiAppKey = "YOUR_XIAOMI_APP_KEY";
    public static String xiaomiAppSecret = "YOUR_XIAOMI_APP_SECRET";
    public static String huaweiAppSecret = "YOUR_HUAWEI_APP_SECRET";

    public static String appName = "BirthdayAssistant";
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static String wechatAppSecret = "YOUR_WECHAT_APP_SECRET";

    public static String oppoAppKey = "YOUR_OPPO_APP_KEY";
    public static String oppoAppId = "YOUR_OPPO_APP_ID";

    public static String meizuAppId = "YOUR_MEIZU_APP_ID";
    public static String meizuAppKey = "YOUR_MEIZU_APP_KEY";
    public static String meizuAppSecret = "YOUR_MEIZU_APP_SECRET";



}
