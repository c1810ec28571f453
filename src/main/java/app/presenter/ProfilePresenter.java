/*
 * Edits and saves the signed-in user's profile for a PrepareView. The constructor copies the
 * current user's fields into a separate BaseUser, which getUser hands out for editing and
 * saveProfile later sends. saveProfile shows loading; when the avatar is an existing local file,
 * it uploads it on a new thread and swaps in the returned URL before submitting, and otherwise it
 * submits straight away. submitProfile calls finishSafely, then reports success through onPrepare
 * or shows the server's error text.
 */
package app.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.cyvelor.birthday.R;

import com.app.module.User;
import com.app.module.protocol.bean.BaseUser;
import com.app.module.protocol.bean.UploadImage;

import app.api.ApiFactory;
import app.api.ToolsApi;
import app.api.UserApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.mvp.view.PrepareView;

import java.io.File;

public class ProfilePresenter extends BasePresenter {
    private PrepareView view;
    private UserApi userService;
    private ToolsApi uploader;
    private BaseUser mUser;

    public ProfilePresenter(PrepareView view) {
        this.view = view;
        userService = ApiFactory.userApi();
        uploader = ApiFactory.toolsApi();
        mUser = new BaseUser();
        mUser.setId(getCurrentUser().getId());
        mUser.setSummary(getCurrentUser().getSummary());
        mUser.setName(getCurrentUser().getName());
        mUser.setAvatarUrl(getCurrentUser().getAvatarUrl());
        mUser.setDateBirth(getCurrentUser().getDateBirth());
        mUser.setLunarCalendar(getCurrentUser().isLunarCalendar());
        mUser.setSex(getCurrentUser().getSex());
        mUser.setPhone(getCurrentUser().getPhone());
    }


    /**
     * The Handler is bound to the thread that builds the presenter. An upload failure posts
     * message 1 here, so the toast is shown on that thread and not on the upload thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
                view.showToastRes(R.string.upload_failure);
            }
        }
    };

    public void saveProfile() {
        if(mUser == null) {
            return;
        }
        view.showDefaultLoading();
        if(TextUtils.isEmpty(mUser.getAvatarUrl())) {
            submitProfile();
        } else {
            String avatar = mUser.getAvatarUrl();
            // An avatar path that is not an existing local file, such as a remote URL, skips the
            // upload.
            File file = new File(avatar);
            // 本地图片需先上传，再提交资料
            if (file.exists()) {
                new Thread() {
                    @Override
                    public void run() {
                        UploadImage image = uploader.uploadImage(mUser.getAvatarUrl());
                        if(image.isSuccess()) {
                            mUser.setAvatarUrl(image.getUrl());
                            // In this branch, submitProfile runs on the upload thread.
                            submitProfile();
                        } else {
                            view.finishSafely();
                            handler.sendEmptyMessage(1);
                        }
                    }
                }.start();
            } else {
                submitProfile();
            }

        }
    }

    public BaseUser getUser() {
        return mUser;
    }

    private void submitProfile() {
        userService.updateUser(mUser, new PayCallback<User>() {
            @Override
            public void dataCallback(User user) {
                view.finishSafely();
                // The result is shown only when handleProtocol accepts the response.
                if(handleProtocol(user)) {
                    if(user.isSuccess()) {
                        view.onPrepare();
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
