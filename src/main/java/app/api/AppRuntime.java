/*
 * Declares the runtime services the app reaches through ApiFactory.appRuntime(): starting
 * activities with flags, a request code, a string or a Form, a key-value parameter store, URL
 * building, and access to the user, login state, current activity and application context.
 */
package app.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.app.module.RuntimeData;
import com.app.module.User;
import com.app.module.form.Form;

import app.glide.FunctionRouter;

/**
 * 应用运行时管理接口
 * 提供应用运行时的相关操作
 */
public interface AppRuntime {

    void startActivityForResult(Class<? extends Activity> target, int requestCode);
    void putParam(String key, Object value);
    String buildUrl(String url);
    <T> T getIntentParam(Intent intent);
    String getIntentString(Intent intent);
    void setRuntimeData(RuntimeData baseRuntimeData);
    void startActivity(Class<? extends Activity> target);
    Application getAppContext();
    Activity getCurrentActivity();
    void startActivityWithFlags(Class<? extends Activity> target, int flag);
    FunctionRouter getFunctionRouter();
    User getUser();
    void startActivityWithParam(Class<? extends Activity> target, String param);
    boolean isLogin();
    void startActivityWithForm(Class<? extends Activity> target, Form Param);
    <T> T getParam(String key, boolean needRemove);
    RuntimeData getRuntimeData();
    void exitApp();
}
