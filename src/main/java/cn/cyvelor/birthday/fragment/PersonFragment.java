/*
 * Drives the profile tab. The header shows the signed-in user's avatar, name, id, summary and VIP
 * state, or a login prompt when signed out, and a list of rows opens other screens or actions.
 * updateUserInfo redraws the header from the presenter's cached user; onResume calls it and then
 * asks the presenter to refresh the user when signed in. Presenter results come back through
 * showUpdateDialog, whose confirm listener starts the download, and through share, which hands
 * text to the system share sheet. Many rows send signed-out users to the login screen.
 */
package cn.cyvelor.birthday.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.AppListActivity;
import cn.cyvelor.birthday.activity.EditUserActivity;
import cn.cyvelor.birthday.activity.FestivalSolarTermActivity;
import cn.cyvelor.birthday.activity.HistoryDayActivity;
import cn.cyvelor.birthday.activity.LoginActivity;
import cn.cyvelor.birthday.activity.MySmsActivity;
import cn.cyvelor.birthday.activity.SettingActivity;
import cn.cyvelor.birthday.activity.WebviewActivity;
import cn.cyvelor.birthday.base.AdvertisementFragment;
import cn.cyvelor.birthday.module.HistoryDayForm;

import com.app.module.User;
import com.app.module.WebForm;
import com.app.module.protocol.bean.ShareInfo;
import com.app.module.protocol.bean.Update;

import dialog.LogoutDialog;
import dialog.UpdateDialog;

import iview.PersonView;

import presenter.PersonPresenter;

import common.CommonUtils;
import common.ImageUtils;

import java.util.Calendar;

import mvp.BasePresenter;
import mvp.ImageLoader;

import callback.ConfirmDialogListener;

import util.ActivityUtils;
import util.DownloadUtils;
import util.LogUtils;

/**
 * 我
 */

public class PersonFragment extends AdvertisementFragment implements PersonView, View.OnClickListener {

    public PersonPresenter presenter8;
    public ImageView avatarImage;
    public TextView nameText;
    public TextView summaryText;
    public TextView idText;
    public TextView vipText;

    public ImageLoader viewHelper;

    /**
     * Both objects are created once and reused. initView and onResume use presenter8 directly, so
     * this must have run before them.
     */
    @Override
    public BasePresenter createPresenter() {
        if (presenter8 == null) {
            presenter8 = new PersonPresenter(this);
        }
        if (viewHelper == null) {
            viewHelper = new ImageLoader();
        }
        return presenter8;
    }

    /**
     * Reads the user from the presenter on each call and switches the header views between the
     * signed-in and signed-out layouts. The view fields must already be bound by initView.
     */
    public final void updateUserInfo() {
        if(presenter8.isLogin()) {
            User user = presenter8.getUser();
            summaryText.setText(user.getSummary());
            // The id is wrapped in full-width parentheses around the localized id label.
            idText.setText("（" + getString(R.string.id_text) + ":" + user.getId() + "）");
            viewHelper.loadImage(CommonUtils.getImageUrl(user.getAvatarUrl()), avatarImage, R.mipmap.default_avatar);
            nameText.setText(user.getName());
            nameText.setVisibility(View.VISIBLE);
            summaryText.setVisibility(View.VISIBLE);
            idText.setVisibility(View.VISIBLE);
            findView(R.id.login_text).setVisibility(View.INVISIBLE);
            findView(R.id.open_vip_text).setVisibility(View.VISIBLE);
            LogUtils.d("用户VIP等级:" + user.getVipLevel());
            // A level of 0 or below means no VIP: the become-VIP prompt shows and the VIP icon is
            // hidden.
            if(user.getVipLevel() > 0) {
                // Level 99 shows the forever label instead of a day count.
                if(user.getVipLevel() == 99) {
                    vipText.setText(R.string.forever_text);
                }else {
                    // Shows whole days left, truncated toward zero by integer division of the
                    // milliseconds by 86,400,000. For example, 2.5 days left shows 2, and an
                    // expiry 1.5 days ago shows -1.
                    long day = (user.getVipExpireAt() - System.currentTimeMillis()) / (24 * 60 * 60 * 1000);
                    vipText.setText(getString(R.string.remain_text) + ":" + day);
                }
                findView(R.id.vip_icon).setVisibility(View.VISIBLE);
            }else {
                vipText.setText(R.string.become_vip);
                findView(R.id.vip_icon).setVisibility(View.INVISIBLE);
            }
        }else {
            avatarImage.setImageResource(R.mipmap.default_avatar);
            nameText.setVisibility(View.INVISIBLE);
            summaryText.setVisibility(View.INVISIBLE);
            idText.setVisibility(View.INVISIBLE);
            findView(R.id.login_text).setVisibility(View.VISIBLE);
            // The open-VIP entry is GONE rather than INVISIBLE when signed out, so it takes no
            // space.
            findView(R.id.open_vip_text).setVisibility(View.GONE);
            findView(R.id.vip_icon).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is drawn first from the cached user, and refreshUserInfo is only requested
        // when a user is signed in.
        updateUserInfo();
        if(presenter8.isLogin()) {
            presenter8.refreshUserInfo();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        inflateLayout(R.layout.fragment_person);
        super.initView(savedInstanceState);

        avatarImage = (ImageView) findView(R.id.avatar_image);
        nameText = (TextView) findView(R.id.name_text);
        idText = (TextView) findView(R.id.id_text);
        summaryText = (TextView) findView(R.id.summary_text);
        vipText = (TextView) findView(R.id.result_text);

        // These presenter flags remove rows entirely. Their clicks are still wired in initData but
        // cannot happen while the rows are hidden.
        if (presenter8.isFeatureHidden()) {
            findView(R.id.calendar_layout).setVisibility(View.GONE);
            findView(R.id.sms_layout).setVisibility(View.GONE);
        }
        if (presenter8.isAppsHidden()) {
            findView(R.id.apps_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        findView(R.id.cache_layout).setOnClickListener(this);
        findView(R.id.blessing_message_layout).setOnClickListener(this);
        findView(R.id.calendar_layout).setOnClickListener(this);
        findView(R.id.sms_layout).setOnClickListener(this);
        findView(R.id.index_image).setOnClickListener(this);
        findView(R.id.share_layout).setOnClickListener(this);
        findView(R.id.apps_layout).setOnClickListener(this);
        findView(R.id.feedback_layout).setOnClickListener(this);
        findView(R.id.exit_layout).setOnClickListener(this);
        findView(R.id.open_vip_text).setOnClickListener(this);

        // The about row is wired through setOnClickListener2 rather than findView, with the same
        // handler.
        setOnClickListener2(R.id.about_layout, this);
        avatarImage.setOnClickListener(this);
    }

    @Override
    public void showUpdateDialog(Update update) {
        UpdateDialog updateDialog = new UpdateDialog(getContext(), update.getFeature(), updateListener);
        // The force flag is passed to the dialog. The confirm listener reads the update again from
        // the presenter rather than using this argument.
        updateDialog.setForceUpdate(update.isForceUpdate());
        updateDialog.show();
    }

    /**
     * Starts downloading the file URL and version name held by the presenter's current update,
     * passing the force flag on.
     */
    public ConfirmDialogListener updateListener = new ConfirmDialogListener() {
        @Override
        public void onConfirm(Dialog dialog) {
            Update update = presenter8.getUpdate();
            DownloadUtils.download(getActivity(),update.getFileUrl(), update.getVersionName(),
                    update.isForceUpdate());
        }
    };

    @Override
    public void share(ShareInfo shareInfo) {
        if(ActivityUtils.isActivityInvalid(getActivity())) {
            return;
        }
        // Sends the share string as plain text through ACTION_SEND, and the system picks the
        // receiving app.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareInfo.getShareString());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.cache_layout) {
           if(!presenter8.isLogin()) {
               navigateTo(LoginActivity.class);
           }else {
               navigateTo(EditUserActivity.class);
           }
        } else if(v.getId() == R.id.blessing_message_layout) {
           if(presenter8.isLogin()) {
               navigateTo(MySmsActivity.class);
           }else {
               navigateTo(LoginActivity.class);
           }
        } else if(v.getId() == R.id.calendar_layout) {
            // Today's month is converted from Calendar's 0-based MONTH, so 12 May becomes the form
            // (5, 12).
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            HistoryDayForm form = new HistoryDayForm((month + 1), day);
            navigateWithForm(HistoryDayActivity.class, form);
        } else if(v.getId() == R.id.sms_layout) {
            presenter8.checkUpdate();
        } else if(v.getId() == R.id.index_image) {
            CommonUtils.openAppStore(getContext());
        } else if(v.getId() == R.id.share_layout) {
            new LogoutDialog(getActivity()).show();
        } else if(v.getId() == R.id.apps_layout) {
            // showLoading runs before the request, so the wait is visible while the presenter
            // fetches the share info.
            showLoading();
            presenter8.requestShareInfo();
        } else if(v.getId() == R.id.feedback_layout) {
            navigateTo(SettingActivity.class);
        } else if(v.getId() == R.id.avatar_image) {
            if(!presenter8.isLogin()) {
                navigateTo(LoginActivity.class);
            }else {
                User user = presenter8.getUser();
                // A signed-in user without an avatar URL is sent to edit the profile; with an
                // avatar URL, the image is previewed.
                if(TextUtils.isEmpty(user.getAvatarUrl())) {
                    navigateTo(EditUserActivity.class);
                }else {
                    ImageUtils.previewImage(user.getAvatarUrl());
                }
            }
        } else if(v.getId() == R.id.exit_layout) {
            // Signed-out users go to login and return early, so only signed-in users reach the
            // next screen.
            if(!presenter8.isLogin()) {
                navigateTo(LoginActivity.class);
                return;
            }
            navigateTo(FestivalSolarTermActivity.class);
        } else if(v.getId() == R.id.open_vip_text) {
            if(presenter8.isLogin()) {
                // The app controller builds the VIP page URL from a relative API path, and the
                // page opens in the web view.
                String vipPostUrl = presenter8.getAppController().getUrl("/api/web/vip?showWeixin=true");
                LogUtils.d("开通VIP的url:" + vipPostUrl);
                WebForm form = new WebForm(vipPostUrl);
                navigateWithForm(WebviewActivity.class, form);
            }else {
                navigateTo(LoginActivity.class);
            }
        } else if(v.getId() == R.id.about_layout) {
            navigateTo(AppListActivity.class);
        }
    }
}
