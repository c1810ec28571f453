/*
 * Fragment base that ties a presenter to the fragment lifecycle and manages a loading HUD.
 * onCreate creates the presenter, runs the initView and initData hooks, then gives the presenter a
 * context; onPause, onResume and onDestroy forward to it. The view is whatever inflateLayout
 * stored in rootView. The HUD is shown at once or after a delay through a DelayedToast posted on
 * handler, with pendingToast shared by scheduling, cleanUp and onDestroy.
 */
package com.app.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.module.form.Form;

import lib.loading.options.LoadingOptions;

import android.widget.Toast;

import app.glide.BasePresenter;

import app.api.impl.AppRuntimeImpl;
import lib.loading.LoadingHud;

import app.util.AppUtils;

public abstract class CoreFragment extends Fragment {
    public BasePresenter presenter = null;
    public View rootView;
    public final int toastDelayMillis = 500 * 3;
    /**
     * handleMessage does nothing; this handler is only used to post and remove DelayedToast
     * runnables.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    public abstract BasePresenter createPresenter();

    public class DelayedToast implements Runnable {
        public String message;
        public boolean cancelable;

        public DelayedToast(String message, boolean cancelable) {
            this.message = message;
            this.cancelable = cancelable;
        }

        @Override
        public void run() {
            // Runs with immediate set, so it shows the HUD instead of scheduling itself again.
            showToastWithDelay(this.message, this.cancelable, true);
        }
    }

    public final void setClickListener(View view, View.OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int viewId) {
        // Before inflateLayout runs there is no root view, and every lookup returns null.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(viewId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before initView and initData run, but setContext is called only
        // after them, so those hooks see a presenter that has no context yet.
        presenter = createPresenter();
        initView(savedInstanceState);
        initData();
        if (presenter != null) {
            presenter.setContext(getContext());
        }

    }

    public final void setOnClickListenerById(int id, View.OnClickListener onClickListener) {
        setClickListener(findView(id), onClickListener);

    }

    public void showToastRes(int resId) {
        // When the activity is gone, getStringSafe returns an empty string, which showMessage
        // skips, so no toast appears.
        showMessage(getStringSafe(resId));
    }


    public void showToastWithDelay(String message, boolean cancelable, boolean immediate) {
        if (immediate) {
            LoadingHud.showMessage(getContext(), message, new LoadingOptions.Builder().setCancelable(cancelable).build());
        } else {
            // Only the latest scheduled toast is kept; an earlier one still pending is removed first.
            if (pendingToast != null) {
                handler.removeCallbacks(pendingToast);
            }
            pendingToast = new DelayedToast(message, cancelable);
            // Example: two calls 1 s apart with immediate false leave only the second, which shows
            // 1500 ms after it was made.
            handler.postDelayed(pendingToast, toastDelayMillis);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null when inflateLayout was not called, leaving the fragment without a view.
        return rootView;
    }

    public String getStringSafe(int resId) {
        if (AppUtils.isActivityGone(getActivity())) {
            return "";
        }
        return getActivity().getString(resId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending callback, including a scheduled HUD, so none can run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        pendingToast = null;
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    public void initView(Bundle savedInstanceState) {


    }

    public void initData() {


    }

    public void inflateLayout(int layoutResId) {
        // This must run before onCreateView to give the fragment a view. Calling it from
        // createPresenter or initView meets that, since both run in onCreate.
        rootView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
    }

    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoadingDialog(boolean immediate) {
        showToastWithDelay("", true, immediate);
    }

    public void showLoading() {
        showToastWithDelay("", true, true);
    }

    // The presenters report to their views through ActivityView; these map it onto the methods above.
    public void showToast(String message) {
        showMessage(message);
    }

    public void showDefaultLoading() {
        showLoading();
    }

    public void showBlankLoading(boolean immediate) {
        showLoadingDialog(immediate);
    }

    public void finishSafely() {
        dismissIfActive();
    }


    public void navigateTo(Class<? extends Activity> cls) {
        AppRuntimeImpl.getInstance().startActivity(cls);
    }

    public void navigateWithForm(Class<? extends Activity> cls, Form form) {
        AppRuntimeImpl.getInstance().startActivityWithForm(cls, form);
    }

    public void navigateWithData(Class<? extends Activity> cls, String data) {
        AppRuntimeImpl.getInstance().startActivityWithParam(cls, data);
    }

    public void navigateForResult(Class<? extends Activity> cls, int requestCode) {
        AppRuntimeImpl.getInstance().startActivityForResult(cls, requestCode);
    }

    /**
     * 页面仍在时取消待执行的延迟显示并关闭弹窗
     */
    public void dismissIfActive() {
        // Nothing is cancelled when there is no activity or it is finishing; a scheduled HUD then
        // stays queued until onDestroy.
        if (getActivity() == null) return;
        if (getActivity().isFinishing()) return;
        cleanUp();
    }


    public void cleanUp() {
        if (pendingToast != null) {
            handler.removeCallbacks(pendingToast);
            pendingToast = null;
        }
        // The HUD is hidden even if it was shown immediately and nothing was pending.
        LoadingHud.hide();
    }

    /**
     * Set when a delayed HUD is scheduled and reset only by cleanUp or onDestroy, so it may still
     * reference a runnable that has already run. Removing such a runnable from the handler has no
     * effect.
     */
    public Runnable pendingToast;

}
