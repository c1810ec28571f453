/*
 * Keeps the user's show type in local preferences under "showType", and submits a settings request
 * whose reply tells the view to refresh. getShowType and setShowType only touch preferences.
 * submit sends the request with nothing but a callback, so the stored value does not travel with
 * it.
 */
package app.presenter;

import app.mvp.view.RefreshDoneView;

import app.api.ApiFactory;
import app.api.UserApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;

import com.app.module.BaseProtocol;

import app.prefs.PrefsHelper;

public class ShowTypePresenter extends BasePresenter {

    private RefreshDoneView view;

    // apis
    private UserApi api;

    public ShowTypePresenter(RefreshDoneView view) {
        this.view = view;

        api = ApiFactory.userApi();
    }

    public void submit() {
        final PayCallback<BaseProtocol> payCallback = new PayCallback<BaseProtocol>() {
            @Override
            public void onResult(BaseProtocol response) {
                // Ends the pending state before the check, on every reply.
                view.finishSafely();

                // checks response
                if (!handleProtocol(response)) {
                    return;
                }

                if (response.isSuccess()) {
                    view.onRefreshDone();
                } else {
                    view.showToast(response.getErrorReason());
                }
            }
        };
        api.getUserSettings(payCallback);
    }

    public int getShowType() {
        // Returns 0 when no value has been saved yet.
        return PrefsHelper.getInstance(getContext()).getInt("showType", 0);
    }

    public void setShowType(int showType) {
        PrefsHelper.getInstance(getContext()).putInt("showType", showType);
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
