/*
 * Drives a ContactView by sending UserApi requests and, for logout, clearing local BirthdayDM
 * rows. In each network callback, finishSafely runs first, then handleProtocol, then a branch on
 * isSuccess. On success one ContactView callback is called; on failure the server's reason is
 * shown as a toast. logout reads the current user's id before the request, so local deletion uses
 * the id from the time of the call.
 */
package app.presenter;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayDMDao;
import com.app.module.BaseProtocol;

import app.api.ApiFactory;
import app.api.UserApi;
import app.db.QueryCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.mvp.view.ContactView;
import app.http.PayCallback;
import org.greenrobot.greendao.query.QueryBuilder;

public class BirthdayPresenter extends BasePresenter {

    public ContactView view;
    public UserApi api;

    public BirthdayPresenter(ContactView view) {
        this.view = view;
        this.api = ApiFactory.userApi();
    }

    /**
     * Deletes every BirthdayDM row whose UserId equals userId in a single delete query.
     */
    public void deleteByUserId(final String userId) {
        BirthdayDM.dbOperator().delete(new QueryCallback() {
            @Override
            public void apply(QueryBuilder builder) {
                builder.where(BirthdayDMDao.Properties.UserId.eq(userId));
            }
        });
    }

    /**
     * 登出操作
     */
    public void logout() {
        // Captured into a final local before the async call, so the rows deleted belong to whoever
        // was current when logout was called.
        final String userId = getCurrentUser().getId();
        // The request sent is api.requestSmsCode, and its success is what triggers the local
        // deletion and onDeleted.
        api.requestSmsCode(new PayCallback<BaseProtocol>() {
            @Override
            public void onResponse(BaseProtocol result) {
                view.finishSafely();
                if (handleProtocol(result)) {
                    if (result.isSuccess()) {
                        // 删除用户下找到日子
                        deleteByUserId(userId);
                        view.onDeleted();

                    } else {
                        view.showToast(result.getErrorReason());
                    }
                }
            }
        });
    }

    /**
     * 移除生日
     */
    public void removeBirthday(final String birthdayId) {
        // Sends birthdayId through api.logout2 and, on success, hands the same id to onVerified.
        api.logout2(birthdayId, new PayCallback<BaseProtocol>() {
            @Override
            public void onResponse(BaseProtocol result) {
                view.finishSafely();
                if (handleProtocol(result)) {
                    if (result.isSuccess()) {
                        view.onVerified(birthdayId);

                    } else {
                        view.showToast(result.getErrorReason());
                    }
                }
            }
        });
    }


    @Override
    public ActivityView getView() {
        return view;
    }

    public void saveBirthday(final String mobile, String nickName, String validCode) {
        // Sends mobile, nickName and validCode through api.register; on success the view receives
        // the original mobile through onSaved.
        api.register(mobile, nickName, validCode, new PayCallback<BaseProtocol>() {
            @Override
            public void onResponse(BaseProtocol result) {
                view.finishSafely();
                if (handleProtocol(result)) {
                    if (result.isSuccess()) {
                        view.onSaved(mobile);

                    } else {
                        view.showToast(result.getErrorReason());
                    }
                }
            }
        });
    }
}
