/*
 * Requests one draw of the given type from the server and hands the result to the view, or shows
 * the server's error text. Nothing is kept here, so each call to draw makes a fresh request.
 */
package app.presenter;

import app.mvp.view.DrawLotsView;

import app.api.ApiFactory;
import app.api.ToolsApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;

import com.app.module.protocol.bean.DrawLots;

/**
 * DrawLots presenter.
 */
public class DrawLotsPresenter extends BasePresenter {

    private DrawLotsView view;

    // apis
    private ToolsApi api;

    public DrawLotsPresenter(DrawLotsView view) {
        this.view = view;

        api = ApiFactory.toolsApi();
    }

    public void draw(String drawType) {
        final PayCallback<DrawLots> payCallback = new PayCallback<DrawLots>() {
            @Override
            public void onResult(DrawLots response) {
                // Ends the view's pending state before the reply is checked, so it also closes
                // when the request fails.
                view.finishSafely();

                // checks response
                if (!handleProtocol(response)) {
                    return;
                }

                if (response.isSuccess()) {
                    view.onDrawLoaded(response);
                } else {
                    view.showToast(response.getErrorReason());
                }
            }
        };
        api.getDrawLots(drawType, payCallback);
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
