/*
 * Lets the user pick a date in a CalendarDialog and shows the star sign for its month and day,
 * with lines leading to that sign's fortune and introduction. onDateConfirmed is the dialog
 * callback. It stores the Gregorian month and day in selectedMonth and selectedDay, fills the text
 * views and makes them visible. A later click on the fortune line opens
 * ConstellationFortuneActivity with those two values in a HistoryDayForm. The presenter is created
 * lazily in createPresenter, and no other method in this class uses it.
 */
package cn.cyvelor.birthday.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.base.AdvertisementActivity;
import cn.cyvelor.birthday.module.HistoryDayForm;

import com.app.module.protocol.bean.Constellation;

import app.dialog.CalendarDialog;
import app.glide.BasePresenter;
import app.helper.ConstellationUtils;
import app.helper.DateUtils;
import app.mvp.view.BaseLoadView;
import app.presenter.PlaceholderPresenter2;
import app.util.LunarCalendar;

import java.util.Calendar;

/**
 * 星座查询
 */
public class ConstellationQueryActivity extends AdvertisementActivity implements BaseLoadView, View.OnClickListener, CalendarDialog.CalendarCallback {

    /**
     * 日期
     */
    public TextView dateText;

    /**
     * 公历日期
     */
    public TextView birthdayText;

    /**
     * 星座标签
     */
    public TextView signText;

    /**
     * 日期范围
     */
    public TextView dateRangeText;

    /**
     * 星座运势
     */
    public TextView fortuneText;

    /**
     * 星座介绍
     */
    public TextView introText;

    /**
     * 选中的月份
     */
    public int selectedMonth;

    /**
     * 选中的天
     */
    public int selectedDay;

    public PlaceholderPresenter2 presenter;

    @Override
    public void initData() {
        //设置标题
        setTitle(R.string.constellation_query);
        setLeftIcon(R.drawable.icon_back, this);
        findViewById(R.id.date_select_layout).setOnClickListener(this);
        // R.id.constellation_fortune is the same view that initTitleBar stores in fortuneText, so
        // the fortune line itself is the click target.
        findViewById(R.id.constellation_fortune).setOnClickListener(this);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_constellation_query);
        super.initTitleBar(savedInstanceState);
        dateText = (TextView) findViewById(R.id.date_text);
        birthdayText = (TextView) findViewById(R.id.birthday_text);
        signText = (TextView) findViewById(R.id.constellation_text);
        dateRangeText = (TextView) findViewById(R.id.constellation_time);
        fortuneText = (TextView) findViewById(R.id.constellation_fortune);
        introText = (TextView) findViewById(R.id.constellation_intro);
    }

    @Override
    public BasePresenter createPresenter() {
        if(presenter == null) {
            presenter = new PlaceholderPresenter2(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        //日期选择
        if (v.getId() == R.id.date_select_layout) {
           // This activity is passed as the CalendarCallback, so the chosen date comes back
           // through onDateConfirmed.
           new CalendarDialog(this,this).show();
        } else if(v.getId() == R.id.view_title_left) {
            finish();
        } else if(v.getId() == R.id.constellation_fortune) {
            //星座运势
            if(selectedMonth == 0) {
                return;
            }
            openActivityWithForm(ConstellationFortuneActivity.class, new HistoryDayForm(selectedMonth, selectedDay));
        }
    }

    @Override
    public void onDateConfirmed(LunarCalendar calendar, boolean isSolar, boolean timeMode) {
        dateText.setText(DateUtils.formatDate(calendar, isSolar));
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added: a January pick reads 0 and stores 1.
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        //农历时显示公历日期
        if(isSolar) {
            birthdayText.setVisibility(View.GONE);
        } else {
            // This local builder shadows the dateText field, which was already set at the top of
            // the method.
            StringBuilder dateText = new StringBuilder();
            dateText.append(getString(R.string.solar_date));
            dateText.append(year);
            dateText.append("年");
            dateText.append(selectedMonth);
            dateText.append("月");
            dateText.append(selectedDay);
            dateText.append("日");
            birthdayText.setText(dateText);
            birthdayText.setVisibility(View.VISIBLE);
        }
        //星座和日期
        Constellation constellation = ConstellationUtils.getConstellation(selectedMonth, selectedDay);
        StringBuilder constellationText = new StringBuilder();
        constellationText.append(selectedMonth);
        constellationText.append("月");
        constellationText.append(selectedDay);
        constellationText.append("日出生的你是:");
        constellationText.append(constellation.getName());
        // Month 3 and day 21, for example, give "3月21日出生的你是:" followed by the sign name.
        signText.setText(constellationText);
        //星座日期
        StringBuilder dateRangeBuilder = new StringBuilder();
        dateRangeBuilder.append(constellation.getName());
        dateRangeBuilder.append("的日期是:");
        dateRangeBuilder.append(constellation.getDate());
        dateRangeText.setText(dateRangeBuilder);
        //运势查询
        StringBuilder fortuneBuilder = new StringBuilder();
        fortuneBuilder.append(constellation.getName());
        fortuneBuilder.append("的运势查询：今日运势");
        fortuneText.setText(fortuneBuilder);
        StringBuilder introBuilder = new StringBuilder();
        introBuilder.append(constellation.getName());
        introBuilder.append("的介绍");
        introText.setText(introBuilder);
        // These views become visible only after the first confirmed date.
        signText.setVisibility(View.VISIBLE);
        dateRangeText.setVisibility(View.VISIBLE);
        fortuneText.setVisibility(View.VISIBLE);
    }
}
