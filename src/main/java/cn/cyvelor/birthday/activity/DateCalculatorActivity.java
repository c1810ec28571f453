/*
 * A date calculator with a start date and an end date, both picked through one shared
 * CalendarDialog, plus an input for a number of days. pickingToDate records which date text was
 * last tapped, so the dialog callback knows whether to set fromDate or toDate. Edits to the number
 * and picks of either date all lead to updateDaysBetween. It refreshes the dates that lie that
 * many days before and after fromDate, and, once both dates exist, the whole-day gap between them.
 */
package cn.cyvelor.birthday.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.base.AdvertisementActivity;

import app.dialog.CalendarDialog;
import app.glide.BasePresenter;
import app.mvp.view.EmptyPageView;
import app.presenter.EmptyPresenter;
import app.util.LunarCalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期计算器
 */
public class DateCalculatorActivity extends AdvertisementActivity implements EmptyPageView, View.OnClickListener {

    public CalendarDialog datePicker;

    /**
     * 起始日期文本
     */
    public TextView fromDateText;

    /**
     * 结束日期文本
     */
    public TextView toDateText;

    /**
     * 当前是否在选择结束日期
     */
    public boolean pickingToDate;

    /**
     * 往后推面板
     */
    public View plusPanel;

    /**
     * 往前推面板
     */
    public View minusPanel;

    public View daysBetweenPanel;

    /**
     * 偏移量
     */
    public EditText offsetInput;

    /**
     * 往后推的日期
     */
    public TextView plusDateText;

    /**
     * 往前推的日期
     */
    public TextView minusDateText;

    /**
     * 两个日期相隔的天数
     */
    public TextView daysBetweenText;

    public LunarCalendar fromDate;
    public LunarCalendar toDate;

    public EmptyPresenter presenter;

    @Override
    public void initData() {
        //设置标题
        setTitle(R.string.date_calculator);
        setLeftIcon(R.drawable.icon_back, this);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_date_calculator);
        super.initTitleBar(savedInstanceState);
        toDateText = (TextView) findViewById(R.id.to_date_text);
        fromDateText = (TextView) findViewById(R.id.from_date_text);
        minusPanel = findViewById(R.id.minus_panel);
        plusPanel = findViewById(R.id.plus_panel);
        daysBetweenPanel = findViewById(R.id.days_between_panel);
        offsetInput = (EditText) findViewById(R.id.offset_input);
        plusDateText = (TextView) findViewById(R.id.plus_date_text);
        minusDateText = (TextView) findViewById(R.id.minus_date_text);
        daysBetweenText = (TextView) findViewById(R.id.days_between_text);
        toDateText.setOnClickListener(this);
        fromDateText.setOnClickListener(this);
        initView();
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new EmptyPresenter(this);
        }
        return presenter;
    }

    public final void initView() {
        offsetInput.addTextChangedListener(offsetWatcher);
    }

    public TextWatcher offsetWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // updateOffsetDates runs exactly once per edit. It runs here when pickingToDate is true,
        // or inside updateDaysBetween when it is false.
        @Override
        public void afterTextChanged(Editable s) {
            if (pickingToDate) {
                updateOffsetDates();
            }
            updateDaysBetween();
        }
    };

    public final void updateOffsetDates() {
        String offsetText = offsetInput.getText().toString().trim();
        int amount = 0;
        // Empty input counts as 0. Any other text must be a decimal integer for Integer.valueOf to
        // parse it.
        if (!TextUtils.isEmpty(offsetText)) {
            amount = Integer.valueOf(offsetText);
        }
        // Nothing is shown until a start date is picked and the number is positive. Clearing the
        // input leaves the panels with their earlier results.
        if (fromDate == null || amount <= 0) {
            return;
        }
        // The long literal makes the whole product long. An input of 30 gives 30 × 86,400,000 =
        // 2,592,000,000 ms, which is above the int maximum, yet it does not overflow.
        long deltaMillis = amount * (24 * 60 * 60 * 1000L);
        LunarCalendar minus = new LunarCalendar(new Date(fromDate.getTimeInMillis() - deltaMillis));
        LunarCalendar plus = new LunarCalendar(new Date(fromDate.getTimeInMillis() + deltaMillis));
        minusPanel.setVisibility(View.VISIBLE);
        plusPanel.setVisibility(View.VISIBLE);
        plusDateText.setText(plus.getSolarDateText());
        minusDateText.setText(minus.getSolarDateText());
    }

    public final void updateDaysBetween() {
        // When the start date was the last one picked, the offset results are refreshed here so
        // they follow the new start date.
        if(!pickingToDate) {
            updateOffsetDates();
        }
        if(fromDate == null || toDate == null) {
            return;
        }
        long beta = toDate.getTimeInMillis() - fromDate.getTimeInMillis();
        // Integer division cuts off part days before abs is applied, so dates 36 hours apart give
        // 1. The order of the dates makes no difference: an end before the start gives the same
        // count.
        long days = Math.abs(beta / (24 * 60 * 60 * 1000L));
        daysBetweenText.setText(days + "天");
        daysBetweenPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_title_left) {
            finish();
        } else if (v.getId() == R.id.from_date_text) {
            pickingToDate = false;
            showDatePicker();
        } else if (v.getId() == R.id.to_date_text) {
            pickingToDate = true;
            showDatePicker();
        }
    }

    public final void showDatePicker() {
        if (datePicker == null) {
            // The dialog is built once and reused. Its callback reads pickingToDate when a date is
            // confirmed, so one dialog serves both date texts.
            datePicker = new CalendarDialog(this, 0, new CalendarDialog.CalendarCallback() {
                @Override
                public void onDateConfirmed(LunarCalendar calendar,boolean isSolar, boolean timeMode) {
                    // The text shows the solar or lunar form, whichever mode was chosen in the
                    // dialog.
                    String text = "";
                    if(isSolar) {
                        text = calendar.getSolarDateText();
                    } else {
                        text = calendar.getLunarDateText();
                    }
                    if(pickingToDate) {
                        toDateText.setText(text);
                        // Stores a new LunarCalendar built from the picked year, month and day
                        // fields, not the dialog's own calendar object.
                        toDate = new LunarCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    } else {
                        fromDate = new LunarCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                        fromDateText.setText(text);
                    }
                    // Both pickers lead here, and updateDaysBetween also refreshes the offset
                    // dates when the start date changed.
                    updateDaysBetween();
                }
            });
        }
        datePicker.show();
    }
}
