/*
 * Renders the account screen, where the user's profile, VIP state, shortcuts, update check and
 * sharing are each driven by an AboutPresenter. createPresenter builds the presenter and an image
 * loader once. onInit looks up the header views and hides some entries for one distribution
 * channel. initListeners routes every entry to onClick, which opens screens or calls the
 * presenter. onResume redraws from the presenter's current user and, when logged in, asks the
 * presenter to reload user info, while update and share results return through onUpdateAvailable
 * and onShareInfo.
 */
package app.birthday.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvelor.birthday.activity.EditUserActivity;
import cn.cyvelor.birthday.activity.FestivalSolarTermActivity;
import cn.cyvelor.birthday.activity.HistoryDayActivity;
import cn.cyvelor.birthday.activity.LoginActivity;
import cn.cyvelor.birthday.activity.MySmsActivity;
import cn.cyvelor.birthday.activity.SettingActivity;
import cn.cyvelor.birthday.activity.WebviewActivity;
import cn.cyvelor.birthday.module.HistoryDayForm;
import cn.cyvelor.birthday.module.WebForm;
import cn.cyvelor.birthday.service.UpdateService;

import com.app.module.User;
import com.app.module.protocol.bean.ShareInfo;
import com.app.module.protocol.bean.Update;
import cn.cyvelor.birthday.R;

import app.ad.banner.BannerAdBase;
import app.config.AppConfig2;
import app.dialog.ActionDialog;
import app.dialog.QqGroupDialog;
import app.glide.BasePresenter;
import app.glide.ImageLoader;
import app.helper.BirthdayUtils;
import app.helper.PictureSelectHelper;
import app.mvp.view.UpdateShareView;
import app.presenter.AboutPresenter;
import lib.common.callback.DialogCallback;
import app.util.AppUtils;
import app.util.Logger;

import java.util.Calendar;

public class MineFragment extends BannerAdBase implements UpdateShareView, View.OnClickListener {

	public AboutPresenter presenter;
	public ImageView avatarView;
	public TextView nameView;
	public TextView idView;
	public TextView summaryView;
	public TextView vipView;
	public ImageLoader imageLoader;
	/**
	 * This runs when the user confirms the update dialog. It downloads the latest update's file
	 * under the name versionName plus .apk, so version 2.1 is saved as 2.1.apk.
	 */
	public DialogCallback updateListener = new DialogCallback() {
		@Override
		public void onConfirm(Dialog dialog) {
			Update update = presenter.getLatestUpdate();
			UpdateService.startDownload(getContext(), update.getFileUrl(), update.getVersionName() + ".apk");
		}
	};

	/**
	 * Toggles the header between logged-in and logged-out states. INVISIBLE keeps the space of the
	 * name, id and VIP icon views, while the VIP row uses GONE when logged out and so takes no
	 * space.
	 */
	public final void refreshUserInfo() {
		if (presenter.isLogin()) {
			User user = presenter.getCurrentUser();
			summaryView.setText(user.getSummary());
			// The id is wrapped in full-width parentheses with the label text, for example a user
			// id of 42 gives （label:42）.
			idView.setText("（" + getString(R.string.user_id) + ":" + user.getId() + "）");
			String avatarUrl = BirthdayUtils.toImageUrl(user.getAvatarUrl());
			// The image falls back to the circle_head placeholder if it fails to load, and the
			// same placeholder is used when logged out.
			imageLoader.loadWithError(avatarUrl, avatarView, R.mipmap.circle_head);
			nameView.setText(user.getName());
			nameView.setVisibility(View.VISIBLE);
			summaryView.setVisibility(View.VISIBLE);
			idView.setVisibility(View.VISIBLE);
			findView(R.id.tv_goto_login_wx).setVisibility(View.INVISIBLE);
			findView(R.id.cl_open_vip).setVisibility(View.VISIBLE);

			if (user.getVipLevel() > 0) {
				long duration = user.getVipExpireAt() - System.currentTimeMillis();
				// Integer division by 86,400,000 ms per day drops partial days; an expiry 3 days
				// and 20 hours away shows 3.
				long days = duration / (24 * 60 * 60 * 1000);
				// More than 7300 days, which is 20 times 365, is treated as effectively permanent
				// VIP, and a fixed string is shown instead of the count.
				if (days > 20 * 365) {
					vipView.setText(R.string.canclevip);
				} else {
					vipView.setText(getString(R.string.string_vip_expire) + ":" + days);
				}
				findView(R.id.iv_vip).setVisibility(View.VISIBLE);
			} else {
				vipView.setText(R.string.string_open_vip);
				findView(R.id.iv_vip).setVisibility(View.INVISIBLE);
			}
		} else {
			avatarView.setImageResource(R.mipmap.circle_head);
			nameView.setVisibility(View.INVISIBLE);
			summaryView.setVisibility(View.INVISIBLE);
			idView.setVisibility(View.INVISIBLE);
			findView(R.id.tv_goto_login_wx).setVisibility(View.VISIBLE);
			findView(R.id.cl_open_vip).setVisibility(View.GONE);
			findView(R.id.iv_vip).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The five header views are looked up after super.onInit, and refreshUserInfo and
	 * initListeners depend on them being assigned.
	 */
	@Override
	public void onInit(Bundle savedInstanceState) {
		setContentLayout(R.layout.fragment_mine);
		super.onInit(savedInstanceState);

		avatarView = (ImageView) findView(R.id.img_head);
		nameView = (TextView) findView(R.id.tv_user);
		idView = (TextView) findView(R.id.tv_uid);
		summaryView = (TextView) findView(R.id.tv_user_summary);
		vipView = (TextView) findView(R.id.tv_open_vip);

		// Only the views are hidden. initListeners still attaches listeners to them.
		if (presenter.isGoogleChannel()) {
			findView(R.id.cl_rate_app).setVisibility(View.GONE);
			findView(R.id.cl_history_day).setVisibility(View.GONE);
		}
		if (presenter.isGoogleChannel()) {
			findView(R.id.cl_check_update).setVisibility(View.GONE);
		}
	}

	@Override
	public BasePresenter createPresenter() {
		if (null == presenter) {
			presenter = new AboutPresenter(this);
		}
		// The image loader is built alongside the presenter, so it exists whenever refreshUserInfo
		// can be reached.
		if (null == imageLoader) {
			imageLoader = new ImageLoader();
		}
		return presenter;
	}

	@Override
	public void onUpdateAvailable(Update update) {
		// The dialog shows the update's feature text. A forced update keeps the dialog open so it
		// cannot simply be dismissed.
		ActionDialog dialog = new ActionDialog(getContext(), update.getFeature(), updateListener);
		dialog.setKeepOpen(update.isForceUpdate());
		dialog.show();
	}

	@Override
	public void onShareInfo(ShareInfo data) {
		// The share data can arrive after the activity is finishing or destroyed; returning early
		// avoids starting an intent from it.
		if (AppUtils.isActivityGone(getActivity())) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, data.getShareString());
		startActivity(intent);
	}

	@Override
	public void initListeners() {
		findView(R.id.cl_user_info).setOnClickListener(this);
		findView(R.id.edit_sms).setOnClickListener(this);
		findView(R.id.cl_history_day).setOnClickListener(this);
		findView(R.id.cl_share_to_friend).setOnClickListener(this);
		findView(R.id.cl_join_qq_group).setOnClickListener(this);
		findView(R.id.cl_rate_app).setOnClickListener(this);
		findView(R.id.cl_check_update).setOnClickListener(this);
		findView(R.id.cl_setting).setOnClickListener(this);
		findView(R.id.cl_festival_solarterm).setOnClickListener(this);
		findView(R.id.cl_open_vip).setOnClickListener(this);
		// The avatar gets its own listener, so its tap goes to the img_head branch rather than the
		// user-info row.
		avatarView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.cl_user_info) {
			if (!presenter.isLogin()) {
				// Login is required before editing the profile. Several branches below follow the
				// same pattern and send logged-out users to LoginActivity.
				openActivity(LoginActivity.class);
			} else {
				openActivity(EditUserActivity.class);
			}
		} else if (view.getId() == R.id.edit_sms) {
			if (presenter.isLogin()) {
				openActivity(MySmsActivity.class);
			} else {
				openActivity(LoginActivity.class);
			}
		} else if (view.getId() == R.id.cl_history_day) {
			Calendar calendar = Calendar.getInstance();
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH is zero-based, so 1 is added. On 8 March, for example, MONTH is 2 and
			// the form gets 3 and 8.
			openActivityWithForm(HistoryDayActivity.class, new HistoryDayForm(month + 1, day));
		} else if (view.getId() == R.id.cl_share_to_friend) {
			presenter.loadShareInfo();
		} else if (view.getId() == R.id.cl_join_qq_group) {
			BirthdayUtils.joinQqGroup(getContext());
		} else if (view.getId() == R.id.cl_rate_app) {
			// When no app market can be opened, a dialog is shown instead.
			boolean enable = BirthdayUtils.openAppMarket(getActivity(), AppConfig2.oppoAppKey);
			if (!enable) {
				new QqGroupDialog(getActivity()).show();
			}
		} else if (view.getId() == R.id.cl_check_update) {
			// The downloading flag is checked first so a second check cannot start while a
			// download is already in progress. The loading indicator shown otherwise stays up
			// until the presenter's result arrives.
			if (UpdateService.downloading) {
				showToastRes(R.string.string_updating_app);
			} else {
				showDefaultLoading();
				presenter.checkUpdate();
			}
		} else if (view.getId() == R.id.cl_setting) {
			openActivity(SettingActivity.class);
		} else if (view.getId() == R.id.img_head) {
			// 头像点击事件
			if (!presenter.isLogin()) {
				openActivity(LoginActivity.class);
			} else {
				User user = presenter.getCurrentUser();
				// With no avatar yet, the tap opens profile editing; otherwise it previews the
				// stored avatar path.
				if (TextUtils.isEmpty(user.getAvatarUrl())) {
					openActivity(EditUserActivity.class);
				} else {
					PictureSelectHelper.previewPath(user.getAvatarUrl());
				}
			}
		} else if (view.getId() == R.id.cl_festival_solarterm) {
			// 节假日
			if (!presenter.isLogin()) {
				openActivity(LoginActivity.class);
			} else {
				openActivity(FestivalSolarTermActivity.class);
			}
		} else if (view.getId() == R.id.cl_open_vip) {
			// 开通VIP
			if (!presenter.isLogin()) {
				openActivity(LoginActivity.class);
			} else {
				// The showWeixin flag is part of the path passed to buildUrl, and the resulting
				// page opens in the in-app web view.
				String vipUrl = presenter.getAppContext().buildUrl("/api/web/vip?showWeixin=true");
				Logger.logInfo("开通VIP的url:" + vipUrl);
				openActivityWithForm(WebviewActivity.class, new WebForm(vipUrl));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The header is redrawn from cached user state right away, and only logged-in users
		// trigger a fresh load from the presenter.
		refreshUserInfo();
		if (presenter.isLogin()) {
			presenter.loadUserInfo();
		}
	}
}
