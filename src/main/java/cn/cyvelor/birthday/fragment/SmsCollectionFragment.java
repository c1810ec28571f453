/*
 * Shows the collected messages in a single-column list whose adapter reads from the presenter
 * created in createPresenter. initView starts loadCollections, and onDataChanged redraws the list
 * whatever the success flag is.
 */
package cn.cyvelor.birthday.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.adapter.SmsCollectionAdapter;

import com.app.base.BaseFragment;

import iview.SmsCollectionView;

import presenter.SmsCollectionPresenter;

import mvp.BasePresenter;

/**
 * 收藏短信
 */

public class SmsCollectionFragment extends BaseFragment implements SmsCollectionView {

    public SmsCollectionPresenter presenter10;
    public RecyclerView recyclerView;
    public SmsCollectionAdapter adapter;

    @Override
    public BasePresenter createPresenter() {
        // Built only once, so initView and the adapter use the same presenter.
        if(presenter10 == null) {
            presenter10 = new SmsCollectionPresenter(this);
        }
        return presenter10;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        inflateLayout(R.layout.fragment_mysms);
        super.initView(savedInstanceState);

        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SmsCollectionAdapter(getContext(), presenter10);
        recyclerView.setAdapter(adapter);
        presenter10.loadCollections();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDataChanged(boolean success) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {

    }
}
