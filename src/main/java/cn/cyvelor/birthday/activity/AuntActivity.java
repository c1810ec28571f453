/*
 * Menstruation calendar: a month view with multiple selection, whose cells are drawn by
 * LunarCalendarPainter from presenter data. The calendar's range covers the month of the stored
 * record and the month after it. The record icon opens EditAuntActivity on request code 1; on an
 * OK result the calendar jumps to the record's date and recomputes its range. Month changes
 * rebuild the presenter's month data and the title, tracked by currentYear and currentMonth, and a
 * one-time guide overlay is dismissed by tapping it.
 */
package cn.cyvelor.birthday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import cn.cyvelor.birthday.R;

import com.app.base.BaseActivity;
import com.app.dao.module.MenstruationDM;
import com.necer.calendar.BaseCalendar;
import com.necer.calendar.Miui9Calendar;
import com.necer.enumeration.CalendarState;
import com.necer.enumeration.SelectedModel;
import com.necer.listener.OnCalendarMultipleChangedListener;

import app.calendar.decor.LunarCalendarPainter;
import app.helper.DateUtils;
import app.presenter.MenstruationPresenter;
import app.mvp.view.MenstruationView;

import app.glide.BasePresenter;
import app.util.Logger;

import org.joda.time.LocalDate;

import java.util.List;

public class AuntActivity extends BaseActivity implements MenstruationView {
    public Miui9Calendar calendar;
    public MenstruationPresenter presenter;

    @Override
    public void initData() {
        setTitle(R.string.aunt_title);
        setLeftIcon(R.mipmap.ymui_return_icon, clickListener);
        setRightIcon(R.mipmap.record, clickListener);
        findViewById(R.id.menu_view).setOnClickListener(clickListener);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_aunt);
        super.initTitleBar(savedInstanceState);
        calendar = findViewById(R.id.calendar);
        calendar.setCalendarState(CalendarState.MONTH);
        calendar.setSelectedMode(SelectedModel.MULTIPLE);
        calendar.setMonthStretchEnable(true);
        calendar.setOnCalendarMultipleChangedListener(calendarListener);
        calendar.setOnSingleTapUp(false);
        // The painter takes the presenter, so the presenter must already exist when the layout is
        // set up.
        LunarCalendarPainter painter = new LunarCalendarPainter(this, presenter);
        calendar.setCalendarPainter(painter);
        // The guide overlay stays at its layout default unless the presenter says it is still
        // needed.
        if (presenter.isHomeAuntGuideNeeded()) {
            findViewById(R.id.menu_view).setVisibility(View.VISIBLE);
        }
        initMenstruation();
    }

    /**
     * Last month shown. Both start at 0, so the first change callback always counts as a new
     * month.
     */
    public int currentYear;
    public int currentMonth;

    public OnCalendarMultipleChangedListener calendarListener = new OnCalendarMultipleChangedListener() {
        @Override
        public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, List<LocalDate> currectSelectList, List<LocalDate> totalSelectList) {
            // Work is done only when the year or month actually differs, because the listener can
            // fire again for the month already shown.
            if (year != currentYear || currentMonth != month) {
                Log.i("ansen", "OnCalendarMultipleChangedListener year:" + year + " month:" + month + "currectSelectList:" + currectSelectList);
                setCenterTitle(year + "/" + month);
                presenter.buildMonth(year, month);
                currentYear = year;
                currentMonth = month;
            }
        }
    };

    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new MenstruationPresenter(this);
        }
        return presenter;
    }

    public final void initMenstruation() {
        MenstruationDM menstruation = presenter.getMenstruation();
        Logger.logInfo("intiMenstruation:" + menstruation);
        if (menstruation != null) {
            int startYear = menstruation.getYear();
            int startMonth = menstruation.getMonth();
            // The stored month is turned into a 1–12 month by adding one, so the value stored on
            // the record counts from 0 for January.
            startMonth = startMonth + 1;
            presenter.buildMonth(startYear, startMonth);
            int endYear = startYear;
            int endMonth = startMonth + 1;
            // December rolls over: a stored month of 11 gives start month 12, and the end becomes
            // January of the next year instead of month 13.
            if (startMonth == 12) {
                endYear += 1;
                endMonth = 1;
            }
            // Uses the last day of the end month, so the interval covers that month in full.
            int endDay = DateUtils.daysInMonth(endYear, endMonth);
            String startDate = startYear + "-" + startMonth + "-01";
            String endDate = endYear + "-" + endMonth + "-" + endDay;
            // The calendar opens on the first day of the record's month. Date strings are not
            // zero-padded, for example "Y-3-01".
            String initDate = startYear + "-" + startMonth + "-" + "01";
            calendar.setDateInterval(startDate, endDate, initDate);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Logger.logInfo("AuntActivity onActivityResult requestCode:" + requestCode);
        // Request code 1 matches the one used when the record icon opens EditAuntActivity.
        if (requestCode == 1) {
            MenstruationDM menstruationDM = presenter.getMenstruation();
            int startYear = menstruationDM.getYear();
            int startMonth = menstruationDM.getMonth() + 1;
            int day = menstruationDM.getDay();
            // The tracking fields are set alongside the jump, so the listener skips any callback
            // for this same month; initMenstruation then rebuilds that month and resets the range.
            calendar.jumpDate(startYear + "-" + startMonth + "-" + day);
            setCenterTitle(startYear + "/" + startMonth);
            currentYear = startYear;
            currentMonth = startMonth;
            initMenstruation();
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_title_right) {
                openActivityWithInt(EditAuntActivity.class, 1);
            } else if (v.getId() == R.id.menu_view) {
                // The overlay is made invisible and the presenter records that the guide has been
                // shown, so it is not shown again.
                findViewById(R.id.menu_view).setVisibility(View.INVISIBLE);
                presenter.setHomeAuntGuideShown();
            } else if (v.getId() == R.id.view_title_left) {
                finish();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        presenter.getMenstruation();
    }
}
