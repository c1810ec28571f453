/*
 * Help screen for reminder settings. One click listener branches on the view id to handle back,
 * opening notification settings, the ringtone setting, a web guide page, usage-stats settings and
 * account binding. The ringtone path requires a login and, when notification permission is needed,
 * a confirm dialog before the system settings open. onResume re-checks login and notification
 * state each time the screen returns, so the notification button hides once notifications are
 * turned on.
 */
package cn.cyvelor.birthday.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import cn.cyvelor.birthday.R;

import com.app.base.BaseActivity;
import cn.cyvelor.birthday.module.WebForm;

import g.ReminderHelpView;

import h.ReminderHelpPresenter;

import android.os.Build;
import app.util.AppUtils;

import app.glide.BasePresenter;

import app.ui.dialog.ConfirmDialog;

import lib.common.callback.DialogCallback;

import app.util.Logger;

/**
 * 提醒设置
 */
public class ReminderHelpActivity extends BaseActivity implements ReminderHelpView {
    public ReminderHelpPresenter presenter;

    @Override
    public void initData() {
        setTitle(R.string.help);
        setLeftIcon(R.drawable.ic_nav_back, clickListener);
        setViewClickListener(R.id.notification_btn, clickListener);
        setViewClickListener(R.id.sound_setting_btn, clickListener);
        setViewClickListener(R.id.sound_magic_btn, clickListener);
        setViewClickListener(R.id.usage_stat_btn, clickListener);
        setViewClickListener(R.id.bind_wx_btn, clickListener);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reminder_help);
        super.initTitleBar(savedInstanceState);

        // In audit mode the whole sound-magic section is hidden, not just its button.
        if (presenter.isAuditMode()) {
            setViewVisibility(R.id.sound_magic_layout, View.GONE);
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
            if (view.getId() == R.id.view_title_left) {
                finish();
            } else if (view.getId() == R.id.notification_btn) {
                Logger.logInfo("去开启");
                AppUtils.openNotificationSettings(ReminderHelpActivity.this);
            } else if (view.getId() == R.id.sound_setting_btn) {
                // A user who is not logged in is sent to the login screen. The return keeps the
                // ringtone setting from opening.
                if (!presenter.isLogin()) {
                    openActivity(LoginActivity.class);
                    return;
                }
                // When notification permission is still needed, the user is asked to enable it
                // first, and the ringtone setting is not opened in that tap.
                if (AppUtils.needsNotificationPermission(ReminderHelpActivity.this)) {
                    promptNotificationSettings();
                } else {
                    presenter.openRingtoneSetting();
                }
            } else if (view.getId() == R.id.sound_magic_btn) {
                // The device manufacturer is sent as the manu query parameter. The guide page
                // opens in the in-app web view.
                String url = presenter.getAppContext().buildUrl("/api/web/ringtoneReminder?manu=" + Build.MANUFACTURER);
                WebForm webForm = new WebForm(url);
                openActivityWithForm(WebviewActivity.class, webForm);
            } else if (view.getId() == R.id.usage_stat_btn) {
                AppUtils.openUsageStatsSettings(ReminderHelpActivity.this);
            } else if (view.getId() == R.id.bind_wx_btn) {
                // TextUtils.isEmpty is true for both null and "", so a user with no union id goes
                // to the binding screen. Otherwise only a toast appears.
                if (TextUtils.isEmpty(presenter.getCurrentUser().getWeixinUnionid())) {
                    openActivity(AccountRelationActivity.class);
                } else {
                    showToastRes(R.string.bind_success);
                }
            }
        }
    };

    public void refreshNotificationTip() {
        // The button shows only when both conditions hold: the user is logged in and the app's
        // notifications are off.
        if (presenter.isLogin() && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            setViewVisibility(R.id.notification_btn, View.VISIBLE);
        } else {
            setViewVisibility(R.id.notification_btn, View.GONE);
        }
    }

    public final void promptNotificationSettings() {
        // Only onConfirm is overridden, so dismissing the dialog leaves settings unopened.
        ConfirmDialog dialog = new ConfirmDialog(this, R.string.notification_confirm, new DialogCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                AppUtils.openNotificationSettings(ReminderHelpActivity.this);
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after any return from system settings, so the tip reflects what the user just
        // changed.
        refreshNotificationTip();
    }
}
