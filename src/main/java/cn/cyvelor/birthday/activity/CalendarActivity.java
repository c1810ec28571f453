/*
 * Shows a month calendar with birthdays marked and lists records below it. When the calendar
 * changes month, calendarChangeListener asks presenter10 to load that month's records and sets the
 * title to year/month. The presenter calls back through setLoading to redraw the list and through
 * showMessage with a list position, which opens the detail screen that matches the record's type.
 * The painter and the adapter share presenter10 with this activity.
 */
package cn.cyvelor.birthday.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.app.base.BaseActivity;
import com.app.dao.module.BirthdayDM;
import com.necer.calendar.BaseCalendar;
import com.necer.calendar.Miui9Calendar;
import com.necer.enumeration.CalendarState;
import com.necer.enumeration.SelectedModel;
import com.necer.listener.OnCalendarChangedListener;

import app.adapter.BirthdayAdapter;
import app.mvp.view.CountView;
import app.presenter.CalendarPresenter;
import app.calendar.decor.BirthdayPainter;
import app.calendar.decor.ListDividerDecoration;
import app.glide.BasePresenter;
import app.helper.DateUtils;

import org.joda.time.LocalDate;

import java.util.List;

public class CalendarActivity extends BaseActivity implements CountView {

    public Miui9Calendar calendar;
    public CalendarPresenter presenter10;
    public BirthdayAdapter eventAdapter;

    @Override
    public void initData() {
        setLeftIcon(R.drawable.ic_arrow_back, backClickListener);
    }

    @Override
    public void initTitleBar(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_calendar);
        super.initTitleBar(savedInstanceState);

        calendar = findViewById(R.id.calendar);
        calendar.setCalendarState(CalendarState.MONTH);
        calendar.setSelectedMode(SelectedModel.SINGLE_SELECTED);
        calendar.setDefaultSelectFitst(false);
        calendar.setOnCalendarChangedListener(calendarChangeListener);
        // The painter and the adapter both receive presenter10, so createPresenter must already
        // have created it.
        BirthdayPainter calendarPainter = new BirthdayPainter(this, calendar, presenter10);
        calendar.setCalendarPainter(calendarPainter);
        // Today's date, formatted as yyyy-MM-dd and parsed back into a LocalDate, is added to the
        // list returned by getAllSelectDateList.
        List<LocalDate> mDateList = calendar.getAllSelectDateList();
        String today = DateUtils.getCurrentDate("yyyy-MM-dd");
        mDateList.add(new LocalDate(today));

        RecyclerView eventList = (RecyclerView) findViewById(R.id.rv_calendar_list);
        eventList.setLayoutManager(new LinearLayoutManager(this));
        int divideSize = 1;
        // Adds a one-unit transparent divider between the list rows.
        eventList.addItemDecoration(new ListDividerDecoration(this, divideSize, android.R.color.transparent, 2.0F));
        eventAdapter = new BirthdayAdapter(this, presenter10);
        eventList.setAdapter(eventAdapter);
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter10 == null) {
            presenter10 = new CalendarPresenter(this);
        }
        return presenter10;
    }

    @Override
    public void setLoading(boolean pullToRefresh) {
        eventAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(int position) {
        // Type 0 opens the birthday detail, 1 the memorial-day detail and 2 the countdown detail,
        // each given the record id as a string. Any other type does nothing.
        BirthdayDM data = presenter10.getBirthday(position);
        if (data.getType() == 0) {
            String dataId = data.getId() + "";
            openActivityWithString(BirthdayDetailActivity.class, dataId + "");
        } else if (data.getType() == 1) {
            String dataId = data.getId() + "";
            openActivityWithString(MemorialDayDetailActivity.class, dataId + "");
        } else if (data.getType() == 2) {
            String dataId = data.getId() + "";
            openActivityWithString(CountdownDayDetailActivity.class, dataId + "");
        }
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_title_left) {
                finish();
            }
        }
    };

    public OnCalendarChangedListener calendarChangeListener = new OnCalendarChangedListener() {
        @Override
        public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate) {
            // Loads records for the month the calendar reports and shows it unpadded; year 2024,
            // month 5 gives the title "2024/5".
            presenter10.loadBirthdaysByMonth(year, month);
            setCenterTitle(year + "/" + month);
        }
    };
}
