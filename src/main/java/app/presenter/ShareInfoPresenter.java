/*
 * Loads share information from the UserApi and passes it to a ShareView. A null reply is replaced
 * by a ShareInfo built locally, and a successful reply is passed through as is. An unsuccessful
 * reply shows its reason as a toast instead.
 */
package app.presenter;

import com.app.module.protocol.bean.ShareInfo;
import cn.cyvelor.birthday.R;

import app.api.ApiFactory;
import app.api.UserApi;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.mvp.view.ShareView;
import app.http.PayCallback;

public class ShareInfoPresenter extends BasePresenter {

    public ShareView view;
    public UserApi api;

    public ShareInfoPresenter(ShareView view) {
        this.view = view;
        this.api = ApiFactory.userApi();
    }

    /**
     * 加载分享信息
     */
    public void loadShareInfo() {
        api.getShareInfo(new PayCallback<ShareInfo>() {
            @Override
            public void onResult(ShareInfo result) {
                // The null check comes before isSuccess, since calling isSuccess on a null result
                // would throw.
                if (result == null) {
                    // The fallback share data takes its title and content from the app name and
                    // share-content string resources and uses a fixed link, so the view still gets
                    // content when the reply is null.
                    ShareInfo info = new ShareInfo();
                    info.setUrl("https://www.share.example");
                    info.setTitle(getContext().getString(R.string.app_name));
                    info.setContent(getContext().getString(R.string.app_share_content));
                    view.onShareInfo(info);

                } else if (result.isSuccess()) {
                    view.onShareInfo(result);

                } else {
                    view.showToast(result.getErrorReason());
                }
            }
        });
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
