/*
 * Runs the personal settings page: display, calendar-sync and target-day switches write their
 * state through ShowTypePresenter, and the rows open other pages. Switch states are restored in
 * initTitleBar without firing events, and the listeners are attached only afterwards in initData,
 * so restoring saves nothing. Calendar sync takes several steps: switch on, permission dialog,
 * permission request 101, then onRequestPermissionsResult, which turns sync on and starts it.
 * Refreshing data shows a loader, calls presenter.submit and ends in onRefreshDone, which
 * broadcasts and closes the page. A hidden rapid-tap listener copies a device-activation URL built
 * from the HTTP request parameters.
 */
package cn.cyvelor.birthday.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.service.ReminderService;

import com.app.base.BaseActivity;
import com.app.module.protocol.bean.BaseUser;
import com.kyleduo.switchbutton.SwitchButton;

import app.dialog.ConfirmDialog;
import app.mvp.view.RefreshDoneView;
import app.presenter.ShowTypePresenter;
import app.helper.BirthdayUtils;
import app.util.AppUtils;
import app.util.LocalBroadcastUtil;
import pub.devrel.easypermissions.EasyPermissions;
import app.util.UrlUtils;

import app.glide.BasePresenter;
import app.http.HttpClient;

/**
 * 个人设置页面
 */
public class SettingActivity extends BaseActivity implements RefreshDoneView, View.OnClickListener {

    public TextView reminderText;
    public SwitchButton showTypeSwitch;
    public SwitchButton calendarSyncSwitch;
    public SwitchButton homeGregorianCalendarSwitch;
    public SwitchButton homeGregorianLunarSwitch;

    public ShowTypePresenter presenter;

    public static final int REQUEST_PERMISSION_CODE = 101;

    /**
     * Both calendar permissions are requested together, and EasyPermissions checks that all are
     * held before sync can be turned on directly.
     */
    public final String[] mPermissions = {
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR
    };

    /**
     * Created each time sync is turned on without permission; permissionCallback dismisses it.
     */
    public ConfirmDialog permissionDialog;

    public CompoundButton.OnCheckedChangeListener showTypeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked stores show type 1 and unchecked stores 0, matching the restore in
            // initTitleBar, which treats any non-zero value as checked.
            if (isChecked) {
                presenter.setShowType(1);
            } else {
                presenter.setShowType(0);
            }

            // 提示用户已经生效，并通知展示方式变化
            showToastRes(R.string.applied_successfully);
            // Other screens listening for "action_change_birthday_show_type" can redraw without a
            // restart.
            LocalBroadcastUtil.sendIntent(new Intent("action_change_birthday_show_type"));
        }
    };

    public CompoundButton.OnCheckedChangeListener calendarPermissionListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // 启动日历同步时，需要检查是否有日历操作权限
            if (b && !EasyPermissions.hasPermissions(SettingActivity.this, mPermissions)) {
                // The switch goes back to off without firing this listener again, and it is turned
                // on only when onRequestPermissionsResult finds the permission granted.
                calendarSyncSwitch.setCheckedNoEvent(false);
                permissionDialog = new ConfirmDialog(SettingActivity.this);
                permissionDialog.setListener(permissionCallback);
                permissionDialog.setMessage(getString(R.string.need_calendar_permission));
                permissionDialog.show();
                return;
            }

            presenter.setCalendarOpen(b);
            showToastRes(R.string.saved_successfully);
        }
    };

    public CompoundButton.OnCheckedChangeListener gregorianCalendarListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each target-day switch saves its state under its own key, the same key initTitleBar
            // reads back.
            presenter.putBoolean("homeTargetGregorianCalendar", isChecked);
            showToastRes(R.string.saved_successfully);
        }
    };

    public CompoundButton.OnCheckedChangeListener lunarCalendarListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.putBoolean("homeTargetGregorianLunar", isChecked);
            showToastRes(R.string.saved_successfully);
        }
    };

    @Override
    public void initData() {
        setTitle(R.string.setting);
        setLeftIcon(R.drawable.ic_back, this);
        this.findViewById(R.id.about_me_btn).setOnClickListener(this);
        this.findViewById(R.id.refresh_data).setOnClickListener(this);
        this.findViewById(R.id.reminder_set).setOnClickListener(this);
        this.findViewById(R.id.account_settings).setOnClickListener(this);
        this.findViewById(R.id.help_center).setOnClickListener(this);

        this.findViewById(R.id.set_target_day).setOnClickListener(this);

        showTypeSwitch.setOnCheckedChangeListener(showTypeListener);
        calendarSyncSwitch.setOnCheckedChangeListener(calendarPermissionListener);

        homeGregorianCalendarSwitch.setOnCheckedChangeListener(gregorianCalendarListener);
        homeGregorianLunarSwitch.setOnCheckedChangeListener(lunarCalendarListener);

        // 调试用的复制设备信息功能
        setViewClickListener(R.id.save_barcode, new DebugInfoClickListener());
    }

    /**
     * Runs after presenter.submit() finishes: it reports the cloud sync, broadcasts
     * "action_sync_finished" and closes the settings page.
     */
    @Override
    public void onRefreshDone() {
        showToastRes(R.string.synced_to_cloud);

        // 发送同步完成的广播
        LocalBroadcastUtil.sendAction("action_sync_finished");

        finish();
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_setting);
        super.initTitleBar(savedInstanceState);

        reminderText = findViewById(R.id.reminder_summary);

        showTypeSwitch = findViewById(R.id.show_type_switch);
        // The NoEvent setters restore saved state without animation or listener calls, so opening
        // the page does not re-save settings or show toasts.
        showTypeSwitch.setCheckedImmediatelyNoEvent(presenter.getShowType() != 0);

        calendarSyncSwitch = findViewById(R.id.sync_cal_switch);
        calendarSyncSwitch.setCheckedImmediatelyNoEvent(presenter.isCalendarOpen());

        homeGregorianCalendarSwitch = findViewById(R.id.target_day_gregorian_switch);
        homeGregorianCalendarSwitch.setCheckedImmediatelyNoEvent(presenter.getBoolean("homeTargetGregorianCalendar"));

        homeGregorianLunarSwitch = findViewById(R.id.target_day_lunar_switch);
        homeGregorianLunarSwitch.setCheckedImmediatelyNoEvent(presenter.getBoolean("homeTargetGregorianLunar"));
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new ShowTypePresenter(this);
        }
        return presenter;
    }

    /**
     * 更新生日通知汇总
     */
    public final void refreshReminderText() {
        // When logged in, the sync row is shown and the summary reads "added" only if a remind
        // date exists and the remind hour is not negative.
        BaseUser user = presenter.getCurrentUser();
        if (presenter.isLoggedIn()) {
            this.findViewById(R.id.refresh_data).setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(user.getRemindDate()) || user.getRemindHour() < 0) {
                this.reminderText.setText(R.string.invalid_value);
            } else {
                this.reminderText.setText(R.string.added_reminder);
                this.reminderText.setTextColor(getResources().getColor(R.color.label_color));
            }
        } else {
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            this.findViewById(R.id.refresh_data).setVisibility(View.INVISIBLE);
            this.reminderText.setText(R.string.invalid_value);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_title_left) {
            finish();
        } else if (v.getId() == R.id.about_me_btn) {
            openActivity(AboutMeActivity.class);
        } else if (v.getId() == R.id.refresh_data) { // 同步数据
            // The loader is shown before submit; onRefreshDone finishes the page when the submit
            // reports back.
            showDefaultLoading();
            presenter.submit();
        } else if (v.getId() == R.id.reminder_set) { // 管理生日提醒
            openActivity(ReminderSetActivity.class);
        } else if (v.getId() == R.id.account_settings) { // 查看关联账户信息
            openActivity(AccountRelationActivity.class);
        } else if (v.getId() == R.id.help_center) {// 帮助中心
            // Opens a relative help path through the presenter.
            presenter.openPage("/help_android.html");
        } else if (v.getId() == R.id.set_target_day) {// 目标日设置
            openActivity(TargetDaySettingActivity.class);
        }
    }

    /**
     * 权限请求结果回调函数
     *
     * @param requestCode  权限请求编号
     * @param permissions  请求权限
     * @param grantResults 请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Reads the current WRITE_CALENDAR grant instead of grantResults or requestCode, so any
        // permission result with that grant turns sync on and starts ReminderService.
        boolean writeCalendarPermission = BirthdayUtils.hasPermission(this, Manifest.permission.WRITE_CALENDAR);
        if (writeCalendarPermission) {
            presenter.setCalendarOpen(true);
            calendarSyncSwitch.setCheckedNoEvent(true);
            // 开始日历同步
            ReminderService.startDefaultSync(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the summary is current after returning from
        // ReminderSetActivity.
        refreshReminderText();
    }

    /**
     * 连续点击时间间隔，在该间隔内点击才计数
     */
    private static final int CLICK_TIME_INTERVAL = 500;

    /**
     * 复制调试信息点击监听器
     */
    public class DebugInfoClickListener implements View.OnClickListener {
        /**
         * The first tap always counts because lastClickTime starts at 0. A tap within 500 ms of
         * the previous one increments the count, and a slower tap resets it to 0. So four quick
         * taps copy the URL (counts 1, 2, 3, 4), while after a pause five are needed, because the
         * first tap only sets the count to 0.
         */
        public int clickCount = 0;
        public long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long curTime = System.currentTimeMillis();
            if (curTime - lastClickTime < CLICK_TIME_INTERVAL || lastClickTime == 0) {
                ++clickCount;
            } else {
                clickCount = 0;
            }
            lastClickTime = curTime;
            if (clickCount > 3) {// 进行复制调试信息逻辑
                clickCount = 0;

                // 组装设备信息
                String deviceInfoUrl = UrlUtils.appendQuery("/api/device/activation",
                        HttpClient.getInstance().getRequestParams());
                AppUtils.copyToClipboard(SettingActivity.this, deviceInfoUrl);
                showToast("调试信息已复制");
            }
        }
    }

    /**
     * 权限确认对话框监听器
     */
    public ConfirmDialog.ActionListener permissionCallback = new ConfirmDialog.ActionListener() {
        @Override
        public void onConfirm() {
            // The dialog is dismissed before the system permission prompt is requested with code
            // 101.
            permissionDialog.dismiss();
            ActivityCompat.requestPermissions(SettingActivity.this, mPermissions,
                    REQUEST_PERMISSION_CODE);
        }

        // Declining does nothing more, because the switch was already turned back off.
        @Override
        public void close() {

        }
    };
}
