/*
 * Shows a list of SMS entries for one birthday id and deletes an entry after the user confirms.
 * onCreate builds a MySmsPresenter and passes it the id from the arguments before the base class
 * sets up. onInit then binds a MySmsAdapter that shares the same presenter and asks the presenter
 * to load with argument 1. The loading and clear callbacks only refresh the adapter, and onIndex
 * opens a confirm dialog whose listener calls deleteSms.
 */
package app.birthday.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import app.adapter.MySmsAdapter;
import app.glide.TitleBarFragment;
import app.mvp.view.ProgressRefreshView;
import app.presenter.MySmsPresenter;
import lib.common.callback.DialogCallback;
import app.ui.dialog.ConfirmDialog;

public class BirthdayDetailFragment extends TitleBarFragment implements ProgressRefreshView {

    public MySmsPresenter presenter;
    public RecyclerView recyclerView;
    public MySmsAdapter adapter;

    /**
     * One listener object serves every confirm dialog. It calls deleteSms with no arguments, so
     * the position given to onIndex is not passed on here.
     */
    public DialogCallback deleteListener = new DialogCallback() {
        @Override
        public void onConfirm(Dialog item) {
            presenter.deleteSms();
        }
    };

    /**
     * The value is stored under the key birthdayId, which onCreate reads back. onCreate depends on
     * these arguments being set, so the fragment should be built through this factory.
     */
    public static BirthdayDetailFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("birthdayId", type);
        BirthdayDetailFragment fragment = new BirthdayDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public MySmsPresenter createPresenter() {
        // Lazy creation keeps one presenter per fragment, so the instance made in onCreate is the
        // one the adapter and the dialog listener use later.
        if (null == presenter) {
            presenter = new MySmsPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_solar_term);
        super.onInit(savedInstanceState);

        recyclerView = (RecyclerView) findView(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MySmsAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        presenter.loadSms(1);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onCreate(Bundle saveInstance) {
        String birthdayId = getArguments().getString("birthdayId");
        // This runs before super.onCreate, so the presenter exists and already has its type before
        // any base-class setup.
        createPresenter().setType(birthdayId);
        super.onCreate(saveInstance);
    }

    // region MvpView

    @Override
    public void showMessage(int resId) {

    }

    @Override
    public void setLoading(boolean loading) {
        // The loading flag is ignored; any change in state just rebinds every row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClear() {
        adapter.notifyDataSetChanged();
    }

    // endregion

    @Override
    public void onIndex(int position) {
        // The dialog shows the confirm-delete string resource, and only a confirm reaches
        // deleteListener.
        new ConfirmDialog(getContext(), R.string.string_confirm_delete, deleteListener).show();
    }
}
