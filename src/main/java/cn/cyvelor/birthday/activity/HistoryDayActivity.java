/*
 * Shows events that happened on a given month and day, and opens a tapped event's page in
 * WebviewActivity. The month and day arrive as a HistoryDayForm in the launching intent; without
 * it, the screen closes before loading anything. Otherwise the title is set from the form, an
 * advertisement is loaded, and the presenter fetches the list, which the adapter reads back
 * through the same presenter.
 */
package cn.cyvelor.birthday.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.base.AdvertisementActivity;
import cn.cyvelor.birthday.module.HistoryDayForm;
import cn.cyvelor.birthday.module.WebForm;

import com.app.module.protocol.bean.HistoryDay;

import app.adapter.HistoryAdapter;
import app.glide.BasePresenter;
import app.mvp.view.HistoryDayView;
import app.presenter.HistoryPresenter;

/**
 * @description 历史上的今天
 */
public class HistoryDayActivity extends AdvertisementActivity implements HistoryDayView , View.OnClickListener {
    public RecyclerView recyclerView;
    public HistoryPresenter presenter;
    public HistoryAdapter adapter;
    @Override
    public void initData() {
        setLeftIcon(R.mipmap.ic_back,this);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_history_day);
        super.initTitleBar(savedInstanceState);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the form check, so it exists even if the screen closes
        // right away.
        recyclerView.setAdapter(adapter=new HistoryAdapter(this,presenter));
        HistoryDayForm historyDayForm = (HistoryDayForm) getIntentObject();
        if(null==historyDayForm){
            finish();
            return;
        }
        // For month 3 and day 15 the title reads 3月15日.
        setCenterTitle(historyDayForm.getMonth()+"月"+historyDayForm.getDay()+"日");
        loadAdvertisement();
        showBlankLoading(false);
        // Month and day are passed as decimal strings without padding, so 3 is sent, not 03.
        presenter.loadHistory(""+historyDayForm.getMonth(), ""+historyDayForm.getDay());
    }

    @Override
    public BasePresenter createPresenter() {
        if(null==presenter){
            presenter = new HistoryPresenter(this);
        }
        return presenter;
    }

    @Override
    public void setEmpty(boolean result) {
        // The flag is not read; the list is redrawn from the presenter's data in every case.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRemoved(int position) {
        // position indexes the presenter's list, and the event's URL is wrapped in a WebForm for
        // the web view screen.
        HistoryDay historyDay = presenter.getHistoryDay(position);
        openActivityWithForm(WebviewActivity.class,new WebForm(historyDay.getUrl()));
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.view_title_left) finish();
    }
}
