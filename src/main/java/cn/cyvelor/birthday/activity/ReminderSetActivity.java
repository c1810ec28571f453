/*
 * Screen for editing a reminder: which days before, and what time of day. RemindSettingPresenter
 * holds the date string, hour and minute, where -1 means unset. ReminderDialog and
 * TimePickerDialog write into it through onConfirm and onTimeSet, and refreshReminderViews mirrors
 * it in the two labels. Save calls saveRemind only when logged in, otherwise it opens
 * LoginActivity, and onReset closes the screen.
 */
package cn.cyvelor.birthday.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cyvelor.birthday.R;

import com.app.base.BaseActivity;

import app.dialog.ReminderDialog;
import app.dialog.TimePickerDialog;
import app.glide.BasePresenter;
import app.helper.BirthdayUtils;
import app.mvp.view.ResetView;
import app.presenter.RemindSettingPresenter;
import app.util.misc.DateUtil;

public class ReminderSetActivity extends BaseActivity implements View.OnClickListener, ResetView, ReminderDialog.OnReminderConfirmListener, TimePickerDialog.OnTimeSetListener {

    public TextView dateTextView;
    public TextView timeTextView;

    public RemindSettingPresenter reminderPresenter;

    @Override
    public BasePresenter createPresenter() {
        if (reminderPresenter == null) {
            reminderPresenter = new RemindSettingPresenter(this);
        }
        return reminderPresenter;
    }

    @Override
    public void initData() {
        setTitle(R.string.reminder_set);
        setLeftIcon(R.drawable.ab_back_white_selector, this);
        findViewById(R.id.save_button).setOnClickListener(this);
        findViewById(R.id.reminder_button).setOnClickListener(this);
        findViewById(R.id.time_button).setOnClickListener(this);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reminder_set);
        super.initTitleBar(savedInstanceState);

        this.dateTextView = findViewById(R.id.date_text_view);
        this.timeTextView = findViewById(R.id.time_text_view);

        // Runs after the views are found, so labels show the stored reminder as soon as the screen
        // opens.
        refreshReminderViews();
    }

    public void refreshReminderViews() {
        // 如果选择提醒天数为空，设置文本
        if (TextUtils.isEmpty(reminderPresenter.getRemindDate())) {
            dateTextView.setText(R.string.not_reminded);
            dateTextView.setTextColor(getResources().getColor(R.color.gray));
            timeTextView.setText(R.string.not_set);
            timeTextView.setTextColor(getResources().getColor(R.color.gray));
        }
        // 已设置提醒
        else {
            dateTextView.setText(BirthdayUtils.formatRemindDays(reminderPresenter.getRemindDate()));
            dateTextView.setTextColor(getResources().getColor(R.color.black));

            // Time is shown only when both hour and minute are 0 or more; otherwise the time label
            // keeps whatever text it had.
            if (reminderPresenter.getRemindHour() >= 0 && reminderPresenter.getRemindMinute() >= 0) {
                timeTextView.setText(DateUtil.formatTwoDigits(reminderPresenter.getRemindHour()) + ":" + DateUtil.formatTwoDigits(reminderPresenter.getRemindMinute()));
                timeTextView.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    public void onReset() {
        finish();
    }

    @Override
    public void onConfirm(String remindDate1, String remindDate2, boolean useDefaultReminder) {
        // Only remindDate2 is stored; clearing the date also resets hour and minute to -1, so
        // choosing a date again starts without a time.
        reminderPresenter.setRemindDate(remindDate2);
        if (TextUtils.isEmpty(remindDate2)) {
            reminderPresenter.setRemindHour(-1);
            reminderPresenter.setRemindMinute(-1);
        }
        refreshReminderViews();
    }

    @Override
    public void onTimeSet(int hour, int minute) {
        reminderPresenter.setRemindHour(hour);
        reminderPresenter.setRemindMinute(minute);
        // Updates the label directly instead of calling refreshReminderViews; the values are
        // already in the presenter.
        timeTextView.setText(DateUtil.formatTwoDigits(hour) + ":" + DateUtil.formatTwoDigits(minute));
        timeTextView.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_title_left) {
            finish();
        }
        if (v.getId() == R.id.save_button) {
            // When logged out, nothing is saved; the edited values stay in the presenter, so
            // saving can be tried again after returning.
            if (reminderPresenter.isLoggedIn()) {
                reminderPresenter.saveRemind();
            } else {
                openActivity(LoginActivity.class);
            }
        }
        if (v.getId() == R.id.reminder_button) {
            ReminderDialog dialog = new ReminderDialog(this, this);
            if (!TextUtils.isEmpty(reminderPresenter.getRemindDate())) {
                // Preselects the stored days so the dialog opens with the current choice.
                dialog.setSelectedValues(reminderPresenter.getRemindDate());
            }
            dialog.show();
        } else if (v.getId() == R.id.time_button) {
            // A time can only be picked after a date exists, matching refreshReminderViews, which
            // hides the time when the date is empty.
            if (TextUtils.isEmpty(reminderPresenter.getRemindDate())) {
                showToastRes(R.string.please_select_date);
                return;
            }
            TimePickerDialog dialog = new TimePickerDialog(this, this);
            dialog.setTitle(R.string.reminder_time);
            // The dialog is preset only if hour and minute are both set. If either is -1 (unset),
            // the dialog opens at its own default.
            if (reminderPresenter.getRemindHour() >= 0 && reminderPresenter.getRemindMinute() >= 0) {
                dialog.setTime(reminderPresenter.getRemindHour(), reminderPresenter.getRemindMinute());
            }
            dialog.show();
        }
    }
}
