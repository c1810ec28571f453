/*
 * Lets the user set period length, cycle length and last period date, then save them. Every edit
 * goes straight into the MenstruationDM object held by MenstruationPresenter2, and the text views
 * only mirror it. The save button calls presenter.save. onOpen then either returns RESULT_OK to
 * the caller, when a record already existed, or opens AuntActivity for a first entry, and in both
 * cases closes this screen.
 */
package cn.cyvelor.birthday.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.cyvelor.birthday.R;

import com.app.base.BaseActivity;
import com.app.dao.module.MenstruationDM;

import app.dialog.DatePickerDialog;
import app.dialog.WheelPickerDialog;
import app.glide.BasePresenter;
import app.helper.DateUtils;
import app.mvp.view.OpenView;
import app.presenter.MenstruationPresenter2;
import app.util.date.DateOnly;
import app.util.date.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @description 编辑姨妈数据
 */
public class EditAuntActivity extends BaseActivity implements OpenView, View.OnClickListener, DatePickerDialog.DateSelectedCallback {
    public MenstruationPresenter2 presenter;
    public TextView periodDayView;
    public TextView cycleView;
    public TextView lastDateView;

    @Override
    public void initData() {
        setTitle(R.string.fill_info);
        setLeftIcon(R.mipmap.ic_back,this);
        findViewById(R.id.periodDayLayout).setOnClickListener(this);
        findViewById(R.id.cycleLayout).setOnClickListener(this);
        findViewById(R.id.lastDateLayout).setOnClickListener(this);
        findViewById(R.id.saveBtn).setOnClickListener(this);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_aunt);
        super.initTitleBar(savedInstanceState);
        periodDayView = findViewById(R.id.periodDayView);
        cycleView = findViewById(R.id.cycleView);
        lastDateView = findViewById(R.id.lastDateView);

        // The texts are built as a number plus the day string, the same shape as the wheel items
        // below, so setDefault can match them.
        MenstruationDM menstruation = this.presenter.getMenstruation();
        periodDayView.setText(menstruation.getPeriodDay()+getString(R.string.day));
        cycleView.setText(menstruation.getMenstruationCycle()+getString(R.string.day));
        lastDateView.setText(DateUtils.formatDate("yyyy-MM-dd", menstruation.getLastDate()));
    }

    @Override
    public BasePresenter createPresenter() {
        if(null==presenter){
            presenter = new MenstruationPresenter2(this);
        }
        return presenter;
    }

    /**
     * month arrives one-based from the picker. It is shown and parsed as it is, but stored minus
     * one, so the model keeps a zero-based month; picking month 3 calls setMonth with 2.
     */
    @Override
    public void onDateSelected(int year, int month, int day) {
        this.lastDateView.setText(year+"-"+month+"-"+day);
        MenstruationDM menstruation = presenter.getMenstruation();
        // lastDate is parsed from the text just written, so the view and the model hold the same
        // day.
        menstruation.setLastDate(DateUtils.parseDate("yyyy-MM-dd",this.lastDateView.getText().toString()));
        menstruation.setYear(year);
        menstruation.setMonth(month-1);
        menstruation.setDay(day);
    }

    /**
     * 上次月经日期
     */
    public final void showDatePicker() {
        // Passing this as the callback sends the chosen day to onDateSelected.
        DatePickerDialog picker = new DatePickerDialog(this,R.string.select_last_date,this);
        MenstruationDM menstruation = presenter.getMenstruation();
        Calendar rightNow = Calendar.getInstance();
        int year = rightNow.get(Calendar.YEAR);
        // Only dates from 1 January of the previous year up to now can be chosen. The initial
        // selection is the stored date with its month converted to one-based.
        picker.setRange(new DateTime(year-1,1,1,0,0), DateTime.now(), new DateOnly(menstruation.getYear(),menstruation.getMonth()+1,menstruation.getDay()));
        picker.show();
    }

    /**
     * 持续几天
     */
    public WheelPickerDialog.OnWheelSelectedListener periodListener = new WheelPickerDialog.OnWheelSelectedListener(){
        @Override
        public void onSelected(int index, String text) {
            periodDayView.setText(text);
            // index counts from the first wheel item, which is 3 days, so index 0 stores 3 and
            // index 5 stores 8. This offset must match the loop's start value in
            // showPeriodDayDialog.
            presenter.getMenstruation().setPeriodDay(index +3);
        }
    };
    public final void showPeriodDayDialog() {
        List<String> periodList = new ArrayList<>();
        // Six items, from 3 to 8 days.
        for(int i= 3;i<=8;i++){
            periodList.add(i+getString(R.string.day));
        }
        WheelPickerDialog periodDialog = new WheelPickerDialog(this,R.string.select_period_day,periodList,periodListener);
        // Preselects the item whose text equals the current view text.
        periodDialog.setDefault(periodDayView.getText().toString());
        periodDialog.show();
    }

    /**
     * 周期
     */
    public WheelPickerDialog.OnWheelSelectedListener cycleListener = new WheelPickerDialog.OnWheelSelectedListener(){
        @Override
        public void onSelected(int index, String text) {
            cycleView.setText(text);
            // Same offset rule as the period wheel: index 0 stores 26 days and index 9 stores 35.
            presenter.getMenstruation().setMenstruationCycle(index +26);
        }
    };
    public void showCycleDialog() {
        List<String> cycleList = new ArrayList<>();
        for(int i=26;i<=35;i++){
            cycleList.add(i+getString(R.string.day));
        }
        WheelPickerDialog periodDialog = new WheelPickerDialog(this,R.string.select_cycle,cycleList,cycleListener);
        periodDialog.setDefault(cycleView.getText().toString());
        periodDialog.show();
    }

    @Override
    public void onOpen() {
        if(presenter.isExisting()){//编辑模式返回
            setResult(Activity.RESULT_OK);
        }else{//首次填写，跳转到AuntActivity
            openActivity(AuntActivity.class);
        }
        // Runs in both branches, so this screen closes whenever onOpen is called.
        finish();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.periodDayLayout){
            showPeriodDayDialog();
        }else if(v.getId()==R.id.cycleLayout){
            showCycleDialog();
        }else if(v.getId()==R.id.lastDateLayout){
            showDatePicker();
        }else if(v.getId()==R.id.saveBtn){
            // Saves the values already written into the presenter's model; nothing is read from
            // the text views here.
            presenter.save();
        }else if(v.getId()==R.id.view_title_left){
            finish();
        }
    }
}
