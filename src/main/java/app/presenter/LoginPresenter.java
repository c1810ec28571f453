/*
 * Drives login and profile editing for a UserEditView through UserApi, plus one cleanup of local
 * rows. Each network method passes its PayCallback result to the base class's handleProtocol
 * check, then picks a view method from the success flag or error code. loginByPassword and
 * updateUser call finishSafely before that check. deleteFestival and deleteDefaultFestival touch
 * only local BirthdayDM rows.
 */
package app.presenter;

import android.content.Context;

import app.mvp.view.UserEditView;

import cn.cyvelor.birthday.R;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayDMDao;
import com.app.module.BaseProtocol;
import com.app.module.User;
import com.app.module.protocol.bean.BaseUser;

import org.greenrobot.greendao.query.QueryBuilder;

import app.api.ApiFactory;
import app.api.UserApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.db.QueryCallback;

public class LoginPresenter extends BasePresenter {
    public UserEditView view;
    public UserApi userService;

    public LoginPresenter(UserEditView view) {
        this.view = view;
        this.userService = ApiFactory.userApi();
    }


    /**
     * 登录
     */
    public void loginByPassword(String phone, String password) {
        userService.getBaseUser(phone, password, new PayCallback<BaseUser>() {
            @Override
            public void onResponse(BaseUser baseUser) {
                // finishSafely runs before the check, so the view leaves its waiting state even
                // when the response is rejected.
                view.finishSafely();
                if (handleProtocol(baseUser)) {
                    if (baseUser.isSuccess()) {
                        view.onUserLoggedIn(baseUser);
                    } else {
                        view.showToast(baseUser.getErrorReason());
                    }
                }
            }
        });
    }

    public void loginWithToken(String code) {
        // This is the same request as phone binding but with the scene string "login". The
        // server's reason text is shown in both outcomes, and a rejected response shows
        // service_error.
        userService.changePassword(code, "login", new PayCallback<BaseProtocol>() {
            @Override
            public void onResponse(BaseProtocol response) {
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


    public void updateUser(final String phone, final User user) {
        view.showDefaultLoading();
        userService.updateUserInfo(phone, user, "", new PayCallback<BaseUser>() {
            @Override
            public void onResponse(BaseUser baseUser) {
                view.finishSafely();
                if (handleProtocol(baseUser)) {
                    // Error code -103 is tested before the success flag. It sends the caller's own
                    // user and phone back to the view instead of the server's reply.
                    if (baseUser.getErrorCode() == -103) {
                        view.onUserChanged(user, phone);
                    } else if (baseUser.isSuccess()) {
                        view.onUserLoaded(baseUser);
                    } else {
                        view.showToast(baseUser.getErrorReason());
                    }
                }
            }
        });
    }


    public final void deleteFestival(final String title, final String name) {
        BirthdayDM birthday = BirthdayDM.dbOperator().findFirstBy(new QueryCallback() {
            @Override
            public void apply(QueryBuilder q) {
                // Matches rows whose title and name both equal the arguments and whose
                // relationShip is "festival". Only the first match is deleted, and no match does
                // nothing.
                q.where(BirthdayDMDao.Properties.Title.eq(title), BirthdayDMDao.Properties.Name.eq(name), BirthdayDMDao.Properties.RelationShip.eq("festival"));
            }
        });
        if (birthday != null) {
            birthday.delete();
        }
    }

    public void deleteDefaultFestival(Context context) {
        // The same string resource is used for both title and name.
        deleteFestival(context.getString(R.string.qixi), context.getString(R.string.qixi));
    }


    @Override
    public ActivityView getView() {
        return view;
    }
}
