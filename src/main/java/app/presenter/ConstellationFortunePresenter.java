/*
 * Requests a fortune for a constellation and type from the tools API and hands the reply to the
 * view.
 */
package app.presenter;

import com.app.module.protocol.ConstellationFortuneListP;

import app.mvp.view.ConstellationView;

import app.api.ApiFactory;
import app.api.ToolsApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;

public class ConstellationFortunePresenter extends BasePresenter {

    public ToolsApi service;

    public ConstellationView view;

    @Override
    public ActivityView getView() {
        return view;
    }

    public ConstellationFortunePresenter(ConstellationView view) {
        this.view = view;
        service = ApiFactory.toolsApi();
    }

    /**
     * 获取运势详情
     */
    public void loadFortune(String constellation,String type) {
        service.getConstellationFortune(constellation, type, new PayCallback<ConstellationFortuneListP>() {

            @Override
            public void onResult(ConstellationFortuneListP request) {
                // finishSafely runs before any check, so it is called on every response. The reply
                // reaches the view only when handleProtocol returns true: success goes to
                // onFortuneLoaded, and failure is shown as a toast of the server's error reason.
                view.finishSafely();
                if (handleProtocol(request)) {
                    if (request.isSuccess()) {
                        view.onFortuneLoaded(request);
                    } else {
                        view.showToast(request.getErrorReason());
                    }
                }
            }
        });
    }

}
