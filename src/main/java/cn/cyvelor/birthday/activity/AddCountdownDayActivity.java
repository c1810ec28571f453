/*
 * Edits a countdown-day record held in the presenter's BirthdayDM. initTitleBar checks the
 * incoming id, binds the views, then loads and draws the record, while initData sets the title and
 * routes each row's clicks to onClick. The date, reminder-day, reminder-time and repeat dialogs
 * report back through the callback methods, which write straight into that record and redraw
 * through refreshRemind or refreshRepeatOptions. Saving validates the date, the name and the
 * reminder time, stamps type 2 and calls saveBirthday, and onBirthdaySaved closes the screen.
 * Festival records refuse changes to the date and the repeat settings.
 */
package cn.cyvelor.birthday.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvelor.birthday.R;

import com.app.dao.module.BirthdayDM;
import com.luck.picture.lib.entity.LocalMedia;

import app.config.AppConfig2;
import app.dialog.CalendarDialog;
import app.dialog.ReminderDialog;
import app.dialog.RepeatPickerDialog;
import app.dialog.TimePickerDialog;

import app.helper.BirthdayUtils;
import app.helper.PictureSelectHelper;

import app.util.misc.DateUtil;

import app.util.LunarCalendar;
import app.util.Logger;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.Calendar;
import java.util.List;

/**
 * 添加倒数日
 */

public class AddCountdownDayActivity extends AddAlbumActivity implements View.OnClickListener,
        ReminderDialog.OnReminderConfirmListener, TimePickerDialog.OnTimeSetListener,
        CalendarDialog.CalendarCallback, RepeatPickerDialog.OnRepeatSelectedListener {
    /**
     * These views are assigned in initTitleBar; the refresh methods and dialog callbacks
     * dereference them, so they rely on initTitleBar having bound them first.
     */
    public ImageView avatarView;

    public EditText nameEdit;
    public EditText remarkEdit;

    public TextView dateText;

    /**
     * Tapping onceOption or repeatOption flips the record's repeat flag, and refreshRepeatOptions
     * then marks exactly one of the two as selected.
     */
    public TextView onceOption;

    public TextView repeatOption;
    public TextView repeatText;

    public TextView remindText;
    public TextView remindTimeText;

    @Override
    public void onDateConfirmed(LunarCalendar selectedDate, boolean isLunar, boolean isLeapMonth) {
        LunarCalendar calendar = new LunarCalendar(selectedDate.get(Calendar.YEAR),
                selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));

        BirthdayDM albumDM = presenter.getBirthday();
        albumDM.setGregorianYear(selectedDate.get(Calendar.YEAR));
        albumDM.setGregorianMonth(selectedDate.get(Calendar.MONTH));
        albumDM.setGregorianDay(selectedDate.get(Calendar.DAY_OF_MONTH));

        albumDM.setLunarYear(selectedDate.get(801));
        albumDM.setLunarMonth(selectedDate.get(802));
        albumDM.setLunarDay(selectedDate.get(803));
        if (isLunar) {
            albumDM.setDate(selectedDate.getTimeInMillis());
            albumDM.setCalenderType(0);
        } else {
            albumDM.setDate(calendar.getTimeInMillis());
            albumDM.setCalenderType(1);
        }
        dateText.setTextColor(getResources().getColor(R.color.text_black));
        dateText.setText(albumDM.getDateString(false));
    }

    @Override
    public void initData() {
        super.initData();

        // 判断传进来的页面是新建还是编辑
        if (TextUtils.isEmpty(presenter.getBirthdayId())) {
            setTitle(R.string.title_activity_add_custom_day);
        } else {
            setTitle(R.string.title_activity_edit_day);
        }
        setLeftIcon(R.mipmap.icon_close_grey_24, this);
        getRightTitle().setTextColor(getResources().getColor(R.color.orange_default));
        setRightTextRes(R.string.save, this);

        findViewById(R.id.avatar_layout).setOnClickListener(this);
        findViewById(R.id.reminder_layout).setOnClickListener(this);
        findViewById(R.id.reminder_time_layout).setOnClickListener(this);
        findViewById(R.id.date_layout).setOnClickListener(this);
        findViewById(R.id.repeat_layout).setOnClickListener(this);

        onceOption.setOnClickListener(this);
        repeatOption.setOnClickListener(this);

        setViewClickListener(R.id.tv_tag_setting, this);
    }

    @Override
    public void initTitleBar(Bundle savedState) {
        setContentView(R.layout.activity_add_countdown_day);
        super.initTitleBar(savedState);

        String birthdayId = getIntentString();
        if (!TextUtils.isEmpty(birthdayId) && !TextUtils.isDigitsOnly(birthdayId)) {
            Logger.logInfo("AddCountdownDayActivity 不为空并且不是数字:" + birthdayId);
            finish();
            return;
        }

        avatarView = findViewById(R.id.iv_avatar_border);
        nameEdit = findViewById(R.id.et_name);
        dateText = findViewById(R.id.tv_date);
        onceOption = findViewById(R.id.tv_once_option);
        repeatOption = findViewById(R.id.tv_repeat_option);
        remindText = findViewById(R.id.tv_remind_day);
        remindTimeText = findViewById(R.id.tv_remind_time);
        repeatText = findViewById(R.id.tv_repeat);
        remarkEdit = findViewById(R.id.et_remarks);

        presenter.loadBirthday(birthdayId);
        refreshView();

        // 请求权限
        if (!EasyPermissions.hasPermissions(this, AppConfig2.requiredPermissions)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This runs only on Android 6.0 and later, and only when some permission in
            // AppConfig2.requiredPermissions is missing. The answer comes back under request code
            // 101.
            requestPermissions(AppConfig2.requiredPermissions, 101);
        }
    }

    @Override
    public void onBirthdayLoaded(BirthdayDM dm) {
        finish();
    }

    @Override
    public void onConfirm(String title, String remindDay, boolean isOpenRemind) {
        BirthdayDM albumDM = presenter.getBirthday();
        albumDM.setRemind(remindDay);
        if (!TextUtils.isEmpty(remindDay) && albumDM.getRemindHour() == -1 && albumDM.getRemindMinute() == -1) {
            // 默认设置提醒时间为早上9点
            albumDM.setRemindHour(9);
            albumDM.setRemindMinute(0);
        }

        Logger.logInfo("提醒小时:" + albumDM.getRemindHour() + " 提醒分钟:" + albumDM.getRemindMinute());
        refreshRemind();
    }

    /**
     * Returns early when no record is loaded. Fields are filled from the record only in edit mode,
     * meaning a non-empty id, and both modes then redraw the repeat choice and the reminder rows.
     * The repeat text is the interval label, then the repeat number, then the unit text; it shows
     * the none label when the number is 0 or less.
     */
    public final void refreshView() {
        BirthdayDM albumDM = presenter.getBirthday();
        if (albumDM == null) {
            return;
        }

        //编辑模式
        if (!TextUtils.isEmpty(presenter.getBirthdayId())) {
            mediaHelper.loadWithError(BirthdayUtils.toImageUrl(albumDM.getAvatarUrl()), avatarView, R.mipmap.default_avatar);
            nameEdit.setText(albumDM.getName());
            remarkEdit.setText(albumDM.getRemarks());

            dateText.setTextColor(getResources().getColor(R.color.text_black));
            dateText.setText(presenter.getBirthday().getDateString(false));

            if (albumDM.getRepeatNumber() > 0) {
                repeatText.setText(getString(R.string.interval) + albumDM.getRepeatNumber() + BirthdayUtils.getRepeatUnitText(this, albumDM.getRepeatUnit()));
            } else {
                repeatText.setText(R.string.none);
            }
            repeatText.setTextColor(getResources().getColor(R.color.text_black));

            if (albumDM.isFestival()) {
                // 节日,禁止编辑
                nameEdit.setFocusable(false);
                setViewVisibility(R.id.layout_once_date, View.GONE);
                setViewVisibility(R.id.tv_tag_setting, View.GONE);
            }
        }

        refreshRepeatOptions();
        refreshRemind();
    }

    /**
     * 刷新提醒
     */
    public final void refreshRemind() {
        BirthdayDM albumDM = presenter.getBirthday();
        if (TextUtils.isEmpty(albumDM.getRemind())) {
            remindText.setText(R.string.not_set);
            remindText.setTextColor(getResources().getColor(R.color.gray_9));
        } else {
            remindText.setText(BirthdayUtils.formatRemindDays(albumDM.getRemind()));
            remindText.setTextColor(getResources().getColor(R.color.text_black));
        }

        if (albumDM.getRemindHour() >= 0 && albumDM.getRemindMinute() >= 0) {
            remindTimeText.setText(DateUtil.formatTwoDigits(albumDM.getRemindHour()) + ":" + DateUtil.formatTwoDigits(albumDM.getRemindMinute()));
            remindTimeText.setTextColor(getResources().getColor(R.color.text_black));
        } else {
            remindTimeText.setText(R.string.msg_remind_time_empty);
            remindTimeText.setTextColor(getResources().getColor(R.color.gray_9));
        }
    }

    /**
     * In repeat mode the reminder-day row is hidden and the repeat row shown; in once mode it is
     * the reverse. Only the visibility and selection change here, and the record's values stay
     * untouched.
     */
    public final void refreshRepeatOptions() {
        BirthdayDM birthdayDM = presenter.getBirthday();
        if (birthdayDM.isRepeatRemind()) {
            onceOption.setSelected(false);
            repeatOption.setSelected(true);
            findViewById(R.id.reminder_layout).setVisibility(View.GONE);
            findViewById(R.id.repeat_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.reminder_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.repeat_layout).setVisibility(View.GONE);
            onceOption.setSelected(true);
            repeatOption.setSelected(false);
        }
    }

    @Override
    public void onTimeSet(int hour, int minute) {
        remindTimeText.setText(DateUtil.formatTwoDigits(hour) + ":" + DateUtil.formatTwoDigits(minute));
        remindTimeText.setTextColor(getResources().getColor(R.color.text_black));

        // 记录提醒时间
        presenter.getBirthday().setRemindHour(hour);
        presenter.getBirthday().setRemindMinute(minute);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // 头像选择结果
        if (requestCode == 188) {
            List<LocalMedia> localMedia = PictureSelectHelper.obtainResults(data);
            if (localMedia.size() <= 0) {
                return;
            }

            LocalMedia media = localMedia.get(0);
            mediaHelper.loadUrl(media.getCutPath(), avatarView);
            presenter.getBirthday().setAvatarUrl(media.getCutPath());
        }
    }

    @Override
    public void onClick(View v) {
        BirthdayDM albumDM = presenter.getBirthday();
        if (v.getId() == R.id.view_title_left) {
            finish();
        } else if (v.getId() == R.id.avatar_layout) {
            // 头像选择框
            PictureSelectHelper.selectImageWithCrop();
        } else if (v.getId() == R.id.view_title_right) {
            // 保存
            if (albumDM.getDate() == 0) {
                showToastRes(R.string.a_plz_choose_date);
                return;
            }

            // The checks run in the order date, empty name, name length, reminder time. The first
            // failure shows its toast and stops the save with the record untouched.
            String name = nameEdit.getText().toString();
            if (TextUtils.isEmpty(name)) {
                showToastRes(R.string.a_plz_input_name);
                return;
            }

            // Lengths 2 to 26 inclusive pass. A 1-character name or a 27-character name is
            // rejected.
            if (name.length() < 2 || name.length() > 26) {
                showToastRes(R.string.birthday_name_tips);
                return;
            }

            //校验每年重复是否设置的有设置时间
            if (albumDM.isRepeatRemind()) {
                // In repeat mode only a positive repeat number requires a time. In once mode any
                // non-empty reminder-day string does. Either way, the save is rejected only when
                // hour and minute are both negative.
                if (albumDM.getRepeatNumber() > 0 && albumDM.getRemindHour() < 0 && albumDM.getRemindMinute() < 0) {
                    showToastRes(R.string.msg_remind_time_empty);
                    return;
                }
            } else if (!TextUtils.isEmpty(albumDM.getRemind()) && albumDM.getRemindHour() < 0 && albumDM.getRemindMinute() < 0) {
                showToastRes(R.string.msg_remind_time_empty);
                return;
            }

            String remarks = remarkEdit.getText().toString().trim();

            albumDM.setRemarks(remarks);
            // Type 2 is what this screen stores, and the memorial screen stores 1. The untrimmed
            // name fills both the name and the title, while the remarks are trimmed.
            albumDM.setType(2);
            albumDM.setName(name);
            albumDM.setTitle(name);

            presenter.saveBirthday();
        } else if (v.getId() == R.id.reminder_layout) {
            // 选择提醒日
            ReminderDialog remindDialog = new ReminderDialog(this, this);
            if (!TextUtils.isEmpty(presenter.getBirthday().getRemind())) {
                // 默认选中
                remindDialog.setSelectedValues(presenter.getBirthday().getRemind());
            }
            remindDialog.show();
        } else if (v.getId() == R.id.reminder_time_layout) {
            TimePickerDialog dialog = new TimePickerDialog(this, this);
            dialog.setTitle(R.string.remind_time);
            if (presenter.getBirthday().getRemindHour() > 0 || presenter.getBirthday().getRemindMinute() > 0) {
                dialog.setTime(presenter.getBirthday().getRemindHour(), presenter.getBirthday().getRemindMinute());
            }
            dialog.show();
        } else if (v.getId() == R.id.date_layout) {
            if (albumDM.isFestival()) {
                //节假日,不能编辑
                showToastRes(R.string.a_msg_day_fixed);
                return;
            }
            CalendarDialog dialog = new CalendarDialog(this, 2, this);
            // selectDate preselects the stored calendar, in lunar mode when the calendar type is 0
            // as onDateConfirmed sets it.
            if (albumDM != null && albumDM.getDate() > 0) {
                // 编辑状态
                dialog.selectDate(albumDM.getCalendar(),
                        albumDM.getCalenderType() == 0);
            }
            dialog.show();
        } else if (v.getId() == R.id.repeat_layout) {
            if (albumDM.isFestival()) {
                //节假日,不能编辑
                showToastRes(R.string.a_msg_cannot_edit);
                return;
            }
            // 重复提醒
            RepeatPickerDialog dialog = new RepeatPickerDialog(this, albumDM.getCalenderType(), this);
            // Seeds the dialog with the current repeat number and unit; the user's choice comes
            // back through onRepeatSelected.
            dialog.setDefaultValue(albumDM.getRepeatNumber(), albumDM.getRepeatUnit());
            dialog.show();
        } else if (v.getId() == R.id.tv_once_option) {
            if (albumDM.isFestival()) {
                //节假日,不能编辑
                showToastRes(R.string.a_msg_cannot_edit);
                return;
            }

            //非重复提醒
            presenter.getBirthday().setRepeatRemind(false);
            // Switching mode only flips the flag; the reminder days, time and repeat number stay
            // as they were.
            refreshRepeatOptions();
        } else if (v.getId() == R.id.tv_repeat_option) {
            if (albumDM.isFestival()) {
                //节假日,不能编辑
                showToastRes(R.string.a_msg_cannot_edit);
                return;
            }

            //重复设置
            presenter.getBirthday().setRepeatRemind(true);
            refreshRepeatOptions();

        } else if (v.getId() == R.id.tv_tag_setting) {
            //设置标签
            presenter.getAppContext().putParam("tag_list", presenter.getTagList());
            // The tag list is handed over through the app context under tag_list before
            // TagSettingActivity opens with request 103.
            openActivityWithInt(TagSettingActivity.class, 103);
        }
    }

    @Override
    public void onBirthdaySaved(BirthdayDM dm) {
        finish();
    }

    @Override
    public void onRepeatSelected(int repeatSpinnerPosition, String repeatSpinnerString, String number) {
        BirthdayDM birthdayDM = presenter.getBirthday();

        birthdayDM.setRepeatNumber(repeatSpinnerPosition);
        birthdayDM.setRepeatUnit(number);

        Logger.logInfo("confirm repeatNumberPosition:" + repeatSpinnerPosition);

        if (repeatSpinnerPosition == 0) {
            // 默认无提醒
            repeatText.setText(R.string.none);

            birthdayDM.setRemindHour(-1);
            birthdayDM.setRemindMinute(-1);
        } else {
            repeatText.setText(getString(R.string.interval) + repeatSpinnerPosition + repeatSpinnerString);
            if (birthdayDM.getRemindHour() == -1 && birthdayDM.getRemindMinute() == -1) {
                // 默认设置提醒时间为早上9点
                birthdayDM.setRemindHour(9);
                birthdayDM.setRemindMinute(0);
            }
        }

        refreshRemind();
        repeatText.setTextColor(getResources().getColor(R.color.text_black));
    }
}
