/*
 * Lists the sent messages of one birthday. The birthday id travels from newInstance through the
 * arguments to the presenter in onCreate. initView loads the first page into a list whose adapter
 * reads from the presenter, and a delete confirmation from showConfirmDialog ends in deleteSms.
 * Both onDataChanged and refreshList redraw the whole list.
 */
package cn.cyvelor.birthday.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.adapter.SmsAlreadySendAdapter;

import com.app.base.BaseFragment;

import iview.SmsAlreadySendView;

import presenter.SmsAlreadySendPresenter;

import popup.ConfirmDialog;

import callback.ConfirmDialogListener;

/**
 * 已发送短信
 */

public class SmsAlreadySendFragment extends BaseFragment implements SmsAlreadySendView {

    public SmsAlreadySendPresenter presenter9;
    public RecyclerView recyclerView;
    public SmsAlreadySendAdapter adapter;

    /**
     * The id is stored in the arguments, so onCreate can read it even after the fragment is
     * recreated.
     */
    public static SmsAlreadySendFragment newInstance(String birthdayId) {
        Bundle bundle = new Bundle();
        bundle.putString("birthdayId", birthdayId);
        SmsAlreadySendFragment fragment = new SmsAlreadySendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public SmsAlreadySendPresenter createPresenter() {
        if(presenter9 == null) {
            presenter9 = new SmsAlreadySendPresenter(this);
        }
        return presenter9;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        inflateLayout(R.layout.fragment_mysms);
        super.initView(savedInstanceState);

        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SmsAlreadySendAdapter(getContext(), presenter9);
        recyclerView.setAdapter(adapter);
        // Paging starts at 1, not 0.
        presenter9.loadPage(1);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void showConfirmDialog(int position) {
        // The position is not passed to the dialog or to deleteSms, so the presenter decides which
        // message is removed.
        new ConfirmDialog(getContext(), R.string.delete_sms_tip, dialogListener).show();
    }

    public ConfirmDialogListener dialogListener = new ConfirmDialogListener() {
        @Override
        public void onConfirm(Dialog dialog) {
            presenter9.deleteSms();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments must not be null here, so the fragment has to be built through newInstance.
        // The id is set before super.onCreate, so the presenter already holds it when the base
        // class runs, and later createPresenter calls return this same instance.
        String birthdayId = getArguments().getString("birthdayId");
        SmsAlreadySendPresenter presenter = createPresenter();
        presenter.setBirthdayId(birthdayId);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDataChanged(boolean success) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }
}
