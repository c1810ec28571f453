/*
 * Shows SMS content items in a list that a SmsContentPresenter fills. onInit binds a
 * SmsContentAdapter that shares the presenter and then calls loadSmsContents, while setLoading
 * refreshes every row.
 */
package app.birthday.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import app.adapter.SmsContentAdapter;
import app.glide.BasePresenter;
import app.glide.TitleBarFragment;
import app.mvp.view.ListStateView;
import app.presenter.SmsContentPresenter;

public class FestivalListFragment extends TitleBarFragment implements ListStateView {

    public RecyclerView recyclerView;
    public SmsContentAdapter adapter;
    /**
     * This class assigns the presenter only in createPresenter, and onInit dereferences it, so
     * createPresenter must have run before onInit.
     */
    public SmsContentPresenter presenter;

    @Override
    public void onInit(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_solar_term);
        super.onInit(savedInstanceState);

        recyclerView = (RecyclerView) findView(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SmsContentAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter is attached, so the setLoading callbacks always
        // have an adapter to refresh.
        presenter.loadSmsContents();
    }

    @Override
    public void initListeners() {

    }

    // region  MvpView

    @Override
    public void showMessage(int resId) {
    }

    @Override
    public void setLoading(boolean loading) {
        adapter.notifyDataSetChanged();
    }

    // endregion

    @Override
    public BasePresenter createPresenter() {
        // Lazy creation gives one presenter per fragment, and the adapter shares this same
        // instance.
        if (null == presenter) {
            presenter = new SmsContentPresenter(this);
        }
        return presenter;
    }
}
