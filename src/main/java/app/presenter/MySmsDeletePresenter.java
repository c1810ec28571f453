/*
 * Manages a paged list of the user's messages and the removal of one of them. loadSms appends each
 * page for the type set through setType. setPosition records which message is current and tells
 * the view. deleteSms asks the server to hide that message and, on success, removes it from the
 * list. setType and setPosition must be called before the calls that rely on them.
 */
package app.presenter;

import com.app.module.BaseProtocol;
import com.app.module.protocol.MySmsListP;
import com.app.module.protocol.bean.MySms;

import app.mvp.view.StepView;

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
public class MySmsDeletePresenter extends BasePresenter {

    private StepView view;
    private List<MySms> smsList;

    // index
    private String type;
    /**
     * deleteSms reads this once when sending and again when the reply arrives.
     */
    private int position;

    // apis
    private SmsApi api;

    public MySmsDeletePresenter(StepView view) {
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
                        // Pages are appended in the order their replies complete; nothing here
                        // clears the list.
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
        // Shows a loading state that the callback closes with finishSafely on every reply.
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
                    // Removes by the position field at reply time, so a setPosition call made
                    // while the request is in flight changes which item is removed.
                    smsList.remove(position);
                    view.onClear();
                } else {
                    view.showToast(response.getErrorReason());
                }
            }
        };
        // The id comes from the current position. An index outside the list throws here, before
        // any request is sent.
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
