/*
 * Lists SMS items for one birthday id through a MySmsDeletePresenter and deletes an item after the
 * user confirms. onCreate builds the presenter and gives it the id before super.onCreate runs.
 * onInit binds a SmsAdapter that shares the same presenter and then loads with argument 0, where
 * the detail screen uses 1 with the same layout. The state callbacks only refresh the adapter, and
 * onIndex leads through a confirm dialog to presenter.deleteSms.
 */
package app.birthday.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import app.adapter.SmsAdapter;
import app.glide.TitleBarFragment;
import app.mvp.view.StepView;
import app.presenter.MySmsDeletePresenter;
import lib.common.callback.DialogCallback;
import app.ui.dialog.ConfirmDialog;

public class BirthdayHistoryFragment extends TitleBarFragment implements StepView {

    public MySmsDeletePresenter presenter;
    public RecyclerView recyclerView;
    public SmsAdapter adapter;

    /**
     * A single shared listener is used for every dialog. deleteSms takes no position, so the index
     * given to onIndex is not forwarded from here.
     */
    public DialogCallback deleteListener = new DialogCallback() {
        @Override
        public void onConfirm(Dialog item) {
            presenter.deleteSms();
        }
    };

    /**
     * The id is stored under birthdayId. onCreate reads that key without a null check, so the
     * fragment needs these arguments.
     */
    public static BirthdayHistoryFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("birthdayId", type);
        BirthdayHistoryFragment fragment = new BirthdayHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public MySmsDeletePresenter createPresenter() {
        // The presenter is built only once. The adapter and the listener both hold this same
        // instance, so replacing it later would leave them pointing at the old one.
        if (null == presenter) {
            presenter = new MySmsDeletePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_solar_term);
        super.onInit(savedInstanceState);

        recyclerView = (RecyclerView) findView(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SmsAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);

        presenter.loadSms(0);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onCreate(Bundle saveInstance) {
        String birthdayId = getArguments().getString("birthdayId");
        // The type is set before super.onCreate so it is already in place when onInit triggers
        // loadSms.
        createPresenter().setType(birthdayId);
        super.onCreate(saveInstance);
    }

    // region MvpView

    @Override
    public void setLoading(boolean loading) {
        // The loading flag is not used; the whole list is redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClear() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(int resId) {

    }

    /**
     * The dialog uses the delete-record title string, and only the confirm button reaches
     * deleteListener.
     */
    @Override
    public void onIndex(int position) {
        // 弹出对话框
        new ConfirmDialog(getContext(), R.string.title_delete_imgrecord, deleteListener).show();
    }

    // endregion
}
