/*
 * Abstract, process-wide holder of application state: context, config, current activity, the
 * logged-in user and the push token. Startup has two phases. init stores the context and config,
 * sets up logging, restores the user from preferences, opens the function router and
 * pre-initialises Umeng. initTwo then loads version info, installs the default HTTP configuration
 * with its common parameters, and finishes the Umeng setup, which registers push when it is
 * enabled. Login state, session id and profile live in PrefsHelper preferences, and the setters
 * update both the in-memory User from getUser and the matching preference key; subclasses supply
 * getUser and can extend the restore and logout steps.
 */
package com.app.module;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.app.base.CoreActivity;
import com.app.module.bean.Location;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import app.api.impl.ImageLoaders;
import app.http.HttpClient;
import app.http.HttpConfig;
import app.prefs.PrefsHelper;
import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.Logger;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * 运行数据
 */
public abstract class RuntimeData {

    /**
     * APP上下文
     */
    public Application context;

    /**
     * APP配置信息
     */
    public AppConfig appConfig = null;

    /**
     * 获取APP配置信息
     *
     * @return APP配置信息
     */
    public AppConfig getAppConfig() {
        // Null until init runs; getUrl and initTwo dereference it, so both need init to have been
        // called first.
        return this.appConfig;
    }

    /**
     * 当前显示的activity
     */
    public CoreActivity currentActivity = null;

    /**
     * 设置当前显示的activity
     *
     * @param activity activity
     */
    public void setCurrentActivity(CoreActivity activity) {
        // Held until it is replaced here or cleared by appExit.
        this.currentActivity = activity;
    }

    /**
     * 获取当前显示的activity
     *
     * @return activity
     */
    public CoreActivity getCurrentActivity() {
        return this.currentActivity;
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public abstract User getUser();

    /**
     * 接口地址
     *
     * @param action 操作接口路径
     * @return 操作接口完整路径
     */
    public String getUrl(String action) {
        // With no configured base URL this returns an empty string without looking at action.
        // Otherwise it joins the two with a single slash at the join: base "b" with "user/login"
        // or with "/user/login" gives "b/user/login" either way.
        String url = appConfig.url;
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return action.startsWith("/") ? (url + action) : (url + "/" + action);
    }

    /**
     * 初始化
     *
     * @param context   APP上下文
     * @param appConfig APP配置信息
     */
    public void init(Application context, AppConfig appConfig) {
        this.context = context;
        this.appConfig = appConfig;
        // Logging is configured first, so the messages below already follow the debug flag and
        // tag.
        Logger.enabled = appConfig.debug;
        Logger.defaultTag = appConfig.tagName;
        // Restoring the user needs this.context, assigned above, to reach preferences.
        initLoginUser();
        ImageLoaders.getInstance().init(context);
        Logger.logInfo("打开数据库");
        // appFunctionRouter defaults to null in AppConfig, so the caller must set it before
        // calling init.
        appConfig.appFunctionRouter.open();
        // Only Umeng's pre-initialisation happens here; the full UMConfigure.init runs later in
        // initUmeng, called from initTwo.
        preInit(this.context);
    }

    /**
     * 初始化二次
     */
    public void initTwo(Application context) {
        // Keeps the context from init when one is stored; the argument is used only when none is
        // stored, for example after appExit. appConfig still has to come from init.
        if (this.context == null) {
            this.context = context;
        }
        // Version info is loaded before initHttp because the verc and ver parameters are read from
        // appConfig.
        this.appConfig.initVersionInfo(this.context);
        initHttp();
        // When UMUtils.isMainProgress returns true, the Umeng setup moves to a new thread and
        // initTwo returns without waiting; otherwise it runs inline on the caller.
        boolean mainProgress = UMUtils.isMainProgress(this.context);
        Logger.logInfo("是否主线程:" + mainProgress);

        if (mainProgress) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initUmeng();
                }
            }).start();
        } else {
            initUmeng();
        }

    }

    /**
     * 退出APP时清空引用
     */
    public void appExit() {
        // Methods here reach preferences through this.context, so after this init or initTwo must
        // set it again before they are used.
        this.currentActivity = null;
        this.context = null;
    }

    /**
     * 初始化Http框架
     */
    private void initHttp() {
        // Builds the parameter set sent with every request and installs it as HttpClient's
        // default; later changes go through putCommonParam in setSid and updateLocation.
        HttpConfig httpConfig = new HttpConfig();
        httpConfig.setEnabled(true);
        httpConfig.setDebug(appConfig.debug);
        httpConfig.setTagName(appConfig.tagName);
        httpConfig.addCommonParam("pf", "android");
        // For the product code "BirthdayAssistant" some parameter names differ (pf_ver instead of
        // pfVer, productCode instead of code), and the device id source below is chosen
        // differently.
        if (TextUtils.equals(appConfig.code, "BirthdayAssistant")) {
            httpConfig.addCommonParam("pf_ver", Build.VERSION.RELEASE);
        } else {
            httpConfig.addCommonParam("pfVer", Build.VERSION.RELEASE);
        }
        httpConfig.addCommonParam("man", Build.MANUFACTURER);
        httpConfig.addCommonParam("model", Build.MODEL);
        httpConfig.addCommonParam("verc", "" + appConfig.versionCode);
        httpConfig.addCommonParam("ver", appConfig.versionName);
        // lat and lon start empty and are replaced by updateLocation once a location is known.
        httpConfig.addCommonParam("lat", "");
        httpConfig.addCommonParam("lon", "");
        httpConfig.addCommonParam("net", DeviceUtils.getNetType(context));
        if (TextUtils.equals(appConfig.code, "BirthdayAssistant")) {
            httpConfig.addCommonParam("productCode", appConfig.code);
        } else {
            httpConfig.addCommonParam("code", appConfig.code);
        }
        // sid is added only when one is stored from an earlier session; otherwise setSid adds it
        // once a session exists.
        String sid = getSid();
        if (!TextUtils.isEmpty(sid)) {
            httpConfig.addCommonParam("sid", sid);
        }
        httpConfig.addCommonParam("fr", appConfig.channel);
        httpConfig.addCommonParam("tz", AppUtils.getTimeZoneOffset());

        String ckey = AppUtils.getAppSignatureMd5(context);
        Logger.logInfo("当前cky:" + ckey);
        httpConfig.addCommonParam("ckey", ckey);
        // For that product the secondary device id is used only when the "activity" preference is
        // true and no "randomString" is stored. For example, activity true with an empty
        // randomString takes the secondary id, while activity false or a stored randomString uses
        // getDeviceId, as every other product does.
        if (TextUtils.equals(appConfig.code, "BirthdayAssistant")) {
            String randomString = PrefsHelper.getInstance(context).getString("randomString");
            if (PrefsHelper.getInstance(context).getBoolean("activity") && TextUtils.isEmpty(randomString)) {
                String deviceIdSecondary = DeviceUtils.getDeviceIdSecondary();
                Logger.logInfo("第二种方法获取设备id:" + deviceIdSecondary);
                httpConfig.addCommonParam("dno", deviceIdSecondary);
            } else {
                String deviceId = DeviceUtils.getDeviceId(context);
                httpConfig.addCommonParam("dno", deviceId);
                Logger.logInfo("第一种方法获取设备id:" + deviceId);
            }
        } else {
            httpConfig.addCommonParam("dno", DeviceUtils.getDeviceId(context));
        }
        Logger.logInfo("当前httpConfig：" + httpConfig + " 公共参数数量:" + httpConfig.getCommonParams().size());
        HttpClient.getInstance().setDefaultConfig(httpConfig);
    }

    /**
     * 初始化 U-Mang push
     */
    private void initUmeng() {
        // Uses the same key and channel as preInit; the push token and vendor channels are
        // registered only when appConfig.push is true, its default.
        Logger.logInfo(" initUmeng manufacturerPush:" + appConfig.push);
        UMConfigure.init(this.context, appConfig.umengKey, appConfig.channel, UMConfigure.DEVICE_TYPE_PHONE, appConfig.umengMessageSecret);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        if (appConfig.push) {
            initPushToken();
            registerDeviceChannel();
        }
    }

    /**
     * 初始化推送相关的token
     */
    private void initPushToken() {
        // 获取消息推送代理实例.
        PushAgent instance = PushAgent.getInstance(getContext());
        Logger.logInfo("RuntimeData registerDeviceChannel initPushToken:" + appConfig.push + " getContext:" + getContext());

        // 推送消息相关设置
        pushSetting(context);

        // 注册推送服务
        instance.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The token arrives asynchronously, so getPushToken returns null until this
                // callback runs and stays null after a failure, which is only logged.
                RuntimeData.this.pushToken = deviceToken;
                Logger.logInfo("注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.logError("register failure：--> code:" + s + ",desc:" + s1);
            }
        });
    }

    /**
     * 通用初始化
     *
     * @param context 上下文
     */
    private void preInit(Context context) {
        // Called at the end of init, before initTwo's full initialisation; setup and preInit
        // receive the same Umeng key, secret and channel that initUmeng uses later.
        Logger.logInfo("preInit");
        // 设置日志打印是否开启
        UMConfigure.setLogEnabled(appConfig.debug);

        // 友盟推送的初始化
        PushAgent.setup(context, appConfig.umengKey, appConfig.umengMessageSecret);

        // 友盟基础的初始化
        UMConfigure.preInit(context, appConfig.umengKey, appConfig.channel);
    }

    /**
     * Push推送相关设置
     */
    public static void pushSetting(Context context) {
        // Static, so it needs only a context; initPushToken calls it before register, so the
        // handlers are in place before registration.
        Logger.logInfo("RuntimeData pushSetting");
        // 获取消息推送代理实例.
        PushAgent instance = PushAgent.getInstance(context);

        // 消息推送角标设置
        instance.setDisplayNotificationNumber(0);

        // 友盟消息推送
        instance.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Each handler calls the SDK default first and only adds logging, so display and
                // click behaviour stay the library's own.
                super.dealWithCustomMessage(context, msg);
                Logger.logInfo("custom receiver:" + msg.getRaw().toString());
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                Logger.logInfo("notification receiver:" + msg.getRaw().toString());
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                return super.getNotification(context, msg);
            }
        });

        // 友盟推送点击回调
        instance.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                Logger.logInfo("click launchApp: " + msg.getRaw().toString());
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                Logger.logInfo("click openActivity: " + msg.getRaw().toString());
            }

            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context, msg);
                Logger.logInfo("click dismissNotification: " + msg.getRaw().toString());
            }
        });
    }

    /**
     * 注册安卓通道
     */
    private void registerDeviceChannel() {
        // Xiaomi and Oppo take credentials from AppConfig, while Huawei and Vivo take only the
        // context; getContext() and context refer to the same field.
        Logger.logInfo("RuntimeData registerDeviceChannel");

        // 注册小米推送
        MiPushRegistar.register(getContext(), appConfig.xiaomiId, appConfig.xiaomiKey);

        // 注册华为推送
        HuaWeiRegister.register(context);

        // 注册Oppo推送
        OppoRegister.register(context, appConfig.oppoAppKey, appConfig.oppoAppSecret);

        // 注册Vivo推送
        VivoRegister.register(context);
    }

    /**
     * 注销用户
     *
     * @param sid 会话ID
     */
    public void logout(String sid) {
        // The steps run in order: clear the login flag (which also signs off analytics), store the
        // new sid if it is not empty, then blank the profile fields and store them through
        // setUser. summary, sex and weixinUnionid are not blanked here.
        setLoginStatus(false);
        if (!TextUtils.isEmpty(sid)) {
            setSid(sid);
        }
        User user = getUser();
        user.setId("");
        user.setName("");
        user.setNickname("");
        user.setWeixinToken("");
        user.setQqToken("");
        user.setPhone("");
        user.setAvatarUrl("");
        user.setVipLevel(0);
        user.setVipExpireAt(0);
        setUser(user);
    }

    /**
     * 设置手机号
     *
     * @param phone 手机号码
     */
    public void setPhone(String phone) {
        // Updates memory and preferences together, so a later initLoginUser restores the same
        // phone.
        getUser().setPhone(phone);
        PrefsHelper.getInstance(this.context).putString("phone", phone);
    }

    /**
     * 设置会员信息
     *
     * @param vipLevel    会员等级
     * @param vipExpireAt 会员过期时间
     */
    public void setVipInfo(int vipLevel, long vipExpireAt) {
        getUser().setVipLevel(vipLevel);
        getUser().setVipExpireAt(vipExpireAt);
        PrefsHelper.getInstance(this.context).putInt("vipLevel", vipLevel);
        PrefsHelper.getInstance(this.context).putLong("vipExpireAt", vipExpireAt);
    }

    /**
     * 获取会话ID
     *
     * @return 会话ID
     */
    public String getSid() {
        // Read from preferences on each call rather than cached, so it needs a context to be set.
        return PrefsHelper.getInstance(this.context).getString("sid");
    }

    /**
     * 设置会话ID
     *
     * @param sid 会话ID
     */
    public void setSid(String sid) {
        // A null or empty sid is ignored, so a stored session id is never replaced by a blank one.
        // The new value also goes into HttpClient's common parameters, so later requests carry it
        // without initHttp running again.
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        PrefsHelper.getInstance(this.context).putString("sid", sid);
        HttpClient.getInstance().putCommonParam("sid", sid);
    }

    /**
     * 初始化登录用户
     */
    public void initLoginUser() {
        // Runs only when login_state is true and reads back the keys setUser writes, with 0 as the
        // default for sex, vipLevel and vipExpireAt; weixinUnionid, written by setThirdAuth, is
        // not read here.
        if (isLogin()) {
            getUser().setId(PrefsHelper.getInstance(this.context).getString("id"));
            getUser().setName(PrefsHelper.getInstance(this.context).getString("name"));
            getUser().setNickname(PrefsHelper.getInstance(this.context).getString("nickname"));
            getUser().setAvatarUrl(PrefsHelper.getInstance(this.context).getString("avatarUrl"));
            getUser().setSummary(PrefsHelper.getInstance(this.context).getString("summary"));
            getUser().setPhone(PrefsHelper.getInstance(this.context).getString("phone"));
            getUser().setSex(PrefsHelper.getInstance(this.context).getInt("sex", 0));
            getUser().setQqToken(PrefsHelper.getInstance(this.context).getString("qqToken"));
            getUser().setWeixinToken(PrefsHelper.getInstance(this.context).getString("weixinToken"));
            getUser().setVipLevel(PrefsHelper.getInstance(this.context).getInt("vipLevel", 0));
            getUser().setVipExpireAt(PrefsHelper.getInstance(this.context).getLong("vipExpireAt", 0L));
        }
    }

    /**
     * 获取判断是否是登录
     *
     * @return true：已经登录, false:未登录
     */
    public boolean isLogin() {
        return PrefsHelper.getInstance(this.context).getBoolean("login_state");
    }

    /**
     * 设置是否是登录
     *
     * @param loginStatus true：已经登录, false:未登录
     */
    public void setLoginStatus(boolean loginStatus) {
        PrefsHelper.getInstance(this.context).putBoolean("login_state", loginStatus);
        if (loginStatus) {
            // Sign-in reports getUser().getId(), so the user's id should already be set when this
            // is called with true.
            MobclickAgent.onProfileSignIn(getUser().getId());
        } else {
            MobclickAgent.onProfileSignOff();
        }
    }

    /**
     * 设置用户登录信息
     *
     * @param user 用户登录信息
     */
    public void setUser(User user) {
        // Stores the profile fields but not the login flag, password, weixinUnionid or
        // firstRegister; login state is set separately through setLoginStatus.
        PrefsHelper.getInstance(this.context).putString("id", user.getId());
        PrefsHelper.getInstance(this.context).putString("name", user.getName());
        PrefsHelper.getInstance(this.context).putString("nickname", user.getNickname());
        PrefsHelper.getInstance(this.context).putString("avatarUrl", user.getAvatarUrl());
        PrefsHelper.getInstance(this.context).putString("summary", user.getSummary());
        PrefsHelper.getInstance(this.context).putString("phone", user.getPhone());
        PrefsHelper.getInstance(this.context).putInt("sex", user.getSex());
        PrefsHelper.getInstance(this.context).putString("qqToken", user.getQqToken());
        PrefsHelper.getInstance(this.context).putString("weixinToken", user.getWeixinToken());
        PrefsHelper.getInstance(this.context).putInt("vipLevel", user.getVipLevel());
        PrefsHelper.getInstance(this.context).putLong("vipExpireAt", user.getVipExpireAt());
    }

    /**
     * 获取推送token
     *
     * @return 推送的token
     */
    public String getPushToken() {
        return this.pushToken;
    }

    /**
     * 推送的TOKEN
     */
    public String pushToken;

    /**
     * 第三方登录信息
     *
     * @param authType  认证类型
     * @param authToken 认证令牌
     * @param unionid   微信的unionid
     */
    public void setThirdAuth(String authType, String authToken, String unionid) {
        // Only "qq" and "weixin" are recognised and any other type is ignored; unionid is stored
        // only for weixin.
        if (TextUtils.equals(authType, "qq")) {
            getUser().setQqToken(authToken);
            PrefsHelper.getInstance(this.context).putString("qqToken", authToken);
        } else if (TextUtils.equals(authType, "weixin")) {
            getUser().setWeixinToken(authToken);
            PrefsHelper.getInstance(this.context).putString("weixinToken", authToken);
            getUser().setWeixinUnionid(unionid);
            PrefsHelper.getInstance(this.context).putString("weixinUnionid", unionid);
        }
    }

    // 当前运行APP的上下文
    public Application getContext() {
        return this.context;
    }

    // 设置定位信息
    public void updateLocation(Location location) {
        // A null location is ignored; otherwise the coordinates become strings that replace the
        // empty lat and lon set in initHttp.
        if (location != null) {
            HttpClient.getInstance().putCommonParam("lat", "" + location.getLatitude());
            HttpClient.getInstance().putCommonParam("lon", "" + location.getLongitude());
        }
    }

}
