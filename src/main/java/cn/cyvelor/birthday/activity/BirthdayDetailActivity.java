/*
 * Shows one saved birthday record, found by the numeric id passed in the launching intent, and
 * keeps an elapsed-time readout updating every second. initTitleBar checks the id, binds the views
 * and starts refreshRunnable. onResume calls onTagsCleared, which fills the fixed fields from the
 * presenter's record and calls updateDateInfo once; after that each tick of refreshRunnable calls
 * updateDateInfo until onDestroy removes it. clickListener handles every tappable control, and
 * lunarMode, flipped by the mode control, decides which breakdown updateDateInfo writes.
 */
package cn.cyvelor.birthday.activity;

import org.joda.time.Years;
import org.joda.time.Weeks;
import org.joda.time.PeriodType;
import org.joda.time.Period;
import org.joda.time.Months;
import org.joda.time.Interval;
import org.joda.time.Hours;
import org.joda.time.Days;
import org.joda.time.DateTime;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.HistoryDayForm;
import cn.cyvelor.birthday.module.WebForm;

import com.app.dao.module.BirthdayDM;

import app.mvp.view.TagView;
import app.helper.BirthdayUtils;
import app.helper.ConstellationUtils;
import app.helper.DateUtils;
import app.helper.PictureSelectHelper;
import app.util.Logger;
import app.util.misc.DateUtil;
import app.ui.dialog.ConfirmDialog;
import lib.common.callback.DialogCallback;


public class BirthdayDetailActivity extends AlbumDetailActivity implements TagView {

    /**
     * When true, updateDateInfo shows separate whole-unit totals instead of one combined period.
     * Only the tv_mode click toggles it, and the change appears at the next tick.
     */
    public boolean lunarMode = false;
    /**
     * Built with no looper argument, so it posts to the thread that constructs the activity, which
     * lets refreshRunnable update views directly.
     */
    public Handler handler = new Handler();
    public ImageView avatarImage;
    public ImageView sexImage;
    public TextView nameText;
    public TextView lunarText;
    public TextView dateText;
    public TextView durationText;
    public TextView durationLabelText;
    public TextView dateAllText;
    public TextView relationText;
    public TextView phoneText;
    public TextView remindText;
    public TextView remindTimeText;
    public TextView remarksText;
    public TextView solarYearText;
    public TextView solarMonthText;
    public TextView solarDayText;
    public TextView constellationText;
    public TextView weekText;
    public TextView ageText;
    public TextView remainingText;
    public TextView zodiacText;
    public TextView countdownText;

    /**
     * Ticks once per second on this activity's handler. initTitleBar starts it after a one-second
     * delay and onDestroy removes it. Each run re-posts itself, so it keeps going until it is
     * removed.
     */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            long uptime = SystemClock.uptimeMillis();
            // Schedule the next tick at the start of the next full second
            long next = uptime + (1000L - uptime % 1000L);
            // Re-posting before updating keeps the loop alive even when updateDateInfo returns
            // early for a missing record. Example: uptime 12,345 ms gives next = 12,345 + 655 =
            // 13,000.
            handler.postAtTime(this, next);
            updateDateInfo();
        }
    };

    /**
     * Reads the record once per click. Every branch that needs it returns early when it is null,
     * and the title and mode branches do not use it. Parsing albumId relies on initTitleBar having
     * accepted it as digits only.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BirthdayDM dataModel = presenter.getBirthday(Integer.parseInt(albumId));
            if (v.getId() == R.id.view_title_left) {
                finish();
            } else if (v.getId() == R.id.view_title_right) {
                if (presenter.isLogin()) {
                    openActivityWithString(AddBirthdayActivity.class, albumId);
                } else {
                    openActivity(LoginActivity.class);
                }
            } else if (v.getId() == R.id.tv_detail_history) {
                if (dataModel == null) return;
                // The stored month has one added before it goes into the form, so a stored 4 with
                // day 20 is sent as month 5, day 20.
                openActivityWithForm(HistoryDayActivity.class, new HistoryDayForm(dataModel.getGregorianMonth() + 1, dataModel.getGregorianDay()));
            } else if (v.getId() == R.id.tv_detail_constellation) {
                if (dataModel == null) return;
                openActivityWithForm(ConstellationFortuneActivity.class, new HistoryDayForm(dataModel.getGregorianMonth() + 1, dataModel.getGregorianDay()));
            } else if (v.getId() == R.id.tv_detail_zodiac) {
                if (dataModel == null) return;
                int zodiac = presenter.getBirthday(Integer.parseInt(albumId)).getLunarYear();
                // Example: lunar year 1990 gives (1990 - 1900) % 12 = 6, so the string "7" is
                // passed to ZodiacDetailActivity.
                int zodiacIndex = (zodiac - 1900) % 12;
                openActivityWithString(ZodiacDetailActivity.class, (zodiacIndex + 1) + "");
            } else if (v.getId() == R.id.iv_avatar) {
                if (dataModel == null) return;
                if (TextUtils.isEmpty(dataModel.getAvatarUrl())) return;
                PictureSelectHelper.previewPath(dataModel.getAvatarUrl());
            } else if (v.getId() == R.id.tv_detail_birthday_password) {
                if (dataModel == null) return;
                // The page address is the runtime base URL for the path, with the month (plus one)
                // and the day as query parameters.
                String url = presenter.getAppContext().getRuntimeData().getUrl("/api/web/birthdayPassword") + "?month=" + (dataModel.getGregorianMonth() + 1) + "&day=" + dataModel.getGregorianDay() + "&fr=market_oppo_01";
                // The launcher icon is decoded and compressed into the share thumbnail. The share
                // image address is the configured image-cloud base followed by a fixed file name.
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_round);
                WebForm form = new WebForm(url, getString(R.string.text_detail_birthday_password), dataModel.getName() + " " + getString(R.string.birthday_password_description), getString(R.string.text_send_to_friend));
                form.setShareImageUrl(presenter.getAppConfig().imageCloudUrl + "icon_book.png");
                form.setThumbData(BirthdayUtils.compressBitmap(thumb));
                openActivityWithForm(WebviewActivity.class, form);
            } else if (v.getId() == R.id.iv_contact_person) {
                // Login is checked before the record, so a logged-out user is sent to login even
                // when the record is missing.
                if (!presenter.isLogin()) {
                    openActivity(LoginActivity.class);
                    return;
                }
                if (dataModel == null) {
                    showToastRes(R.string.item_load_failure);
                    return;
                }
                // With no phone number, a confirm dialog offers to edit the record instead. Its
                // confirm action is dialogListener.
                if (TextUtils.isEmpty(dataModel.getPhone())) {
                    String message = getString(R.string.message_no_telephone, dataModel.getName());
                    new ConfirmDialog(BirthdayDetailActivity.this, message, dialogListener).show();
                    return;
                }
                trackEvent("BirthdaySendSms");
                openActivityWithForm(SendSmsActivity.class, dataModel);
            } else if (v.getId() == R.id.tv_mode) {
                // Only flips the flag. The fields change at the next refreshRunnable tick, up to a
                // second later.
                lunarMode = !lunarMode;
                showToastRes(R.string.chuan_qi_tips);
            }
        }
    };

    /**
     * Confirming follows the same path as the title edit icon: the editor when logged in,
     * otherwise login.
     */
    public DialogCallback dialogListener = new DialogCallback() {
        @Override
        public void onConfirm(Dialog dialog) {
            if (presenter.isLogin()) {
                openActivityWithString(AddBirthdayActivity.class, albumId);
            } else {
                openActivity(LoginActivity.class);
            }
        }
    };

    /**
     * Calls findViewById, so it needs the layout that initTitleBar sets. The title icons get the
     * shared listener through setLeftIcon and setRightIcon.
     */
    @Override
    public void initData() {
        setTitle(R.string.title_detail);
        setLeftIcon(R.drawable.ic_arrow_back, clickListener);
        setRightIcon(R.drawable.ic_title_edit, clickListener);
        findViewById(R.id.tv_detail_history).setOnClickListener(clickListener);
        findViewById(R.id.tv_detail_constellation).setOnClickListener(clickListener);
        findViewById(R.id.tv_detail_zodiac).setOnClickListener(clickListener);
        findViewById(R.id.iv_avatar).setOnClickListener(clickListener);
        findViewById(R.id.tv_detail_birthday_password).setOnClickListener(clickListener);
        findViewById(R.id.iv_contact_person).setOnClickListener(clickListener);
        findViewById(R.id.tv_mode).setOnClickListener(clickListener);
    }

    @Override
    public void initTitleBar(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_birthday_detail);
        super.initTitleBar(savedInstanceState);

        albumId = getIntentString();
        if (TextUtils.isEmpty(albumId)) {
            finish();
            return;
        }
        if (TextUtils.isDigitsOnly(albumId) == false) {
            Logger.logInfo("当前id不是数字:" + albumId);
            finish();
            return;
        }

        avatarImage = findViewById(R.id.iv_avatar);
        nameText = findViewById(R.id.tv_detail_name);
        dateText = findViewById(R.id.tv_detail_date);
        durationText = findViewById(R.id.tv_detail_duration);
        durationLabelText = findViewById(R.id.tv_detail_duration_label);
        dateAllText = findViewById(R.id.tv_detail_date_all);
        relationText = findViewById(R.id.tv_detail_relation);
        phoneText = findViewById(R.id.tv_detail_phone);
        remindText = findViewById(R.id.tv_detail_remind);
        remindTimeText = findViewById(R.id.tv_detail_remind_time);
        remarksText = findViewById(R.id.tv_detail_remarks);
        sexImage = findViewById(R.id.iv_sex);
        lunarText = findViewById(R.id.tv_lunar_date);
        solarMonthText = findViewById(R.id.tv_solar_month);
        solarDayText = findViewById(R.id.tv_solar_day);
        solarYearText = findViewById(R.id.tv_solar_year);
        TextView extraText = findViewById(R.id.tv_solar_year_unit);
        zodiacText = findViewById(R.id.tv_zodiac_label);
        countdownText = findViewById(R.id.tv_countdown);
        constellationText = findViewById(R.id.tv_constellation_value);
        weekText = findViewById(R.id.tv_detail_week);
        ageText = findViewById(R.id.tv_detail_age);
        remainingText = findViewById(R.id.tv_detail_remaining_days);
        // The first tick comes one second after setup. From then on each tick re-aligns itself to
        // a whole second of uptime.
        handler.postDelayed(refreshRunnable, 1000L);
    }

    /**
     * Works out the time from the record's date to now and writes the numbers into the text
     * fields. Which field gets which unit is fixed by the code below, not by the field names:
     * solarMonthText gets years, solarDayText gets months, and so on.
     */
    public final void updateDateInfo() {
        BirthdayDM dataModel = presenter.getBirthday(Integer.parseInt(albumId));
        if (dataModel == null) return;

        DateTime startTime = new DateTime(dataModel.getDate());
        DateTime endTime = DateTime.now();  // 系统当前时间
        // Each value is an independent total, not a remainder. From 2023-01-01 00:00 to 2024-02-05
        // 00:00 it shows 1 year, 13 months, 57 weeks, 400 days and 9,600 hours. The four fields
        // that only the other branch fills are hidden.
        if (lunarMode) {
            ageText.setVisibility(View.GONE);
            zodiacText.setVisibility(View.GONE);
            remainingText.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
            solarMonthText.setText(Years.yearsBetween(startTime, endTime).getYears() + "");
            solarDayText.setText(Months.monthsBetween(startTime, endTime).getMonths() + "");
            solarYearText.setText(Weeks.weeksBetween(startTime, endTime).getWeeks() + "");
            // Both ends are cut to midnight, so the day count steps at midnight rather than at the
            // record's time of day.
            constellationText.setText(Days.daysBetween(startTime.withTimeAtStartOfDay(), endTime.withTimeAtStartOfDay()).getDays() + "");
            weekText.setText(Hours.hoursBetween(startTime, endTime).getHours() + "");
        } else {
            ageText.setVisibility(View.VISIBLE);
            zodiacText.setVisibility(View.VISIBLE);
            remainingText.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.VISIBLE);
            // yearMonthDayTime has no weeks field, so each unit is what is left after the larger
            // ones. From 2000-03-10 08:00:00 to 2024-05-12 09:30:15 this gives 24, 2, 2, 1, 30 and
            // 15. Joda's Interval needs the record's date to be no later than now; otherwise the
            // constructor throws.
            Period date = new Interval(startTime.getMillis(), endTime.getMillis()).toPeriod(PeriodType.yearMonthDayTime());
            solarMonthText.setText(date.getYears() + "");
            solarDayText.setText(date.getMonths() + "");
            constellationText.setText(date.getDays() + "");
            weekText.setText(date.getHours() + "");
            ageText.setText(date.getMinutes() + "");
            remainingText.setText(date.getSeconds() + "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the self-re-posting tick so that updateDateInfo stops running once the activity
        // is destroyed.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the record on every resume, so edits made in AddBirthdayActivity show when the
        // user returns.
        onTagsCleared();
    }

    @Override
    public void onTagsCleared() {
        // Rebuilds every fixed field from the current record. If the record is missing, it returns
        // and the views keep their earlier contents.
        BirthdayDM dataModel = presenter.getBirthday(Long.parseLong(albumId));
        if (dataModel == null) return;

        presenter.loadTags();
        mediaSession.loadWithError(BirthdayUtils.toImageUrl(dataModel.getAvatarUrl()), avatarImage, R.drawable.ic_default_avatar);
        nameText.setText(dataModel.getName());
        lunarText.setText(getString(R.string.text_lunar_date) + "：" + DateUtils.getLunarYearText(dataModel.getLunarYear()));

        String birthdayStr = dataModel.getDateString(false);
        int hour = dataModel.getBirthdayHour();
        // The time is added only when the hour or minute is nonzero, so a time of exactly 00:00 is
        // never shown. For 8:05 it appends the two padded parts, then the Chinese hour name for 8
        // in brackets.
        if (hour > 0 || dataModel.getBirthdayMinute() > 0) {
            String timeStr = " " + DateUtil.formatTwoDigits(hour) + ":" + DateUtil.formatTwoDigits(dataModel.getBirthdayMinute())
                    + "(" + DateUtils.getChineseHour(hour) + "时)";
            birthdayStr += timeStr;
        }
        birthdayStr += " · " + ConstellationUtils.getConstellationName(dataModel.getGregorianMonth() + 1, dataModel.getGregorianDay());
        dateText.setText(birthdayStr);

        long days = dataModel.getDurationDays();
        // A duration of zero shows the fixed text pair in place of a number. Any other value shows
        // the count with the remaining-days label.
        if (days == 0) {
            durationText.setText(R.string.text_long_time_ago);
            durationLabelText.setText(R.string.text_bitterly_cold);
        } else {
            durationText.setText(days + "");
            durationLabelText.setText(R.string.text_remaining_days);
        }

        String allStr = dataModel.getDateAllString(dataModel.isIgnoreYear());
        dateAllText.setText(allStr);
        relationText.setText(dataModel.getRelationShip());

        // The text is set even when the row is then hidden for an empty value. The same pattern is
        // used for remarks below.
        if (TextUtils.isEmpty(dataModel.getRelationShip())) {
            findViewById(R.id.ll_relationship_item).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_relationship_item).setVisibility(View.VISIBLE);
        }

        phoneText.setText(dataModel.getPhone());

        if (TextUtils.isEmpty(dataModel.getRemind())) {
            findViewById(R.id.ll_remind_item).setVisibility(View.GONE);
            findViewById(R.id.tv_detail_label_remind_time).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_remind_item).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_detail_label_remind_time).setVisibility(View.VISIBLE);
            String remindStr = BirthdayUtils.formatRemindDays(dataModel.getRemind());
            remindText.setText(remindStr);

            // The time is written only when both parts are non-negative. Otherwise remindTimeText
            // keeps whatever text it already had.
            if (dataModel.getRemindHour() >= 0 && dataModel.getRemindMinute() >= 0) {
                String timeStr = DateUtil.formatTwoDigits(dataModel.getRemindHour()) + ":" + DateUtil.formatTwoDigits(dataModel.getRemindMinute());
                remindTimeText.setText(timeStr);
            }
        }

        remarksText.setText(dataModel.getRemarks());

        if (TextUtils.isEmpty(dataModel.getRemarks())) {
            findViewById(R.id.ll_remarks_item).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_remarks_item).setVisibility(View.VISIBLE);
        }

        // A sex value of 0 shows the male icon, and any other value shows the female one.
        if (dataModel.getSex() == 0) {
            sexImage.setImageResource(R.drawable.ic_male);
        } else {
            sexImage.setImageResource(R.drawable.ic_female);
        }

        // When the year is ignored, the dividers and the zodiac entry are hidden. The zodiac click
        // handler works from the lunar year.
        if (dataModel.isIgnoreYear()) {
            findViewById(R.id.view_line1).setVisibility(View.GONE);
            findViewById(R.id.view_line2).setVisibility(View.GONE);
            findViewById(R.id.view_line3).setVisibility(View.GONE);
            findViewById(R.id.view_line5).setVisibility(View.GONE);
            findViewById(R.id.tv_detail_zodiac).setVisibility(View.GONE);
        } else {
            findViewById(R.id.view_line1).setVisibility(View.VISIBLE);
            findViewById(R.id.view_line2).setVisibility(View.VISIBLE);
            findViewById(R.id.view_line3).setVisibility(View.VISIBLE);
            findViewById(R.id.view_line5).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_detail_zodiac).setVisibility(View.VISIBLE);
        }
        // Fills the elapsed-time fields right away instead of waiting up to a second for the next
        // tick.
        updateDateInfo();

        // Lunar dates without a year have no fixed gregorian day
        if (dataModel.isIgnoreYear() && dataModel.getCalenderType() == 1) {
            findViewById(R.id.tv_detail_birthday_password).setVisibility(View.GONE);
            // INVISIBLE keeps this divider's space in the layout, while the other hidden views
            // collapse.
            findViewById(R.id.view_line_history_day).setVisibility(View.INVISIBLE);
            findViewById(R.id.view_line_constellation).setVisibility(View.GONE);
            findViewById(R.id.tv_detail_constellation).setVisibility(View.GONE);
            findViewById(R.id.view_line_zodiac).setVisibility(View.GONE);
            findViewById(R.id.tv_detail_history).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_detail_birthday_password).setVisibility(View.VISIBLE);
            findViewById(R.id.view_line_history_day).setVisibility(View.VISIBLE);
            findViewById(R.id.view_line_constellation).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_detail_constellation).setVisibility(View.VISIBLE);
            findViewById(R.id.view_line_zodiac).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_detail_history).setVisibility(View.VISIBLE);
        }
    }
}
