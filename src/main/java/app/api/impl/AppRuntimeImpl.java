/*
 * Reads the user, context and login state from a RuntimeData object set by setRuntimeData, builds
 * server URLs with the session id, and starts activities. Every start method funnels into
 * startActivityInternal. It passes a Form through the shared paramMap under intentParam and a
 * plain string as the str extra, which the started screen reads back with getIntentParam and
 * getIntentString. setRuntimeData must come before any method that reads runtimeData.
 */
package app.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.module.RuntimeData;
import com.app.module.User;
import com.app.module.form.Form;

import app.glide.FunctionRouter;

import java.util.HashMap;

import app.api.AppRuntime;
import app.util.UrlUtils;
import app.http.HttpClient;

public class AppRuntimeImpl implements AppRuntime {
    public static AppRuntimeImpl instance;
    /**
     * Created by the first putParam; while it is null, getParam returns null for every key.
     */
    public HashMap<String, Object> paramMap = null;
    public RuntimeData runtimeData;

    public static AppRuntime getInstance() {
        if (instance == null) {
            instance = new AppRuntimeImpl();
        }
        return instance;
    }

    @Override
    public void startActivityForResult(Class<? extends Activity> target, int requestCode) {
        // The empty string makes startActivityInternal skip the str extra.
        startActivityRequest(target, "", requestCode);
    }

    @Override
    public void putParam(String key, Object value) {
        if (null == paramMap) {
            paramMap = new HashMap<>();
        }
        paramMap.put(key, value);
    }

    @Override
    public String buildUrl(String relativePath) {
        String url = this.runtimeData.getUrl(relativePath);
        // appendSid is called with the session's sid only when the text sid appears nowhere in the
        // URL, so a URL already carrying it is left unchanged.
        if (!url.contains("sid")) {
            url = UrlUtils.appendSid(url, HttpClient.getInstance().getSession().getSid());
        }

        return url;
    }

    @Override
    public <T> T getIntentParam(Intent intent) {
        // The intent argument is not read. The value is removed from paramMap under intentParam,
        // so only the first call after a form launch gets it.
        return this.getParam("intentParam", true);
    }

    @Override
    public String getIntentString(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Returns "" when the intent has no extras; with extras but no str key, Bundle.getString
        // gives null.
        return null == bundle ? "" : bundle.getString("str");
    }

    @Override
    public void setRuntimeData(RuntimeData baseRuntimeData) {
        this.runtimeData = baseRuntimeData;
    }

    @Override
    public void startActivity(Class<? extends Activity> target) {
        // -1 means no flags are set on the intent.
        startActivityWithFlags(target, -1);
    }

    @Override
    public Application getAppContext() {
        return this.runtimeData.getContext();
    }

    @Override
    public Activity getCurrentActivity() {
        return this.runtimeData.getCurrentActivity();
    }

    @Override
    public void startActivityWithFlags(Class<? extends Activity> target, int flag) {
        startActivityInternal(target, null, null, -1, flag);
    }

    @Override
    public FunctionRouter getFunctionRouter() {
        return this.runtimeData.getAppConfig().appFunctionRouter;
    }

    @Override
    public User getUser() {
        return this.runtimeData.getUser();
    }

    @Override
    public void startActivityWithParam(Class<? extends Activity> target, String param) {
        startActivityInternal(target,null,param,-1,-1);
    }

    @Override
    public boolean isLogin() {
        return this.runtimeData.isLogin();
    }

    @Override
    public void startActivityWithForm(Class<? extends Activity> target, Form Param) {
        startActivityInternal(target,Param,"",-1,-1);
    }

    @Override
    public <T> T getParam(String key, boolean needRemove) {
        if (null == paramMap) {
            return null;
        } else {
            Object param = null;
            if (needRemove) {
                param = paramMap.remove(key);
            } else {
                param = paramMap.get(key);
            }

            if (null != param) {
                // This is an unchecked cast: a value of the wrong type fails with
                // ClassCastException where the caller assigns it, not here.
                return (T)param;
            } else {
                return null;
            }
        }
    }

    @Override
    public RuntimeData getRuntimeData() {
        return this.runtimeData;
    }

    @Override
    public void exitApp() {
        this.runtimeData.appExit();
    }

    public final void putFormParam(Form Param) {
        // A null form stores nothing, leaving any earlier intentParam value in place.
        if (null != Param) {
            this.putParam("intentParam", Param);
        }

    }

    public final void startActivityInternal(Class<? extends Activity> target,Form formParam,String strParam ,int requestCode, int flag) {
        Intent it = new Intent();
        // The form goes into the shared paramMap, not into the intent, so the started screen must
        // read it with getIntentParam.
        this.putFormParam(formParam);
        if (!TextUtils.isEmpty(strParam)) {
            Bundle bundle = new Bundle();
            bundle.putString("str", strParam);
            it.putExtras(bundle);
        }

        // setFlags replaces any existing flags; a flag of -1 keeps the intent's defaults.
        if (flag > -1) {
            it.setFlags(flag);
        }
        Context context = this.runtimeData.getCurrentActivity();
        if (null == context) {
            // With no current activity the application context is used instead. Android requires
            // FLAG_ACTIVITY_NEW_TASK for a start from a non-activity context, and CLEAR_TASK also
            // clears the existing task.
            context = this.runtimeData.getContext();
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        if (null != context) {
            it.setClass(context, target);
            // A request code of 0 or more needs a current activity for startActivityForResult.
            // When none exists nothing is started, though a form already stored stays in paramMap.
            if (requestCode > -1) {
                Activity ac = this.runtimeData.getCurrentActivity();
                if (null != ac) {
                    ac.startActivityForResult(it, requestCode);
                }
            } else {
                context.startActivity(it);
            }

        }
    }

    public void startActivityRequest(Class<? extends Activity> target, String param, int requestCode) {
        startActivityInternal(target,null,param,requestCode,-1);
    }
}
