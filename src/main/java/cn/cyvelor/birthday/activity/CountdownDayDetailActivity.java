/*
 * Shows one countdown record, loaded from the presenter by the numeric id in the intent, and keeps
 * a live countdown to or from its date that ticks once a second. initTitleBar checks the id, finds
 * the views and starts tickRunnable. onResume calls onTagsCleared, which fills the fixed fields
 * (title, avatar, remaining days, reminder settings) and then calls updateCountdown. tickRunnable
 * reposts itself on every whole second of the uptime clock and calls updateCountdown until
 * onDestroy removes it. Tapping the detail area flips detailMode, which updateCountdown reads on
 * each tick to switch between separate per-unit totals and a single years-to-seconds breakdown.
 */
package cn.cyvelor.birthday.activity;

import org.joda.time.Years;
import org.joda.time.PeriodType;
import org.joda.time.Period;
import org.joda.time.Months;
import org.joda.time.Interval;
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

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.HistoryDayForm;

import com.app.dao.module.BirthdayDM;

import app.helper.BirthdayUtils;
import app.helper.PictureSelectHelper;
import app.mvp.view.TagView;
import app.util.Logger;
import app.util.misc.DateUtil;


/**
 * 倒数日详情
 */
public class CountdownDayDetailActivity extends AlbumDetailActivity implements TagView {

    /**
     * 用户头像
     */
    public ImageView avatarView;

    /**
     * 倒数日标题
     */
    public TextView titleText;

    /**
     * 剩余天数说明
     */
    public TextView surplusLabelText;

    /**
     * 日期状态
     */
    public TextView dateStatusText;

    /**
     * 剩余天数
     */
    public TextView daysText;

    /**
     * 生日的年月日日期
     */
    public TextView dateAllText;

    /**
     * 提醒日期文本
     */
    public TextView remindText;

    /**
     * 提醒时间文本
     */
    public TextView remindTimeText;

    /**
     * 备注文本
     */
    public TextView remarksText;

    /**
     * 生日的状态
     */
    public TextView statusText;

    /**
     * 倒数日重复
     */
    public TextView repeatText;

    /**
     * 年
     */
    public TextView yearsText;

    /**
     * 月
     */
    public TextView monthsText;

    /**
     * 详细模式下隐藏
     */
    public TextView hiddenYearsText;

    /**
     * 详细模式下隐藏
     */
    public TextView hiddenMonthsText;

    /**
     * 天
     */
    public TextView weeksText;

    /**
     * 时
     */
    public TextView daysOnlyText;

    /**
     * 分
     */
    public TextView hoursText;

    /**
     * 秒
     */
    public TextView minutesText;

    /**
     * 刷新倒数日的时间
     */
    public Handler tickHandler = new Handler();

    /**
     * 是否是详细模式
     */
    public boolean detailMode = false;

    /**
     * Schedules its next run before it refreshes the views, so the once-a-second loop keeps going
     * until onDestroy removes the callback.
     */
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            long SECOND_MILLIS = 1000L;
            long now = SystemClock.uptimeMillis();
            //对齐到下一个整秒
            long next = now + (SECOND_MILLIS - now % SECOND_MILLIS);
            // postAtTime uses the SystemClock.uptimeMillis time base, the same clock that now was
            // read from.
            tickHandler.postAtTime(tickRunnable, next);
            updateCountdown();
        }
    };

    @Override
    public void initData() {
        //设置标题
        setTitle(R.string.countdown_day_detail);
        // Every click on this screen goes through clickListener rather than the activity itself.
        setLeftIcon(R.drawable.icon_back, clickListener);
        setRightIcon(R.drawable.setting_photo_icon, clickListener);
        findViewById(R.id.edit_layout).setOnClickListener(clickListener);
        findViewById(R.id.avatar_image).setOnClickListener(clickListener);
        findViewById(R.id.detail_layout).setOnClickListener(clickListener);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_countdown_day_detail);
        super.initTitleBar(savedInstanceState);
        //生日id
        albumId = getIntentString();
        //如果为空直接退出
        if (TextUtils.isEmpty(albumId)) {
            finish();
            return;
        }
        //如果不是数字
        if (!TextUtils.isDigitsOnly(albumId)) {
            Logger.logInfo("当前id不是数字:" + albumId);
            finish();
            return;
        }
        //头像
        avatarView = (ImageView) findViewById(R.id.avatar_image);
        //倒数日标题
        titleText = (TextView) findViewById(R.id.title_text);
        //日期状态
        dateStatusText = (TextView) findViewById(R.id.date_text);
        //剩余天数
        daysText = (TextView) findViewById(R.id.days_text);
        //剩余天数说明
        surplusLabelText = (TextView) findViewById(R.id.days_label_text);
        //生日的年月日日期
        dateAllText = (TextView) findViewById(R.id.date_all_text);
        //提醒日期文本
        remindText = (TextView) findViewById(R.id.remind_date_text);
        //提醒时间文本
        remindTimeText = (TextView) findViewById(R.id.remind_time_text);
        //备注文本
        remarksText = (TextView) findViewById(R.id.remarks_text);
        //生日的状态
        statusText = (TextView) findViewById(R.id.status_text);
        //倒数日重复
        repeatText = (TextView) findViewById(R.id.repeat_text);
        //年
        yearsText = (TextView) findViewById(R.id.years_text);
        //月
        monthsText = (TextView) findViewById(R.id.months_text);
        TextView startLabelText = (TextView) findViewById(R.id.start_label_text);
        TextView endLabelText = (TextView) findViewById(R.id.end_label_text);
        hiddenYearsText = (TextView) findViewById(R.id.hidden_years_text);
        hiddenMonthsText = (TextView) findViewById(R.id.hidden_months_text);
        //天
        weeksText = (TextView) findViewById(R.id.weeks_text);
        //小时
        daysOnlyText = (TextView) findViewById(R.id.days_only_text);
        //分钟
        hoursText = (TextView) findViewById(R.id.hours_text);
        //秒
        minutesText = (TextView) findViewById(R.id.minutes_text);
        // The first tick comes one second after setup, and each later tick lands on a whole
        // second.
        tickHandler.postDelayed(tickRunnable, 1000);
    }

    /**
     * 更新倒数日时间
     */
    public final void updateCountdown() {
        // The record is read again from the presenter on every tick, so edits show without
        // reopening the screen. A null record skips this tick.
        BirthdayDM dm = presenter.getBirthday(Integer.parseInt(albumId));
        if(dm == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long startTime = now;
        long endTime = dm.getDate();
        //重复提醒的下次日期
        if (dm.isRepeatRemind() && dm.getRepeatNumber() > 0) {
            endTime = dm.getNextBirthdayDate();
        }
        // When the target is already past, the status reads overdue and the two endpoints are
        // swapped so start comes before end. Joda's Interval throws when the end is before the
        // start, and after the swap the display shows the time elapsed since the date.
        if (endTime < now) {
            statusText.setText(R.string.overdue_day);
            long temp = startTime;
            startTime = endTime;
            endTime = temp;
        } else {
            statusText.setText(R.string.next_countdown_day);
        }
        DateTime startTime2 = new DateTime(startTime);
        DateTime endTime2 = new DateTime(endTime);
        //是否是详细模式
        if(detailMode) {
            hoursText.setVisibility(View.GONE);
            hiddenYearsText.setVisibility(View.GONE);
            minutesText.setVisibility(View.GONE);
            hiddenMonthsText.setVisibility(View.GONE);
            yearsText.setText(""+Math.abs(Years.yearsBetween(startTime2, endTime2).getYears()));
            monthsText.setText(""+Math.abs(Months.monthsBetween(startTime2, endTime2).getMonths()));
            // Days are counted between the two midnights, so 23:00 to 01:00 the next day counts as
            // 1 day even though only 2 hours pass.
            weeksText.setText(""+Math.abs(Days.daysBetween(startTime2.withTimeAtStartOfDay(), endTime2.withTimeAtStartOfDay()).getDays()));
            // In this mode weeksText shows days and daysOnlyText shows hours, while hoursText and
            // minutesText are hidden.
            daysOnlyText.setText(""+Math.abs(Hours.hoursBetween(startTime2, endTime2).getHours()));
        } else {
            hoursText.setVisibility(View.VISIBLE);
            hiddenYearsText.setVisibility(View.VISIBLE);
            minutesText.setVisibility(View.VISIBLE);
            hiddenMonthsText.setVisibility(View.VISIBLE);
            // Standard mode splits the span into one breakdown. A span of 1 year, 2 months, 3
            // days, 4 h, 5 min and 6 s fills yearsText, monthsText, weeksText, daysOnlyText,
            // hoursText and minutesText with 1 to 6 in that order. yearMonthDayTime has no weeks
            // field, so 17 days stay 17.
            Interval duration = new Interval(startTime2.getMillis(), endTime2.getMillis());
            Period period = duration.toPeriod(PeriodType.yearMonthDayTime());
            yearsText.setText(""+period.getYears());
            monthsText.setText(""+period.getMonths());
            weeksText.setText(""+period.getDays());
            daysOnlyText.setText(""+period.getHours());
            hoursText.setText(""+period.getMinutes());
            minutesText.setText(""+period.getSeconds());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the tick loop. Without this line the runnable would keep reposting itself after
        // the screen is gone.
        tickHandler.removeCallbacks(tickRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Everything is reloaded on each resume, so changes made elsewhere show when the user
        // comes back.
        onTagsCleared();
    }

    /**
     * Also serves as the TagView callback. Each call reads the record again, asks the presenter to
     * load tags, refreshes every field and finally calls updateCountdown.
     */
    @Override
    public void onTagsCleared() {
        Logger.logInfo("initBirthdayInfo id:" + albumId);
        //查找数据库生日数据
        BirthdayDM dm = presenter.getBirthday(Integer.parseInt(albumId));
        if (dm == null) {
            return;
        }
        presenter.loadTags();
        //用户头像
        mediaSession.loadWithError(BirthdayUtils.toImageUrl(dm.getAvatarUrl()), avatarView, R.drawable.birthday_default);
        //标题
        titleText.setText(dm.getTitle());
        //备注
        remarksText.setText(dm.getRemarks());
        //剩余天
        int days = dm.initDurationDays();
        // Zero days shows the "today" string instead of 0. For an overdue record the surplus
        // branch below overwrites this text.
        daysText.setText(days == 0 ? getString(R.string.today) : "" + days);
        //生日的年月日日期
        dateAllText.setText(dm.getDateAllString(false));
        //日期的状态
        if (dm.isPositiveDay()) {
            dateStatusText.setText(getString(R.string.countdown_day_text) + dm.getDateString(true));
        } else if (dm.getSurplusDays() < 0) {
            dateStatusText.setText(getString(R.string.overdue_day_text) + dm.getDateString(true));
        } else {
            //下一个纪念日
            dateStatusText.setText(getString(R.string.countdown_day_text) + dm.getDateString(false));
        }
        /***********************提醒**********************/

        //提醒
        if (dm.getRepeatRemind()) {
            int repeatNumber = dm.getRepeatNumber();
        } else {
            TextUtils.isEmpty(dm.getRemind());
        }
        /***********************剩余天数说明**********************/

        //剩余天数说明
        if (dm.getSurplusDays() < 0) {
            //已经逾期
            surplusLabelText.setText(R.string.overdue_days);
            // A surplus of −3, for example, shows "3" next to the overdue label. A surplus of zero
            // puts the record's title in the label instead.
            daysText.setText("" + Math.abs(dm.getSurplusDays()));
        } else if (dm.getSurplusDays() == 0) {
            //标题
            surplusLabelText.setText(dm.getTitle());
        } else {
            surplusLabelText.setText(R.string.surplus_days);
        }
        /***********************提醒说明**********************/
        //提醒
        if ((dm.getRepeatRemind() && dm.getRepeatNumber() > 0) || (!dm.getRepeatRemind() && !TextUtils.isEmpty(dm.getRemind()))) {
            findViewById(R.id.relaive_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.remind_calendar_layout).setVisibility(View.VISIBLE);
            // A repeating reminder shows the repeat prefix, the count and the unit text, and hides
            // the relative calendar row. A one-off reminder shows its formatted remind days
            // instead.
            if (dm.getRepeatRemind()) {
                findViewById(R.id.remind_relaive_calendar).setVisibility(View.GONE);
                findViewById(R.id.remind_repeat_layout).setVisibility(View.VISIBLE);
                //重复描述
                StringBuilder sb = new StringBuilder();
                sb.append(getString(R.string.repeat_day_er));
                sb.append(dm.getRepeatNumber());
                String unit = BirthdayUtils.getRepeatUnitText(this, dm.getRepeatUnit());
                sb.append(unit);
                repeatText.setText(sb);
            } else {
                findViewById(R.id.remind_relaive_calendar).setVisibility(View.VISIBLE);
                findViewById(R.id.remind_repeat_layout).setVisibility(View.GONE);
                remindText.setText(BirthdayUtils.formatRemindDays(dm.getRemind()));
            }
            // The time is written as hour:minute only when both parts are zero or more. Otherwise
            // remindTimeText keeps its previous text.
            if (dm.getRemindHour() >= 0 && dm.getRemindMinute() >= 0) {
                remindTimeText.setText(DateUtil.formatTwoDigits(dm.getRemindHour()) + ":"
                        + DateUtil.formatTwoDigits(dm.getRemindMinute()));
            }
        } else {
            findViewById(R.id.relaive_layout).setVisibility(View.GONE);
            findViewById(R.id.remind_calendar_layout).setVisibility(View.GONE);
        }
        //生日状态
        updateCountdown();
    }

    /**
     * The record is read once per click, before the branches. The edit and avatar branches check
     * it for null, and the back and title-right branches do not use it.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //生日信息
            BirthdayDM birthdayDM = presenter.getBirthday(Integer.parseInt(albumId));
            //返回按钮
            if (v.getId() == R.id.view_title_left) {
                finish();
            } else if (v.getId() == R.id.view_title_right) {
                //判断是否登录
                if (presenter.isLogin()) {
                    // Logged-in users open AddCountdownDayActivity with the same id; everyone else
                    // goes to the login screen.
                    openActivityWithString(AddCountdownDayActivity.class, albumId);
                } else {
                    openActivity(LoginActivity.class);
                }
            } else if (v.getId() == R.id.edit_layout && birthdayDM != null) {
                //查看当前生日日期的历史上的今天
                HistoryDayForm form = new HistoryDayForm(birthdayDM.getGregorianMonth() + 1, birthdayDM.getGregorianDay());
                // The Gregorian month is raised by one before the form is built, in line with the
                // one-based months that ConstellationQueryActivity puts into HistoryDayForm.
                openActivityWithForm(HistoryDayActivity.class, form);
            } else if (v.getId() == R.id.avatar_image) {
                //查看图片
                if (birthdayDM == null || TextUtils.isEmpty(birthdayDM.getAvatarUrl())) {
                    return;
                }
                PictureSelectHelper.previewPath(birthdayDM.getAvatarUrl());
            } else if(v.getId() == R.id.detail_layout) {
                //切换详细模式
                detailMode = !detailMode;
                // The new mode shows from the next tick on, because updateCountdown reads
                // detailMode each time.
                showToastRes(R.string.switch_time_display);
            }
        }
    };
}
