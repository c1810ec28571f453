package cn.cyvelor.birthday.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import cn.cyvelor.birthday.R;

import com.app.base.BaseActivity;
import com.app.module.WebForm;

import g.ReminderHelpView;

import h.ReminderHelpPresenter;

import j.CommonUtils;

import o1.BasePresenter;

import r1.ConfirmDialog;

import s1.ConfirmDialogListener;

import v1.ActivityUtils;
import v1.LogUtils;

/**
 * 提醒设置
 */
public class ReminderHelpActivity extends BaseActivity implements ReminderHelpView {
    public ReminderHelpPresenter presenter;

    @Override
    public void initListeners() {
        setTitle(R.string.help);
        // One listener serves the back button and every help button, and it dispatches on the view
        // id.
        setLeftImage(R.drawable.ic_nav_back, clickListener);
        setClickListener(R.id.notification_btn, clickListener);
        setClickListener(R.id.sound_setting_btn, clickListener);
        setClickListener(R.id.sound_magic_btn, clickListener);
        setClickListener(R.id.usage_stat_btn, clickListener);
        setClickListener(R.id.bind_wx_btn, clickListener);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reminder_help);
        super.initViews(savedInstanceState);

        // In audit mode the sound_magic section is hidden entirely.
        if (presenter.isAuditMode()) {
            setVisibility(R.id.sound_magic_layout, View.GONE);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new ReminderHelpPresenter(this);
        }
        return presenter;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.back_btn) {
                finish();
            } else if (view.getId() == R.id.notification_btn) {
                LogUtils.d("去开启");
                CommonUtils.openNotificationSettings(ReminderHelpActivity.this);
            } else if (view.getId() == R.id.sound_setting_btn) {
                // Sound settings need a logged-in user. Users who are not logged in are sent to
                // the login screen and nothing else happens.
                if (!presenter.isLogin()) {
                    goTo(LoginActivity.class);
                    return;
                }
                // If notification permission is still needed, the user is asked to enable it
                // before the ringtone setting is opened.
                if (ActivityUtils.needsNotificationPermission(ReminderHelpActivity.this)) {
                    promptNotificationSettings();
                } else {
                    presenter.openRingtoneSetting();
                }
            } else if (view.getId() == R.id.sound_magic_btn) {
                // The manufacturer is sent as a query parameter so the page can match the device.
                String url = presenter.getConfig().getFullUrl("/api/web/ringtoneReminder?manu=" + CommonUtils.getManufacturer());
                WebForm webForm = new WebForm(url);
                goToWithForm(WebviewActivity.class, webForm);
            } else if (view.getId() == R.id.usage_stat_btn) {
                CommonUtils.openUsageStatsSettings(ReminderHelpActivity.this);
            } else if (view.getId() == R.id.bind_wx_btn) {
                // TextUtils.isEmpty treats null as empty, so an account with no unionid goes to
                // the binding screen.
                if (TextUtils.isEmpty(presenter.getUser().getWeixinUnionid())) {
                    goTo(AccountRelationActivity.class);
                } else {
                    showToast(R.string.bind_success);
                }
            }
        }
    };

    public void refreshNotificationTip() {
        // The tip is shown only to logged-in users whose notifications are turned off.
        if (presenter.isLogin() && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            setVisibility(R.id.notification_btn, View.VISIBLE);
        } else {
            setVisibility(R.id.notification_btn, View.GONE);
        }
    }

    public final void promptNotificationSettings() {
        ConfirmDialog dialog = new ConfirmDialog(this, R.string.notification_confirm, new ConfirmDialogListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                CommonUtils.openNotificationSettings(ReminderHelpActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * This re-checks on every resume, so coming back from system settings updates the tip.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshNotificationTip();
    }
}
