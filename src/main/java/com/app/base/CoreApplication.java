/*
 * Registers one lifecycle callback on startup that forwards each activity creation to
 * onNewActivity, a hook that does nothing here; every other lifecycle event is ignored.
 */
package com.app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * APP的基础 Application：每打开一个 activity 都交给 onNewActivity
 */
public class CoreApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Runs from onActivityCreated, so the hook sees the activity before it is started
                // or resumed; registering in onCreate means even the first activity is reported.
                onNewActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 新打开了一个 activity（包括第三方SDK的页面），子类按需处理
     */
    public void onNewActivity(Activity activity) {
    }
}
