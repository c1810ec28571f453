/*
 * Base activity that owns a presenter and a loading indicator for its subclasses. onCreate creates
 * the presenter, runs initTitleBar and then initData, and only after that gives the presenter its
 * context. Resume, pause and destroy are forwarded to the presenter when one exists. Navigation
 * and intent reads go through the AppRuntimeImpl singleton, which is also told on each resume that
 * this activity is current. Loading shows either at once through LoadingHud or later through a
 * DelayedLoading posted on the handler; releaseResources and onDestroy cancel the pending one.
 */
package com.app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.module.form.Form;

import app.api.impl.AppRuntimeImpl;
import app.callback.ActivityResultListener;
import app.glide.ProtocolHandler;
import app.util.Logger;
import lib.loading.LoadingHandle;
import lib.loading.LoadingHud;
import lib.loading.options.LoadingOptions;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class CoreActivity extends AppCompatActivity {
    /**
     * This stays null when createPresenter returns null, and each lifecycle forward in this class
     * checks for that.
     */
    public ProtocolHandler presenter = null;
    /**
     * Only one listener is held, so assigning a new one replaces the old one for all later
     * results.
     */
    public ActivityResultListener activityResultListener = null;
    /**
     * handleMessage ignores messages; in this class the handler is used only to post and remove
     * the delayed loading runnable.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
        }
    };
    /**
     * Holds the DelayedLoading waiting on the handler, or null when none is queued. It is kept so
     * it can be removed before it runs.
     */
    public Runnable pendingRunnable;
    /**
     * releaseResources dismisses this and sets it to null when it is non-null.
     */
    public LoadingHandle loadingDialog;

    /**
     * 创建业务层的具体实现类
     *
     */
    public abstract ProtocolHandler createPresenter();

    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before initTitleBar and initData run, but setContext is called
        // after them. Code in those two hooks should not rely on the presenter having its context
        // yet.
        presenter = createPresenter();
        initTitleBar(savedInstanceState);
        initData();
        if (this.presenter != null) {
            this.presenter.setContext(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a delayed loading still in the queue so it cannot call showLoading after the
        // activity is destroyed.
        cancelPendingLoading();
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置当前的Activity
        AppRuntimeImpl.getInstance().getRuntimeData().setCurrentActivity(this);
        if (this.presenter != null) {
            this.presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.presenter != null) {
            this.presenter.onPause();
        }
    }


    public void initTitleBar(Bundle savedInstanceState) {

    }

    /**
     * Returns at once when the activity is already finishing; otherwise it only releases the
     * loading state through releaseResources.
     */
    public void finishSafely() {
        if (isFinishing()) {
            return;
        }
        releaseResources();
    }

    /**
     * T is inferred from the assignment target at the call site.
     */
    public <T> T getIntentObject() {
        Intent intent = getIntent();
        return AppRuntimeImpl.getInstance().getIntentParam(intent);
    }

    public String getIntentString() {
        Intent intent = getIntent();
        return AppRuntimeImpl.getInstance().getIntentString(intent);
    }

    /**
     * 打开一个Activity
     */
    public void openActivity(Class<? extends Activity> targetActivity) {
        AppRuntimeImpl.getInstance().startActivity(targetActivity);
    }

    /**
     * Passes the second argument to the runtime as start flags.
     */
    public void openActivityForResult(Class<? extends Activity> targetActivity, int flags) {
        AppRuntimeImpl.getInstance().startActivityWithFlags(targetActivity, flags);

    }

    /**
     * 打开Activity，并传递表单
     *
     */
    public void openActivityWithForm(Class<? extends Activity> targetActivity, Form form) {
        AppRuntimeImpl.getInstance().startActivityWithForm(targetActivity, form);
    }

    /**
     * 打开Activity，并传递String 类型参数
     *
     */
    public void openActivityWithString(Class<? extends Activity> targetActivity, String param) {
        AppRuntimeImpl.getInstance().startActivityWithParam(targetActivity, param);
    }

    /**
     * 打开Activity，并传递int 类型参数
     *
     */
    public void openActivityWithInt(Class<? extends Activity> targetActivity, int param) {
        // Forwards the int to the runtime's startActivityForResult as the parameter for the
        // target.
        AppRuntimeImpl.getInstance().startActivityForResult(targetActivity, param);
    }

    /** Removes the delayed loading that has not appeared yet. */
    private void cancelPendingLoading() {
        if (this.pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
    }

    public void releaseResources() {
        cancelPendingLoading();
        // Hides the HUD without checking whether it is showing, then dismisses the separate
        // loadingDialog if one is held.
        LoadingHud.hide();
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }


    public void showLoadingRes(int stringRes) {
        showLoading(getString(stringRes), true, true);
    }

    /**
     * When immediate is true, the HUD shows now. When false, it is scheduled 1500 ms later. If
     * releaseResources runs within those 1.5 s, no loading ever appears.
     */
    public void showLoading(String loadingStr, boolean isGreyBg, boolean immediate) {
        LoadingOptions.Builder builder = new LoadingOptions.Builder();
        builder.setCancelable(true);
        builder.setOutsideCancelable(true);
        builder.setColor(getResources().getColor(android.R.color.white));
        LoadingOptions config = builder.build();
        if (immediate) {
            if (TextUtils.isEmpty(loadingStr)) {
                LoadingHud.showMessage(this, "", config);
            } else {
                LoadingHud.showMessage(this, loadingStr, config);
            }

        } else {
            // Cancelling first keeps at most one delayed loading queued, so each repeated call
            // restarts the 1500 ms wait.
            cancelPendingLoading();
            pendingRunnable = new DelayedLoading(loadingStr, isGreyBg);
            handler.postDelayed(pendingRunnable, 1500);
        }
    }

    public void showToastRes(int toastRes) {
        showToast(getString(toastRes));
    }

    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    public void showDefaultLoading() {
        showLoading("", true, true);
    }

    public void showBlankLoading(boolean immediate) {
        showLoading("", true, immediate);
    }

    /**
     * showLoading posts this runnable. When it fires it calls showLoading with immediate true, so
     * it shows the HUD instead of scheduling again.
     */
    public class DelayedLoading implements Runnable {

        public String message;
        public boolean showProgress;

        public DelayedLoading(String message, boolean showProgress) {
            this.message = message;
            this.showProgress = showProgress;
        }

        @Override
        public void run() {
            showLoading(message, showProgress, true);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logInfo("onActivityResult requestCode:" + requestCode + " " + "resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // The result reaches super first, then the single registered listener if one is set.
        if (this.activityResultListener != null) {
            this.activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which dispatches it to this activity's permission
        // callbacks when the activity implements them.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
