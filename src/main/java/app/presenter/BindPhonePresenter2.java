/*
 * Wraps two UserApi calls for a DialogView. bindPhone sends the phone number with the scene string
 * "bindphone", and loginWithPhone sends the phone and code to fetch a User. Each result arrives in
 * PayCallback.onResponse and must pass the BasePresenter check (handleProtocol or processProtocol)
 * before the view is touched.
 */
package app.presenter;

import app.mvp.view.DialogView;
import cn.cyvelor.birthday.R;
import com.app.module.BaseProtocol;
import com.app.module.User;
import app.api.ApiFactory;
import app.api.UserApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;

public class BindPhonePresenter2 extends BasePresenter {
    public DialogView view;
    public UserApi userService;

    public BindPhonePresenter2(DialogView view) {
        this.view = view;
        this.userService = ApiFactory.userApi();
    }


    public void bindPhone(String phone) {
        userService.changePassword(phone, "bindphone", new PayCallback<BaseProtocol>() {
            @Override
            public void onResponse(BaseProtocol response) {
                // When the base check rejects the response, the service_error string is shown and
                // the dialog stays visible. On success the server's reason text is still shown
                // before the dialog hides.
                if (handleProtocol(response)) {
                    if (response.isSuccess()) {
                        view.showToast(response.getErrorReason());
                        view.onHide();
                    } else {
                        view.showToast(response.getErrorReason());
                        view.onShow();
                    }
                } else {
                    view.showToastRes(R.string.service_error);
                    view.onShow();
                }
            }
        });
    }

    public void loginWithPhone(String phone, String code) {
        userService.getUser(phone, code, new PayCallback<User>() {
            @Override
            public void onResponse(User user) {
                if (processProtocol(user, true)) {
                    if (user.isSuccess()) {
                        view.onDismiss();
                    } else {
                        view.showToast(user.getErrorReason());
                    }

                }
            }
        });
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
