/*
 * Decides where the launch screen goes next. activate calls the user service until one successful
 * reply, then stores an "activity" flag in preferences so later launches skip the call.
 * showAdOrMain either calls view.showEditor or moves on through goAfterMinDelay, which holds the
 * screen until at least one second has passed since the presenter was created. Privacy acceptance
 * is a separate preference flag read and set by the view.
 */
package app.presenter;

import android.content.Context;
import android.os.Handler;

import com.app.module.BaseProtocol;
import com.app.module.BaseRuntimeData;

import app.mvp.view.EditorView;
import app.api.ApiFactory;
import app.api.UserApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.util.Logger;
import app.prefs.PrefsHelper;

public class SplashPresenter extends BasePresenter {

    public EditorView view;
    public UserApi userService;

    /**
     * Captured at construction, and goAfterMinDelay measures the elapsed time from it.
     */
    public long startTime = System.currentTimeMillis();

    public SplashPresenter(EditorView view) {
        this.view = view;
        userService = ApiFactory.userApi();
    }

    /**
     * 激活
     */
    public synchronized void activate() {
        Logger.logInfo("调用激活接口");
        if (PrefsHelper.getInstance(BaseRuntimeData.getInstance().getContext()).getBoolean("activity")) {
            showAdOrMain();
        } else {
            userService.getUserStats(new PayCallback<BaseProtocol>() {
                @Override
                public void onResult(BaseProtocol baseProtocol) {
                    // A null reply goes straight to goToMain. A failed reply only shows its reason
                    // and moves nowhere.
                    if (baseProtocol == null) {
                        goToMain();
                        return;
                    }
                    if (baseProtocol.isSuccess()) {
                        // The flag is stored before moving on, so later launches take the
                        // preference branch above.
                        PrefsHelper.getInstance(BaseRuntimeData.getInstance().getContext()).putBoolean("activity", true);
                        showAdOrMain();
                    } else {
                        view.showToast(baseProtocol.getErrorReason());
                    }
                }
            });
        }
    }


    public final void showAdOrMain() {
        Logger.logInfo("show ad:" + view.isAllowed() + " auth:" + getBoolean("auth"));
        // When the stored auth flag is set, the user is VIP or the build is on the Google channel,
        // the editor is never shown. Otherwise it is shown only when the view allows it.
        if (getBoolean("auth")
                || isVip()
                || isGoogleChannel()) {
            goAfterMinDelay();
        } else {
            if (view.isAllowed()) {
                view.showEditor();
            } else {
                goAfterMinDelay();
            }
        }
    }

    public final void goToMain() {
        view.hideEditor();
    }

    public boolean isPrivacyAccepted(Context context) {
        // Acceptance is kept under a fixed preference key that the setter below writes.
        return PrefsHelper.getInstance(context).getBoolean("PrivacyPolicy_13");
    }

    public void setPrivacyAccepted(Context context) {
        PrefsHelper.getInstance(context).putBoolean("PrivacyPolicy_13", true);
    }

    public final void goAfterMinDelay() {
        // If 300 ms have passed, showRefresh is posted after 700 ms. After 1500 ms it runs at
        // once. At exactly 1000 ms it is posted with no delay.
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1000L) {
            view.showRefresh();
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.showRefresh();
                }
            }, 1000L - duration);
        }
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
