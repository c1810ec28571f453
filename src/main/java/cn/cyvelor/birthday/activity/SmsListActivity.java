/*
 * Shows the SMS texts of one SmsType, which arrives as the intent object, and delegates loading,
 * paging and item lookup to SmsTypePresenter2. initTitleBar and initData both use the presenter,
 * so createPresenter must have run before them. initTitleBar hands the type to the presenter,
 * wires the RecyclerView and starts the first refresh. initData then sets the title from that type
 * and attaches the pull and load-more listener. The presenter reports back through setLoading,
 * which redraws the list, and finishSafely, which stops the indicators. showMessage passes the
 * chosen text on to SendSmsActivity.
 */
package cn.cyvelor.birthday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.app.base.BaseActivity;
import com.app.module.protocol.bean.SmsContent;
import com.app.module.protocol.bean.SmsType;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.adapter.SmsContentListAdapter;
import app.mvp.view.ValueView;
import app.presenter.SmsTypePresenter2;

import app.glide.BasePresenter;
import app.util.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmsListActivity extends BaseActivity implements ValueView, View.OnClickListener {

    public RecyclerView recyclerView;
    public SmsContentListAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    /**
     * Both gestures go only to the presenter; the spinners keep running until the presenter calls
     * finishSafely.
     */
    public OnRefreshLoadMoreListener refreshListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            Logger.logInfo("SmsListActivity 更多");
            presenter.loadMore();
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            Logger.logInfo("SmsListActivity 下拉");
            presenter.refresh();
        }
    };
    public SmsTypePresenter2 presenter;

    @Override
    public void finishSafely() {
        super.finishSafely();
        // One completion callback serves both gestures, so both indicators are stopped whichever
        // one started it.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void initData() {
        // Relies on setSmsType having run in initTitleBar, otherwise getSmsType has nothing to
        // name.
        setCenterTitle(presenter.getSmsType().getName());
        setLeftIcon(R.mipmap.ic_back, this);
        refreshLayout.setOnRefreshLoadMoreListener(refreshListener);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sms_list);
        super.initTitleBar(savedInstanceState);
        refreshLayout = findViewById(R.id.refreshLayout);
        SmsType smsType = (SmsType) getIntentObject();
        presenter.setSmsType(smsType);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the presenter itself and reads rows from it, so notifyDataSetChanged is
        // enough to show new data.
        recyclerView.setAdapter(adapter = new SmsContentListAdapter(this, presenter));
        //请求数据
        presenter.refresh();
    }

    @Override
    public BasePresenter createPresenter() {
        // Created once; later calls return the same instance that the listeners and adapter
        // already hold.
        if (presenter == null) {
            presenter = new SmsTypePresenter2(this);
        }
        return presenter;
    }

    @Override
    public void setLoading(boolean display) {
        // The display flag is ignored; every call simply redraws from the presenter's current
        // data.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(int position) {
        SmsContent smsContent = presenter.getContent(position);
        // The chosen text is stored in the app context under "smsContent" instead of an intent
        // extra.
        presenter.getAppContext().putParam("smsContent", smsContent);
        openActivityForResult(SendSmsActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // This list closes after launching, so it is not left under the send screen.
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.view_title_left) {
            finish();
        }
    }
}
