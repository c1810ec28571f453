/*
 * Base fragment that creates its presenter in onCreate, forwards pause, resume and destroy to it,
 * and serves a root view that must be inflated beforehand through setContentLayout. Loading
 * indicators go through the shared LoadingHud. A deferred request is posted on handler as the
 * single pendingLoading task, which dismissLoading and onDestroy cancel. Navigation helpers
 * forward to the AppRuntimeImpl singleton.
 */
package app.glide;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.api.impl.AppRuntimeImpl;
import app.util.AppUtils;

import com.app.module.form.Form;

import lib.loading.LoadingHandle;
import lib.loading.LoadingHud;
import lib.loading.options.LoadingOptions;

public abstract class BaseFragment extends Fragment {
    public View rootView;
    public ProtocolHandler protocolHandler = null;

    /**
     * Created on the thread that constructs the fragment, normally the main thread, so delayed
     * loading tasks run there; it handles no messages itself.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * The one scheduled DelayedLoadingTask, or null; it is kept so it can be cancelled before it
     * shows.
     */
    public Runnable pendingLoading;
    /**
     * When a subclass has set it, dismissLoading dismisses it and clears it.
     */
    public LoadingHandle loadingHandle;

    public abstract ProtocolHandler createPresenter();

    public void onInit(Bundle savedInstanceState) {

    }

    /**
     * Leaves the loader alone if the fragment is detached or its activity is finishing.
     */
    public void finishSafely() {
        if (getActivity() == null) return;
        if(getActivity().isFinishing()) return;
        dismissLoading();
    }

    public void openActivity(Class<? extends Activity> clazz) {
        AppRuntimeImpl.getInstance().startActivity(clazz);
    }

    public void openActivityForResult(Class<? extends Activity> clazz, int requestCode) {
        AppRuntimeImpl.getInstance().startActivityForResult(clazz, requestCode);
    }

    public void openActivityWithString(Class<? extends Activity> clazz, String param) {
        AppRuntimeImpl.getInstance().startActivityWithParam(clazz, param);
    }

    public void openActivityWithForm(Class<? extends Activity> clazz, Form form) {
        AppRuntimeImpl.getInstance().startActivityWithForm(clazz, form);
    }

    public void showToast(String msg) {
        if(!TextUtils.isEmpty(msg))
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void dismissLoading() {
        // Cancels a pending delayed loader first, so a loader scheduled before this call cannot
        // appear afterwards.
        if (pendingLoading != null) {
            handler.removeCallbacks(pendingLoading);
            pendingLoading = null;
        }
        LoadingHud.hide();
        if (loadingHandle != null) {
            loadingHandle.dismiss();
            loadingHandle = null;
        }
    }

    /**
     * Non-static inner class, so a posted task holds on to the fragment until it runs or is
     * removed.
     */
    public class DelayedLoadingTask implements Runnable {

        public String message;
        public boolean cancelable;

        public DelayedLoadingTask(String message, boolean cancelable) {
            this.message = message;
            this.cancelable = cancelable;
        }

        @Override
        public void run() {
            // Passes true so the loader shows at once instead of scheduling itself again.
            showLoadingDialog(message, cancelable, true);
        }
    }

   /**
    * An immediate call shows the HUD now, and an empty message uses showDefault, which never
    * receives the cancelable options. Otherwise the loader is deferred 1500 ms, so work that calls
    * dismissLoading within 1.5 s never shows it.
    */
   public void showLoadingDialog(String message, boolean cancelable, boolean imediately) {
       LoadingOptions.Builder builder = new LoadingOptions.Builder();
       builder.setCancelable(cancelable);
       builder.setOutsideCancelable(cancelable);
       LoadingOptions options = builder.build();
        if (imediately) {
            if (TextUtils.isEmpty(message)) {
                LoadingHud.showDefault(getContext());
            } else {
                LoadingHud.showMessage(getContext(), message, options);
            }
        } else {
            // Replacing the earlier task keeps at most one delayed loader: two deferred calls 1 s
            // apart show a single loader, 1.5 s after the second call.
            if (pendingLoading != null) {
                handler.removeCallbacks(pendingLoading);
            }
            handler.postDelayed(pendingLoading = new DelayedLoadingTask(message, cancelable), 1500);
        }
    }

    public void showDefaultLoading() {
        showLoadingDialog("", true, true);
    }

    public void showBlankLoading(boolean immediate) {
        showLoadingDialog("", true, immediate);
    }

    public void initListeners() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created first so onInit and initListeners can use it, but its context
        // is set only after both return.
        protocolHandler = createPresenter();
        onInit(savedInstanceState);
        initListeners();
        if (protocolHandler != null)
            protocolHandler.setContext(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null unless setContentLayout ran first, for example in onInit; in that case the fragment
        // has no view.
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the delayed task so it cannot show a loader for a destroyed fragment; a HUD
        // already visible is not hidden here.
        if (pendingLoading != null) {
            handler.removeCallbacks(pendingLoading);
            pendingLoading = null;
        }
         if (this.protocolHandler != null)
            this.protocolHandler.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.protocolHandler != null)
            this.protocolHandler.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.protocolHandler != null)
            this.protocolHandler.onResume();
    }

    public void setContentLayout(int resId) {
        // Inflated with no parent, so layout_ attributes on the XML root are not applied.
        this.rootView = LayoutInflater.from(getContext()).inflate(resId, null);
    }

    public <T extends View> T findView(@IdRes int viewId) {
        // Returns null when no layout was set. The cast to T is unchecked, so a wrong T fails at
        // the caller with ClassCastException.
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(viewId);
    }

    public void showToastRes(int resId){
        showToast(getStringRes(resId));
    }

    public String getStringRes(int resId){
        // Returns an empty string when the activity is gone, and showToastRes then shows nothing
        // because showToast skips empty text.
        if(AppUtils.isActivityGone(getActivity())) return "";
        return getActivity().getString(resId);
    }
}
