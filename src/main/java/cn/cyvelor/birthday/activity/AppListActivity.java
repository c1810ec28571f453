/*
 * Shows a list of recommended apps. initTitleBar binds the recycler view to an adapter that reads
 * its rows from the presenter, then asks the presenter to load apps for the channel in the runtime
 * app config. onItemClick takes a row position and opens the app if it is installed. If it is not
 * installed, it starts a download when the entry's action is "download", or otherwise opens the
 * market page. refreshList redraws the whole list once the presenter's data has changed.
 */
package cn.cyvelor.birthday.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.adapter.AppListAdapter;

import com.app.base.BaseActivity;
import com.app.module.protocol.bean.AppList;

import g.AppListView;

import h.AppListPresenter;

import app.glide.BasePresenter;

import app.util.AppUtils;
import com.app.module.BaseRuntimeData;
import cn.cyvelor.birthday.service.UpdateService;

/**
 * 应用列表
 */

public class AppListActivity extends BaseActivity implements AppListView {
    public RecyclerView recyclerView;
    public AppListPresenter presenter;
    public AppListAdapter adapter;

    @Override
    public void initData() {
        setTitle(R.string.app_recommend_title);
        // The same listener is passed to the back icon. It reacts only to the title bar's left
        // view.
        setLeftIcon(R.drawable.ic_nav_back,finishClickListener);
    }

    /**
     * The layout is set before super.initTitleBar runs. The presenter is used below but is only ever
     * assigned in createPresenter, so it must already exist when this method is called.
     */
    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_app_list);
        super.initTitleBar(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppListAdapter(this, presenter);
        recyclerView.setAdapter(adapter);
        // The load runs after the adapter is attached, so rows appear as soon as refreshList is
        // called.
        presenter.loadApps(BaseRuntimeData.getInstance().getAppConfig().channel);
    }

    /**
     * Only the title bar's left area finishes the screen. Clicks from any other view are ignored.
     */
    public View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.view_title_left) {
                finish();
            }
        }
    };

    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter =new AppListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onItemClick(int position) {
        // Rows are looked up by the same index the adapter binds, so this position must come from
        // the adapter's own numbering.
        AppList app = presenter.getApp(position);
        // 判断是否安装了app应用
        if (AppUtils.isAppInstalled(this, app.getPackageName())) {
            AppUtils.openApp(this, app.getPackageName());
        } else {
            if (TextUtils.equals(app.getAction(), "download")) {
                // The file name is fixed as "1.0.0.apk" for every entry, whatever app is
                // downloaded.
                UpdateService.startDownload(this, app.getDownloadUrl(), "1.0.0.apk");
            } else {
                AppUtils.openMarket(this, app.getPackageName());
            }
        }
    }

    @Override
    public void refreshList(boolean isOver) {
        // isOver is not used here. Every refresh redraws all rows.
        adapter.notifyDataSetChanged();
    }
}
