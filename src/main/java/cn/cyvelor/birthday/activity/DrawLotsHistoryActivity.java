/*
 * Lists past lot draws and opens the detail screen for a tapped entry. initTitleBar builds the
 * list with a DrawLotsAdapter that shares the presenter, shows loading and asks the presenter to
 * load the history. setLoading then redraws the whole list. showMessage turns a position into that
 * lot's id and starts DrawLotsDetailActivity with it.
 */
package cn.cyvelor.birthday.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.app.base.BaseActivity;
import com.app.module.protocol.bean.DrawLots;

import app.adapter.DrawLotsAdapter;
import app.calendar.decor.ListDividerDecoration;
import app.glide.BasePresenter;
import app.mvp.view.ListLoadView;
import app.presenter.DrawLotsListPresenter;

/**
 * @description 抽签历史
 */
public class DrawLotsHistoryActivity extends BaseActivity implements ListLoadView,View.OnClickListener  {
    public RecyclerView recyclerView;
    public DrawLotsListPresenter presenter;
    public DrawLotsAdapter adapter;
    @Override
    public void initData() {
        setTitle(R.string.draw_lots_his);
        setLeftIcon(R.mipmap.ic_back,this);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_draw_lots_history);
        super.initTitleBar(savedInstanceState);
        recyclerView= findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads its rows through the presenter, so presenter must already be set at
        // this line.
        recyclerView.setAdapter(adapter=new DrawLotsAdapter(this,presenter));
        // Rows are separated by a transparent divider decoration.
        ListDividerDecoration divider = new ListDividerDecoration(this,1,android.R.color.transparent,5);
        recyclerView.addItemDecoration(divider);
        showDefaultLoading();
        presenter.loadDrawLots();
    }

    @Override
    public BasePresenter createPresenter() {
        if(null==presenter){
            presenter = new DrawLotsListPresenter(this);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.view_title_left) finish();
    }

    @Override
    public void setLoading(boolean result) {
        // The result flag is not read; the list is redrawn from the presenter's data in every
        // case.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(int position) {
        // position indexes the presenter's list. The id goes to the detail screen as the intent's
        // string extra, which DrawLotsDetailActivity reads back with getIntentString.
        DrawLots drawLots = presenter.getDrawLots(position);
        String drawLotsId = drawLots.getDrawLotsId();
        openActivityWithString(DrawLotsDetailActivity.class,drawLotsId);
    }
}
