/*
 * Shows one memorial-day record, looked up by a numeric id from the intent, and keeps an
 * elapsed-time breakdown ticking once per second. initTitleBar checks the id, binds every view and
 * starts tickRunnable. onResume calls onTagsCleared, which reloads the record through the
 * presenter, fills the fixed fields and then calls updateDateInfo. tickRunnable reschedules itself
 * on the shared handler at each whole second of uptime and reruns updateDateInfo until onDestroy
 * removes it. lunarMode, flipped by a click, picks one of two counting schemes in updateDateInfo,
 * so a toggle shows up on the next tick.
 */
package cn.cyvelor.birthday.activity;

import org.joda.time.Years;
import org.joda.time.Weeks;
import org.joda.time.PeriodType;
import org.joda.time.Period;
import org.joda.time.Months;
import org.joda.time.Hours;
import org.joda.time.Days;
import org.joda.time.DateTime;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.helper.BirthdayUtils;
import app.helper.PictureSelectHelper;
import app.util.misc.DateUtil;
import app.util.Logger;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.HistoryDayForm;

import com.app.dao.module.BirthdayDM;


/**
 * 纪念日详情页
 */
public class MemorialDayDetailActivity extends AlbumDetailActivity {

    public ImageView avatarView;
    public TextView titleView;
    public TextView dateView;
    public TextView durationView;
    public TextView passedYearView;

    public TextView dateAllView;
    public TextView nameView;
    public TextView phoneView;
    public TextView remindView;
    public TextView remindTimeView;
    public TextView remarksView;

    public TextView yearsView;
    public TextView monthsView;
    public TextView daysView;
    public TextView weekView;
    public TextView hoursView;

    public TextView ageView;
    public TextView lunarAgeView;
    public TextView remainingDaysView;
    public TextView remainingMonthsView;

    /**
     * Read on every tick by updateDateInfo; only the tv_lunar_ck click changes it.
     */
    public boolean lunarMode = false;
    /**
     * Created as a field while the activity is built on the main thread, so the self-rescheduling
     * tick and its view updates run on that thread.
     */
    public Handler handler = new Handler();

    @Override
    public void initData() {
        setTitle(R.string.label_memorial_day);
        // Both title-bar icons and the three views below share clickListener, which branches on
        // the clicked view's id.
        setLeftIcon(R.mipmap.nav_left, clickListener);
        setRightIcon(R.mipmap.icon_setting, clickListener);
        findViewById(R.id.iv_avatar).setOnClickListener(clickListener);
        findViewById(R.id.tv_history).setOnClickListener(clickListener);
        findViewById(R.id.tv_lunar_ck).setOnClickListener(clickListener);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_memorial_day_detail);
        super.initTitleBar(savedInstanceState);
        // The id must be non-empty and digits only because updateDateInfo, clickListener and
        // onTagsCleared all pass it to Long.parseLong; any other value closes the page before
        // views are bound or the tick is started.
        albumId = getIntentString();
        if (TextUtils.isEmpty(albumId)) {
            finish();
            return;
        }
        if (!TextUtils.isDigitsOnly(albumId)) {
            Logger.logInfo("当前id不是数字:" + albumId);
            finish();
            return;
        }
        avatarView = findViewById(R.id.iv_avatar);
        titleView = findViewById(R.id.tv_title);
        dateView = findViewById(R.id.tv_date);
        durationView = findViewById(R.id.tv_duration);
        passedYearView = findViewById(R.id.tv_passed_year);

        dateAllView = findViewById(R.id.tv_all_date);
        nameView = findViewById(R.id.tv_name);
        phoneView = findViewById(R.id.tv_phone);
        remindView = findViewById(R.id.tv_remind);
        remindTimeView = findViewById(R.id.tv_remind_time);
        remarksView = findViewById(R.id.tv_remarks);

        yearsView = findViewById(R.id.tv_year);
        monthsView = findViewById(R.id.tv_month);
        daysView = findViewById(R.id.tv_day);
        TextView monthDaysView = findViewById(R.id.tv_month_day);
        weekView = findViewById(R.id.tv_week);
        hoursView = findViewById(R.id.tv_hour);

        ageView = findViewById(R.id.tv_age);
        lunarAgeView = findViewById(R.id.tv_lunar_age);
        remainingDaysView = findViewById(R.id.tv_remaining_days);
        remainingMonthsView = findViewById(R.id.tv_remaining_months);

        // 启动定时更新任务
        handler.postDelayed(tickRunnable, 1000);
    }

    /**
     * 更新日期信息
     */
    public final void updateDateInfo() {
        // The record is looked up again on every call, so edits made elsewhere show on the next
        // tick; a missing record leaves the views as they were.
        BirthdayDM dm = presenter.getBirthday(Long.parseLong(albumId));
        if (dm == null) {
            return;
        }
        DateTime birthday = new DateTime(dm.getDate());
        DateTime now = DateTime.now();

        // Lunar mode hides four views and fills the other five with separate whole-unit totals
        // from the stored date to now: years, months, weeks, calendar days and hours, each
        // truncated; a date 400 days back gives 1 year, 13 months, 57 weeks and 400 days.
        if (lunarMode) {
            remainingDaysView.setVisibility(View.GONE);
            weekView.setVisibility(View.GONE);
            remainingMonthsView.setVisibility(View.GONE);
            hoursView.setVisibility(View.GONE);

            yearsView.setText("" + Years.yearsBetween(birthday, now).getYears());
            monthsView.setText("" + Months.monthsBetween(birthday, now).getMonths());
            daysView.setText("" + Weeks.weeksBetween(birthday, now).getWeeks());
            // Both ends are moved to midnight, so this counts calendar days rather than 24-hour
            // spans: at 01:00, a date stamped 23:00 the evening before counts as 1 day, not 0.
            ageView.setText("" + Days.daysBetween(birthday.withTimeAtStartOfDay(), now.withTimeAtStartOfDay()).getDays());
            lunarAgeView.setText("" + Hours.hoursBetween(birthday, now).getHours());
        } else {
            remainingDaysView.setVisibility(View.VISIBLE);
            weekView.setVisibility(View.VISIBLE);
            remainingMonthsView.setVisibility(View.VISIBLE);
            hoursView.setVisibility(View.VISIBLE);

            // Otherwise one Period splits the span into fields that add up to the whole, carried
            // from the largest unit down; a date 1 year, 2 months, 3 days, 4 h, 5 min and 6 s back
            // yields those numbers in those fields.
            Period period = new Period(birthday.getMillis(), now.getMillis(), PeriodType.yearMonthDayTime());
            yearsView.setText("" + period.getYears());
            monthsView.setText("" + period.getMonths());
            daysView.setText("" + period.getWeeks());
            ageView.setText("" + period.getDays());
            lunarAgeView.setText("" + period.getHours());
            remainingDaysView.setText("" + period.getMinutes());
            remainingMonthsView.setText("" + period.getSeconds());
        }
    }

    /**
     * The first run is posted one second after initTitleBar; after that, each run schedules the
     * next.
     */
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // 对齐到下一个整秒再次执行
            long uptimeMillis = SystemClock.uptimeMillis();
            // Rounds up to the next multiple of 1000 ms of uptime: at 12345, 12345 % 1000 = 345,
            // so next = 12345 + 655 = 13000; at exactly 13000 the next run is 14000. Runs
            // therefore land on whole-second marks instead of drifting by each run's own delay.
            long next = uptimeMillis + (1000 - uptimeMillis % 1000);
            handler.postAtTime(this, next);
            updateDateInfo();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callback ends the self-rescheduling loop; without it the handler would keep
        // calling updateDateInfo after the activity is destroyed.
        handler.removeCallbacks(tickRunnable);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The record is fetched before branching, on every click; only the history and avatar
            // branches use it, and both stop when it is null.
            BirthdayDM entity = presenter.getBirthday(Long.parseLong(albumId));
            if (v.getId() == R.id.view_title_left) {
                finish();
            } else if (v.getId() == R.id.view_title_right) {
                // Editing needs a login; a signed-out user is sent to LoginActivity instead.
                if (presenter.isLogin()) {
                    openActivityWithString(AddMemorialActivity.class, albumId);
                } else {
                    openActivity(LoginActivity.class);
                }
            } else if (v.getId() == R.id.tv_history) {
                if (entity == null) {
                    return;
                }
                // The form gets the stored Gregorian month plus one, together with the Gregorian
                // day.
                HistoryDayForm form = new HistoryDayForm(entity.getGregorianMonth() + 1, entity.getGregorianDay());
                openActivityWithForm(HistoryDayActivity.class, form);
            } else if (v.getId() == R.id.iv_avatar) {
                // A missing record or an empty avatar URL makes the avatar tap do nothing.
                if (entity == null || TextUtils.isEmpty(entity.getAvatarUrl())) {
                    return;
                }
                PictureSelectHelper.previewPath(entity.getAvatarUrl());
            } else if (v.getId() == R.id.tv_lunar_ck) {
                // Only the flag and a toast change here; the counters switch scheme when the next
                // tick calls updateDateInfo.
                lunarMode = !lunarMode;
                showToastRes(R.string.lunar_mode_toast);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume shows the record as it stands after returning from any
        // screen, such as the editor opened by the settings icon.
        onTagsCleared();
    }

    @Override
    public void onTagsCleared() {
        // Clearing tags and resuming both redraw the whole page from a fresh lookup by id; a
        // missing record leaves every view untouched.
        Logger.logInfo("initBirthdayInfo id:" + albumId);
        BirthdayDM entity = presenter.getBirthday(Long.parseLong(albumId));
        if (entity == null) {
            return;
        }
        presenter.loadTags();
        // The avatar URL goes through BirthdayUtils.toImageUrl, and ic_avatar_default is shown if
        // loading fails.
        mediaSession.loadWithError(BirthdayUtils.toImageUrl(entity.getAvatarUrl()), avatarView, R.mipmap.ic_avatar_default);
        titleView.setText(entity.getTitle());
        dateView.setText(entity.getDateString(false));
        long duration = entity.getDurationDays();
        // A zero duration shows the label_zero string rather than the digit 0.
        if (duration == 0) {
            durationView.setText(R.string.label_zero);
        } else {
            durationView.setText("" + duration);
        }

        // Three cases: passedYear 3 with duration 0 shows "3" followed by label_year; passedYear 3
        // with duration 12 formats label_year_end with 3; passedYear 0 or less shows
        // label_birthday whatever the duration.
        int passedYear = entity.getPassedYear();
        if (passedYear > 0) {
            if (duration == 0) {
                passedYearView.setText(passedYear + getString(R.string.label_year));
            } else {
                passedYearView.setText(getString(R.string.label_year_end, passedYear));
            }
        } else {
            passedYearView.setText(R.string.label_birthday);
        }

        dateAllView.setText(entity.getDateAllString(false));
        nameView.setText(entity.getName());
        phoneView.setText(entity.getPhone());
        // With no remind value, the divider and the remind-time row are hidden together; otherwise
        // both are shown and the remind text is formatted by BirthdayUtils.
        if (TextUtils.isEmpty(entity.getRemind())) {
            findViewById(R.id.line_remind).setVisibility(View.GONE);
            findViewById(R.id.tr_remind_time).setVisibility(View.GONE);
        } else {
            findViewById(R.id.line_remind).setVisibility(View.VISIBLE);
            findViewById(R.id.tr_remind_time).setVisibility(View.VISIBLE);
            remindView.setText(BirthdayUtils.formatRemindDays(entity.getRemind()));
            // The time is written only when hour and minute are both non-negative, each passed
            // through formatTwoDigits and joined with a colon; otherwise remindTimeView keeps
            // whatever text it already had.
            if (entity.getRemindHour() >= 0 && entity.getRemindMinute() >= 0) {
                remindTimeView.setText(DateUtil.formatTwoDigits(entity.getRemindHour()) + ":" + DateUtil.formatTwoDigits(entity.getRemindMinute()));
            }
        }
        remarksView.setText(entity.getRemarks());
        // Ends with updateDateInfo so the counters are filled at once instead of waiting up to a
        // second for the next tick.
        updateDateInfo();
    }

}
