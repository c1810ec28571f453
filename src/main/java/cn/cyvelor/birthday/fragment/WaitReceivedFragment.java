/*
 * Lists birthdays that others have shared with the user, lets the user select some, and claims the
 * selected ones from the receive button. WaitReceivedPresenter holds the list and the selection.
 * The fragment, as its WaitReceivedView, redraws the whole list or one row when told, then updates
 * the selected-count bar.
 */
package cn.cyvelor.birthday.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.adapter.WaitReceivedAdapter;

import com.app.base.BaseFragment;

import app.glide.BasePresenter;
import h.WaitReceivedPresenter;
import iview.WaitReceivedView;

/**
 * 待领取：别人分享给我的生日，选中后领取
 */
public class WaitReceivedFragment extends BaseFragment implements WaitReceivedView {

    public RecyclerView recyclerView;
    public WaitReceivedPresenter presenter;
    public WaitReceivedAdapter adapter;

    public static WaitReceivedFragment newInstance() {
        return new WaitReceivedFragment();
    }

    @Override
    public BasePresenter createPresenter() {
        // Created at most once and kept in the field. initView and the click handler read this
        // field directly, not the returned value.
        if (presenter == null) {
            presenter = new WaitReceivedPresenter(this);
        }
        return presenter;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Inflating comes first so that the views looked up below exist.
        inflateLayout(R.layout.fragment_wait_received);
        super.initView(savedInstanceState);
        recyclerView = findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the presenter, so rows read and toggle selection through it. Loading
        // starts only after the adapter is attached, so the first callback has an adapter to
        // notify.
        recyclerView.setAdapter(adapter = new WaitReceivedAdapter(presenter, getContext()));
        presenter.loadBirthdays();
    }

    @Override
    public void initData() {
        setOnClickListenerById(R.id.receive_now, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.receiveSelected();
            }
        });
    }

    /**
     * The empty flag is not used. The whole list is redrawn either way and the count bar
     * refreshed.
     */
    @Override
    public void showEmptyState(boolean empty) {
        adapter.notifyDataSetChanged();
        refreshCount();
    }

    @Override
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
        refreshCount();
    }

    /**
     * The bar person_linear shows only while at least one birthday is selected. With 3 selected,
     * send_person_num is formatted with 3 and its HTML is rendered into person_num.
     */
    public void refreshCount() {
        int num = presenter.getSelectedCount();
        if (num > 0) {
            setViewVisibility(R.id.person_linear, View.VISIBLE);
            setViewText(R.id.person_num, Html.fromHtml(getString(R.string.send_person_num, num)));
        } else {
            setViewVisibility(R.id.person_linear, View.GONE);
        }
    }
}
