/*
 * Loads and updates a user profile through the user service and maps each reply to a view
 * callback. Separately, it deletes one local festival birthday record found by fixed title, name
 * and relationship values.
 */
package app.presenter;

import android.content.Context;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayDMDao;
import com.app.module.User;
import com.app.module.protocol.bean.BaseUser;

import app.mvp.view.UserView;
import app.api.ApiFactory;
import app.api.UserApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.util.Logger;
import app.db.QueryCallback;
import org.greenrobot.greendao.query.QueryBuilder;

public class UserPresenter extends BasePresenter {

    public UserView view;
    public UserApi userService;

    public UserPresenter(UserView view) {
        this.view = view;
        userService = ApiFactory.userApi();
    }

    public void loadUser(String id) {
        view.showDefaultLoading();
        userService.getBaseUserById(id, new PayCallback<BaseUser>() {
            @Override
            public void onResult(BaseUser baseUser) {
                view.finishSafely();
                // Error code -205 is checked before handleProtocol, so its reason is shown
                // directly and the generic handling is skipped.
                if (baseUser != null && baseUser.getErrorCode() == -205) {
                    view.showToast(baseUser.getErrorReason());
                    return;
                }
                if (handleProtocol(baseUser)) {
                    if (baseUser.isSuccess()) {
                        view.onUserSaved(baseUser);
                    } else {
                        view.showToast(baseUser.getErrorReason());
                    }
                }
            }
        });
    }

    public void updateUser(String id, User user) {
        view.showDefaultLoading();
        userService.updateUserInfo(id, user, "", new PayCallback<BaseUser>() {
            @Override
            public void onResult(BaseUser baseUser) {
                view.finishSafely();
                if (handleProtocol(baseUser)) {
                    // Error code -103 sends the submitted user and id back to the view instead of
                    // the success or failure handling.
                    if (baseUser.getErrorCode() == -103) {
                        view.onUserChanged(user, id);
                        return;
                    }
                    if (baseUser.isSuccess()) {
                        view.onUserLoaded(baseUser);
                    } else {
                        Logger.logInfo("显示Toast");
                        view.showToast(baseUser.getErrorReason());
                    }
                }
            }
        });
    }

    public void deleteFestivalBirthdays(Context context) {
        // The same string resource is used as both the title and the name.
        deleteFestivalBirthday(context.getString(R.string.common_festival_title), context.getString(R.string.common_festival_title));
    }

    public final void deleteFestivalBirthday(String title, String name) {
        // Only the first row matching the title, the name and the "festival" relationship is
        // deleted. When there is no match, nothing happens.
        BirthdayDM birthdayDM = BirthdayDM.dbOperator().findFirstBy(new QueryCallback() {
            @Override
            public void apply(QueryBuilder qb) {
                qb.where(BirthdayDMDao.Properties.Title.eq(title),
                        BirthdayDMDao.Properties.Name.eq(name),
                        BirthdayDMDao.Properties.RelationShip.eq("festival"));

            }
        });
        if (birthdayDM != null) {
            birthdayDM.delete();
        }
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
