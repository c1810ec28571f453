/*
 * Backs a screen that checks for a newer app version, loads share content and refreshes the
 * current user. Each of these is an asynchronous API call whose callback reports to the
 * UpdateShareView. The update check stores a result that offers a new version in latestUpdate, so
 * getLatestUpdate can return it later; until such a result arrives it stays null. When the server
 * returns no share info, a locally built ShareInfo is used instead.
 */
package app.presenter;

import com.app.module.User;
import com.app.module.protocol.bean.ShareInfo;
import com.app.module.protocol.bean.Update;
import cn.cyvelor.birthday.R;

import app.api.ApiFactory;
import app.api.ToolsApi;
import app.api.UserApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.mvp.view.UpdateShareView;

public class AboutPresenter extends BasePresenter {
    public UpdateShareView view;

    public UserApi shareService;
    public ToolsApi appService;

    @Override
    public ActivityView getView() {
        return view;
    }

    public AboutPresenter(UpdateShareView view) {
        this.view = view;
        shareService = ApiFactory.userApi();
        appService = ApiFactory.toolsApi();
    }

    public Update latestUpdate;

    public void checkUpdate() {
        appService.checkUpdate(new PayCallback<Update>() {
            @Override
            public void onResult(Update result) {
                // The loading state is closed before any result branch, so it ends even when
                // handleProtocol rejects the response.
                view.finishSafely();
                if (handleProtocol(result)) {
                    if (result.isSuccess()) {
                        if (result.isHasNewVersion()) {
                            latestUpdate = result;
                            view.onUpdateAvailable(result);
                        } else {
                            // A successful response without a new version only shows a toast and
                            // leaves latestUpdate unchanged.
                            view.showToastRes(cn.cyvelor.birthday.R.string.update_no_more);
                        }
                    } else {
                        view.showToast(result.getErrorReason());
                    }
                }
            }
        });
    }

    public void loadShareInfo() {
        shareService.getShareInfo(new PayCallback<ShareInfo>() {
            @Override
            public void onResult(ShareInfo result) {
                // A null response is not passed to handleProtocol here. Instead a default entry is
                // built from string resources, so the view still receives something to share.
                if (result == null) {
                    ShareInfo info = new ShareInfo();
                    info.setUrl("https://www.share.example");
                    info.setTitle(getContext().getString(R.string.app_name));
                    info.setContent(getContext().getString(cn.cyvelor.birthday.R.string.share_desc));
                    view.onShareInfo(info);
                } else {
                    if (result.isSuccess()) {
                        view.onShareInfo(result);
                    } else {
                        view.showToast(result.getErrorReason());
                    }
                }
            }
        });
    }

    public Update getLatestUpdate() {
        return latestUpdate;
    }

    public void loadUserInfo() {
        shareService.getCurrentUser(new PayCallback<User>() {
            @Override
            public void onResult(User result) {
                // The user result is only handed to handleProtocol; nothing is stored or shown
                // here.
                handleProtocol(result);
            }
        });
    }
}
