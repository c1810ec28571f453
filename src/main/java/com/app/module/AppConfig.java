/*
 * Holds the settings that RuntimeData reads during startup: server address, debug switch and log
 * tag, Umeng keys and channel, product code, push switch and per-vendor push credentials. The
 * fields are public and are filled by the caller before RuntimeData.init. The only fields the
 * class fills itself are the version ones, through initVersionInfo.
 */
package com.app.module;

import android.content.Context;

import app.glide.FunctionRouter;
import app.util.AppUtils;

/**
 * APP配置信息
 */
public class AppConfig {
    /**
     * 调试状态
     * true：开启调试状态
     * false：关闭调试状态
     */
    public boolean debug = false;

    /**
     * 服务域名
     */
    public String url;

    /**
     * 图片上传云的域名
     */
    public String imageCloudUrl;

    /**
     * APP功能路由表
     */
    public FunctionRouter appFunctionRouter = null;

    /**
     * 日志打印标签
     */
    public String tagName = "ansen";

    /**
     * 友盟渠道
     */
    public String channel = "";

    /**
     * 友盟key
     */
    public String umengKey = "";

    /**
     * 友盟message secret
     */
    public String umengMessageSecret = "";

    /**
     * 友盟oneKey Secret
     */
    public String umengOneKeySecret = "";

    /**
     * APP版本号数字
     */
    public int versionCode = 0;

    /**
     * APP版本名称
     */
    public String versionName = "";

    /**
     * 包名
     */
    public String packageName = "";

    /**
     * 产品编码
     */
    public String code;

    /**
     * 推送的开关
     */
    public boolean push = true;

    /**
     * 小米APPID
     */
    public String xiaomiId;

    /**
     * 小米APPKEY
     */
    public String xiaomiKey;

    /**
     * OPPO的APPKEY
     */
    public String oppoAppKey;

    /**
     * OPPO的appsecret
     */
    public String oppoAppSecret;

    /**
     * 初始化版本信息
     * @param context 上下文
     */
    public void initVersionInfo(Context context) {
        // RuntimeData.initTwo calls this before initHttp, which copies versionCode and versionName
        // into the verc and ver common request parameters.
        this.versionCode = AppUtils.getVersionCode(context);
        this.versionName = AppUtils.getVersionName(context);
    }
}
