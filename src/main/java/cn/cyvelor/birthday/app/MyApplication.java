/*
 * Sets up the application. onCreate runs setup only in the main process. It fills an AppConfig
 * with the backend URL, debug flag, URL router, channel, push and login keys, package name and
 * image host, then hands it to BaseRuntimeData. Last it starts the ad SDK and, in debug builds,
 * Stetho. onNewActivity watches each new activity and, when a gateway login activity opens while
 * LoginActivity is the current screen, attaches the new activity to that screen.
 */
package cn.cyvelor.birthday.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import cn.cyvelor.birthday.activity.LoginActivity;

import com.app.base.CoreActivity;
import com.app.base.CoreApplication;
import com.app.module.AppConfig;
import com.app.module.BaseRuntimeData;
import com.facebook.stetho.Stetho;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.qq.e.comm.managers.GDTAdSdk;

import app.config.AppConfig2;
import app.config.UrlRouter;

import app.api.impl.AppRuntimeImpl;
import app.util.AppUtils;
import app.util.Logger;

import java.util.List;

public class MyApplication extends CoreApplication {


    @Override
    public void onNewActivity(Activity activity) {
        super.onNewActivity(activity);

        CoreActivity coreActivity = BaseRuntimeData.getInstance().getCurrentActivity();
        // All three tests must pass: there is a tracked current activity, the new activity is the
        // gateway login type, and the current screen is LoginActivity. Otherwise nothing is
        // attached.
        if (coreActivity != null && activity instanceof LoginAuthActivity && coreActivity instanceof LoginActivity) {
            Logger.logInfo("把umeng的activity设置到登陆界面去 activity:" + activity);
            ((LoginActivity) coreActivity).attachActivity(activity);
        }
    }

    /**
     * Finds the name of the process with the given pid by scanning the running app processes.
     * Returns null when the system gives no list or no entry matches.
     */
    public final String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public void initRuntimeTwo() {
        BaseRuntimeData.getInstance().initTwo(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //只在主进程中初始化
        String processName = getProcessName(this, android.os.Process.myPid());
        // An unknown name, or any process whose name differs from the package name, leaves
        // onCreate here, so the runtime setup below happens only in the main process.
        if (TextUtils.isEmpty(processName)) {
            return;
        } else {
            if (!processName.equals(AppUtils.getPackageName(getBaseContext()))) {
                return;
            }
        }
        AppRuntimeImpl.getInstance().setRuntimeData(BaseRuntimeData.getInstance());
        AppConfig appConfig = new AppConfig();
       // The backend URL and the image URL below come from system properties, each with a built-in
       // default.
       appConfig.url = System.getProperty("birthday.backend.url", "https://www.backend.example/service");
        appConfig.debug = AppConfig2.debug;
        appConfig.appFunctionRouter = new UrlRouter();
        appConfig.channel = "market_oppo_01";
        appConfig.umengKey = AppConfig2.pushAppId;
        appConfig.umengMessageSecret = AppConfig2.pushAppSecret;
        appConfig.umengOneKeySecret = AppConfig2.rsaPublicKey;
        appConfig.xiaomiId = AppConfig2.xiaomiAppId;
        appConfig.xiaomiKey = AppConfig2.xiaomiAppKey;
        appConfig.oppoAppKey = AppConfig2.xiaomiAppSecret;
        appConfig.oppoAppSecret = AppConfig2.huaweiAppSecret;
        appConfig.packageName = "cn.cyvelor.birthday";
        appConfig.code = AppConfig2.appName;
        appConfig.imageCloudUrl = System.getProperty("birthday.image.url", "http://image.backend.example/");
        BaseRuntimeData.getInstance().init(this, appConfig);

        Logger.logInfo("MyApplication onCreate");
        GDTAdSdk.init(this, AppConfig2.oppoAppId);
        if (AppConfig2.debug) {
            Stetho.initializeWithDefaults(this);
        }
    }
}
