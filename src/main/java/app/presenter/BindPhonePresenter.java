/*
 * Drives a phone-binding screen through a BindPhoneView, sending requests with the UserApi from
 * ApiFactory and removing a local festival birthday record. bindPhone and updateUser report back
 * asynchronously through PayCallback, and each passes the response to handleProtocol before
 * looking at isSuccess. setUserInfo stores the user and ticket that updateUser later sends, so it
 * must run before updateUser. clearFestival and deleteFestivalBirthday work on the local
 * BirthdayDM store, not the network.
 */
package app.presenter;

import android.content.Context;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayDMDao;
import com.app.module.BaseProtocol;
import com.app.module.User;
import com.app.module.protocol.bean.BaseUser;
import cn.cyvelor.birthday.R;

import app.api.ApiFactory;
import app.api.UserApi;
import app.db.QueryCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.mvp.view.BindPhoneView;
import app.http.PayCallback;
import org.greenrobot.greendao.query.QueryBuilder;

public class BindPhonePresenter extends BasePresenter {
    public BindPhoneView view;
    public UserApi api;
    /**
     * Holds whatever setUserInfo last stored; getUser2 returns it unchanged, and updateUser sends
     * it together with ticket.
     */
    public User user;
    public String ticket;

    public BindPhonePresenter(BindPhoneView view) {
        this.view = view;
        this.api = ApiFactory.userApi();
    }

    /**
     * Passes the same resource string as both festival and title, so a row matches only if its
     * Title and its Name both equal that string.
     */
    public void clearFestival(Context context) {
        deleteFestivalBirthday(context.getString(R.string.bind_phone_relation), context.getString(R.string.bind_phone_relation));
    }

    public User getUser2() {
        return this.user;
    }

    /**
     * Sends the mobile to api.changePassword with the fixed type bindphone. On success the view is
     * hidden; otherwise it is shown again with either the server's reason or a network-error
     * toast.
     */
    public void bindPhone(final String mobile) {
        api.changePassword(mobile, "bindphone", new PayCallback<BaseProtocol>() {
            @Override
            public void onResponse(BaseProtocol result) {
                // A response that handleProtocol rejects is reported as a network error, not
                // through the server's reason.
                if (handleProtocol(result)) {
                    if (result.isSuccess()) {
                        // The server's reason text is shown even on success, and then onHide is
                        // called.
                        view.showToast(result.getErrorReason());
                        view.onHide();

                    } else {
                        view.showToast(result.getErrorReason());
                        view.onShow();
                    }

                } else {
                    view.showToastRes(R.string.toast_net_error);
                    // Both failure paths end in onShow; only the success path calls onHide.
                    view.onShow();
                }
            }
        });
    }

    /**
     * 保存用户信息
     */
    public void setUserInfo(User user, String ticket) {
        this.user = user;
        this.ticket = ticket;
    }

    /**
     * 更新用户信息
     */
    public void updateUser(final String mobile) {
        // The loading shown here is paired with finishSafely, which runs first in the callback
        // before any result checks.
        view.showDefaultLoading();
        api.updateUserInfo(ticket, user, mobile, new PayCallback<BaseUser>() {
            @Override
            public void onResponse(BaseUser result) {
                view.finishSafely();
                if (handleProtocol(result)) {
                    if (result.isSuccess()) {
                        // The BaseUser reply is passed where a User is expected, so it serves
                        // directly as the loaded user.
                        view.onUserLoaded(result);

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

    /**
     * Finds the first BirthdayDM whose Title equals festival, whose Name equals title and whose
     * RelationShip is festival, and deletes only that one row; any further matches stay.
     */
    public final void deleteFestivalBirthday(String festival, String title) {
        BirthdayDM info = BirthdayDM.dbOperator().findFirstBy(new QueryCallback() {
            @Override
            public void apply(QueryBuilder builder) {
                builder.where(BirthdayDMDao.Properties.Title.eq(festival),
                        BirthdayDMDao.Properties.Name.eq(title),
                        BirthdayDMDao.Properties.RelationShip.eq("festival"));
            }
        });
        // When nothing matches, the store is left unchanged.
        if (info != null) {
            info.delete();
        }
    }
}
