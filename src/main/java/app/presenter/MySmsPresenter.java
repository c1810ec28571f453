/*
 * Holds the user's messages for a refreshable list. loadSms appends the requested page for the
 * type chosen through setType. deleteSms hides the message at the position last given to
 * setPosition, and drops it from the list once the server agrees. The view learns of position
 * changes through onIndex and of a finished delete through onClear.
 */
package app.presenter;

import com.app.module.BaseProtocol;
import com.app.module.protocol.MySmsListP;
import com.app.module.protocol.bean.MySms;

import app.mvp.view.ProgressRefreshView;

import app.api.ApiFactory;
import app.api.SmsApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * My messages presenter.
 */
public class MySmsPresenter extends BasePresenter {

    private ProgressRefreshView view;
    private List<MySms> smsList;

    // index
    private String type;
    /**
     * The index of the current message; it is set only through setPosition, which also tells the
     * view.
     */
    private int position;

    // apis
    private SmsApi api;

    public MySmsPresenter(ProgressRefreshView view) {
        this.view = view;

        api = ApiFactory.smsApi();
        smsList = new ArrayList<>();
    }

    /**
     * Return SMS of {@code position}.
     */
    public MySms getSms(int position) {
        return smsList.get(position);
    }

    /**
     * Return SMS list.
     */
    public List<MySms> getSmsList() {
        return smsList;
    }

    /**
     * Load SMS from server.
     */
    public void loadSms(int page) {
        final PayCallback<MySmsListP> payCallback = new PayCallback<MySmsListP>() {
            @Override
            public void onResult(MySmsListP response) {
                // checks response
                if (!handleProtocol(response)) {
                    return;
                }

                if (response.isSuccess()) {
                    if (response.getList() != null) {
                        // Each page is added after what is already held; nothing here empties the
                        // list.
                        smsList.addAll(response.getList());
                    }
                    view.setLoading(smsList.isEmpty());
                } else {
                    view.showToast(response.getErrorReason());
                }
            }
        };
        // type is sent as stored, so it is null until setType has been called.
        api.getMySms(page, type, payCallback);
    }

    /**
     * Open SMS of {@code position}.
     */
    public void openSms(int position) {
        view.showMessage(position);
    }

    /**
     * Delete SMS at the current position.
     */
    public void deleteSms() {
        // Paired with finishSafely at the start of the callback, which runs on every reply.
        view.showDefaultLoading();
        final PayCallback<BaseProtocol> payCallback = new PayCallback<BaseProtocol>() {
            @Override
            public void onResult(BaseProtocol response) {
                view.finishSafely();

                // checks response
                if (!handleProtocol(response)) {
                    return;
                }

                if (response.isSuccess()) {
                    // position is read when the reply arrives, not when the request was sent.
                    smsList.remove(position);
                    view.onClear();
                } else {
                    view.showToast(response.getErrorReason());
                }
            }
        };
        // getSms throws for an index outside the list before any request goes out.
        api.hideSms(getSms(position).getId(), payCallback);
    }

    /**
     * Set type.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Set position.
     */
    public void setPosition(int position) {
        this.position = position;
        view.onIndex(position);
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
