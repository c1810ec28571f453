/*
 * Drives the phone-change screen in two steps. sendVerifyCode requests a code for the username,
 * and changePhone submits the new phone together with that code. After the first step the view is
 * switched with onHide or onShow depending on the outcome. After a successful second step it is
 * told onPhoneChanged.
 */
package app.presenter;

import com.app.module.BaseProtocol;
import com.app.module.User;

import app.mvp.view.StartView;

import app.api.ApiFactory;
import app.api.UserApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import cn.cyvelor.birthday.R;

public class PhonePresenter extends BasePresenter {

    private StartView view;

    // apis
    private UserApi api;

    public PhonePresenter(StartView view) {
        this.view = view;

        api = ApiFactory.userApi();
    }

    /**
     * Send verify code to phone.
     */
    public void sendVerifyCode(String username) {
        final PayCallback<BaseProtocol> payCallback = new PayCallback<BaseProtocol>() {
            @Override
            public void onResult(BaseProtocol response) {
                // Every branch ends in onHide or onShow, so the view always learns the outcome. A
                // failed protocol check shows a fixed string resource instead of server text.
                if (handleProtocol(response)) {
                    if (response.isSuccess()) {
                        view.showToast(response.getErrorReason());
                        view.onHide();
                    } else {
                        view.showToast(response.getErrorReason());
                        view.onShow();
                    }
                } else {
                    view.showToastRes(R.string.send_code_failed);
                    view.onShow();
                }
            }
        };
        api.changePassword(username, "editphone", payCallback);
    }

    /**
     * Change phone by verify code.
     */
    public void changePhone(String phone, String verifyCode) {
        final PayCallback<User> payCallback = new PayCallback<User>() {
            @Override
            public void onResult(User response) {
                // Closes the pending state before the protocol check, so it ends on every reply.
                view.finishSafely();

                // checks response
                if (!handleProtocol(response)) {
                    return;
                }

                if (response.isSuccess()) {
                    view.onPhoneChanged();
                } else {
                    view.showToast(response.getErrorReason());
                }
            }
        };
        api.getUserInfo(phone, verifyCode, payCallback);
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
