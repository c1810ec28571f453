/*
 * Loads SMS contents from the server into a list that the view reads by position, and removes
 * entries on request. Loading appends to the list. Deleting sends a request for the entry's id and
 * drops the entry locally at once.
 */
package app.presenter;

import com.app.module.protocol.SmsContentListP;
import com.app.module.protocol.bean.SmsContent;

import app.mvp.view.ListStateView;

import app.api.ApiFactory;
import app.api.SmsApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * SMS content presenter: retrieves SMS contents.
 */
public class SmsContentPresenter extends BasePresenter {

    private ListStateView view;
    private List<SmsContent> contents;

    // apis
    private SmsApi api;

    public SmsContentPresenter(ListStateView view) {
        this.view = view;

        api = ApiFactory.smsApi();
        contents = new ArrayList<>();
    }

    /**
     * Return SMS content of {@code position}.
     */
    public SmsContent getSmsContent(int position) {
        return contents.get(position);
    }

    /**
     * Return SMS contents.
     */
    public List<SmsContent> getSmsContents() {
        return contents;
    }

    /**
     * Load SMS contents from server.
     */
    public void loadSmsContents() {
        final PayCallback<SmsContentListP> payCallback = new PayCallback<SmsContentListP>() {
            @Override
            public void onResult(SmsContentListP response) {
                // checks response
                if (!handleProtocol(response)) {
                    return;
                }

                if (response.isSuccess()) {
                    if (response.getList() != null) {
                        // Appends, so earlier items stay and repeated loads accumulate.
                        contents.addAll(response.getList());
                    }
                    view.setLoading(contents.isEmpty());
                } else {
                    view.showToast(response.getErrorReason());
                }
            }
        };
        api.getSmsContents(payCallback);
    }

    /**
     * Open SMS content of {@code position}.
     */
    public void openContent(int position) {
        view.showMessage(position);
    }

    /**
     * Delete SMS content of {@code position}.
     */
    public void deleteSmsContent(final int position) {
        // The id is read before the remove, because removing first would shift the list and send
        // the next entry's id. The request carries a null callback, so the local removal neither
        // waits for nor checks any reply.
        api.markSmsRead(getSmsContent(position).getId(), null);
        getSmsContents().remove(position);
        // Re-evaluates the empty state, so removing the last entry switches the view to it.
        view.setLoading(contents.isEmpty());
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
