/*
 * Loads draw-lots items from the server into a list that the view reads by position, and passes
 * item taps on to the view. It extends ProtocolHandler instead of BasePresenter, and still uses
 * handleProtocol to screen replies.
 */
package app.presenter;

import com.app.module.protocol.DrawLotsListP;
import com.app.module.protocol.bean.DrawLots;

import app.mvp.view.ListLoadView;

import app.api.ApiFactory;
import app.api.ToolsApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.ProtocolHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * DrawLots list presenter.
 */
public class DrawLotsListPresenter extends ProtocolHandler {

    private ListLoadView view;
    private List<DrawLots> drawLotsList;

    // apis
    private ToolsApi api;

    public DrawLotsListPresenter(ListLoadView view) {
        this.view = view;

        api = ApiFactory.toolsApi();
        drawLotsList = new ArrayList<>();
    }

    /**
     * Return drawlots of {@code position}.
     */
    public DrawLots getDrawLots(int position) {
        return drawLotsList.get(position);
    }

    /**
     * Return drawlots list.
     */
    public List<DrawLots> getDrawLotsList() {
        return drawLotsList;
    }

    /**
     * Load drawlots from server.
     */
    public void loadDrawLots() {
        final PayCallback<DrawLotsListP> payCallback = new PayCallback<DrawLotsListP>() {
            @Override
            public void onResult(DrawLotsListP response) {
                // Called before the protocol check, so the view's pending state ends on every
                // reply, whether it failed or not.
                view.finishSafely();

                // checks response
                if (!handleProtocol(response)) {
                    return;
                }

                if (response.isSuccess()) {
                    if (response.getList() != null) {
                        // Appends without clearing, so each successful call adds to whatever
                        // earlier calls loaded.
                        drawLotsList.addAll(response.getList());
                    }
                    view.setLoading(drawLotsList.isEmpty());
                } else {
                    view.showToast(response.getErrorReason());
                }
            }
        };
        api.getDrawLotsList(payCallback);
    }

    /**
     * Open DrawLots of {@code position}.
     */
    public void openDrawLot(int position) {
        // Only passes the position on to the view.
        view.showMessage(position);
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
