/*
 * Pages through the SMS contents of one type and tracks likes. The request field doubles as paging
 * state: refresh clears its list and sends it, loadCallback replaces it with each successful
 * response, and loadMore resends that response unless it reports the last page. setSmsType must
 * come first, because refresh and loadMore read its id.
 */
package app.presenter;

import com.app.module.protocol.SmsContentListP;
import com.app.module.protocol.bean.SmsContent;
import com.app.module.protocol.bean.SmsType;

import app.mvp.view.ValueView;

import app.api.ApiFactory;
import app.api.SmsApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class SmsTypePresenter2 extends BasePresenter {

    private ValueView view;
    private SmsType smsType;
    private List<SmsContent> contents;
    /**
     * After the first load this holds the last successful response. A null list here is what marks
     * a refresh.
     */
    private SmsContentListP request;

    // apis
    private SmsApi api;

    public SmsTypePresenter2(ValueView view) {
        this.view = view;

        api = ApiFactory.smsApi();
        contents = new ArrayList<>();
        request = new SmsContentListP();
    }

    /**
     * Return SMS content of {@code position}.
     */
    public SmsContent getContent(int position) {
        return contents.get(position);
    }

    /**
     * Return SMS contents.
     */
    public List<SmsContent> getContents() {
        return contents;
    }

    /**
     * Return SMS type.
     */
    public SmsType getSmsType() {
        return smsType;
    }

    /**
     * Open SMS content of {@code position}.
     */
    public void openContent(int position) {
        view.showMessage(position);
    }

    /**
     * Cancel like for SMS.
     */
    private void cancelLike(int position) {
        api.markSmsRead(getContent(position).getId(), null);
    }

    /**
     * like for SMS.
     */
    private void likeContent(int position) {
        api.deleteSms(getContent(position).getId(), null);
    }

    /**
     * Set like status.
     */
    public void toggleLike(int position) {
        SmsContent content = contents.get(position);
        // The like count and flag change locally at once, and the request has a null callback, so
        // no reply is awaited. For example, a count of 3 that is not liked becomes a count of 4
        // that is liked.
        if (content.isLike()) {
            content.setLikeNumber(content.getLikeNumber() - 1);
            cancelLike(position);
        } else {
            content.setLikeNumber(content.getLikeNumber() + 1);
            likeContent(position);
        }
        content.setLike(!content.isLike());
        view.setLoading(contents.isEmpty());
    }

    /**
     * Set sms type.
     */
    public void setSmsType(SmsType smsType) {
        this.smsType = smsType;
    }

    public void refresh() {
        request.setList(null);
        // Appending an empty string turns the numeric id into a string for the request.
        request.setSmsTypeId(smsType.getId() + "");
        api.updateSmsContent(request, loadCallback);
    }

    public void loadMore() {
        if (request.isLastPaged()) {
            // On the last page no request is sent, but finishSafely still ends the view's loading.
            view.finishSafely();
        } else {
            request.setSmsTypeId(smsType.getId() + "");
            api.updateSmsContent(request, loadCallback);
        }
    }

    /**
     * As a field initializer, this exists before the constructor body runs, and refresh and
     * loadMore share it.
     */
    private PayCallback<SmsContentListP> loadCallback = new PayCallback<SmsContentListP>() {
        @Override
        public void onResult(SmsContentListP response) {
            view.finishSafely();
            // checks response
            if (!handleProtocol(response)) {
                return;
            }

            if (response.isSuccess()) {
                // After refresh, the sent request has a null list, so the old contents are
                // cleared. After loadMore, it holds the previous page, so the new page is
                // appended.
                if (request.getList() == null) {
                    contents.clear();
                }

                request = response;
                if (response.getList() != null) {
                    contents.addAll(response.getList());
                }
                view.setLoading(contents.isEmpty());
            } else {
                view.showToast(response.getErrorReason());
            }
        }
    };

    @Override
    public ActivityView getView() {
        return view;
    }
}
