/*
 * Batch screen over the contact list: the user picks contacts and can then delete the selected
 * entries after confirmation or send them SMS. ContactSelectPresenter holds the contacts and their
 * selection, and ContactAdapter draws them. The presenter calls onPage after each toggle, which
 * refreshes the row and the selection counts on the buttons. It calls onReset once a deletion
 * completes, which clears those counts and broadcasts "action_sync_finished". The wave side bar
 * jumps to the first contact whose index letter matches the tapped letter.
 */
package cn.cyvelor.birthday.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.app.base.BaseActivity;
import com.app.dao.module.BirthdayDM;
import cn.cyvelor.birthday.module.Contact;
import com.gjiazhe.wavesidebar.WaveSideBar;

import app.adapter.ContactAdapter;
import app.presenter.ContactSelectPresenter;
import app.mvp.view.PageView;

import app.glide.BasePresenter;
import lib.common.callback.DialogCallback;
import app.ui.dialog.ConfirmDialog;
import app.util.LocalBroadcastUtil;

import java.util.List;

public class BatchManagerActivity extends BaseActivity  implements PageView, WaveSideBar.OnSelectIndexItemListener, View.OnClickListener {
    public RecyclerView recyclerView;
    public WaveSideBar sideBar;
    public ContactSelectPresenter presenter;
    public ContactAdapter contactAdapter;

    @Override
    public void initData() {
        setTitle(R.string.batch);
        setLeftIcon(R.mipmap.ymui_return_icon, this);
        // sideBar is found in initTitleBar, so initData has to run after it.
        sideBar.setOnSelectIndexItemListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        setViewClickListener(R.id.btn_sms, this);
        setViewClickListener(R.id.tv_done, this);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_batch_edit);
        super.initTitleBar(savedInstanceState);
        recyclerView = findViewById(R.id.recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        contactAdapter = new ContactAdapter(presenter, this);
        recyclerView.setAdapter(contactAdapter);
        sideBar = findViewById(R.id.side_bar);
        setTextResource(R.id.tv_done, R.string.reset);
        // Contacts start loading as soon as the layout is ready, and setLoading redraws the list
        // when they arrive.
        presenter.loadContacts();
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new ContactSelectPresenter(this);
        }
        return presenter;
    }

    @Override
    public void setLoading(boolean isEmptyList) {
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * Runs after the presenter finishes deleting. It shows a toast, broadcasts
     * "action_sync_finished" so other screens can resync, drops the selected contacts from the
     * list and restores the plain button labels.
     */
    @Override
    public void onReset() {
        showToastRes(R.string.clear_success);
        LocalBroadcastUtil.sendAction("action_sync_finished");
        presenter.removeSelectedContacts();
        contactAdapter.notifyDataSetChanged();
        setTextOfView(R.id.btn_delete, getString(R.string.delete));
        setTextOfView(R.id.tv_done, getString(R.string.reset));
    }

    @Override
    public void onPage(int position) {
        // Only the toggled row is redrawn; the labels are then recounted.
        contactAdapter.notifyItemChanged(position);
        int selectSize = presenter.countSelected();
        if (selectSize > 0) {

            // The count is appended to both labels, for example "Delete(3)" with three selected,
            // and the reset button is shown as selected.
            setTextOfView(R.id.btn_delete, getString(R.string.delete) + "(" + selectSize + ")");
            setTextOfView(R.id.tv_done, getString(R.string.reset) + "(" + selectSize + ")");
            setViewSelected(R.id.tv_done, true);
        } else {
            setTextOfView(R.id.btn_delete, getString(R.string.delete));
            setTextResource(R.id.tv_done, R.string.reset);
            setViewSelected(R.id.tv_done, false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_title_left) {
            finish();
        } else if (v.getId() == R.id.btn_delete) {
            // With nothing selected, a toast is shown and no dialog opens.
            int selectSize = presenter.countSelected();
            if (selectSize <= 0) {
                showToastRes(R.string.no_select);
                return;
            }
            // The selection count is the format argument of the confirmation text.
            String message = getString(R.string.confirm_reset_all, selectSize);
            ConfirmDialog dialog = new ConfirmDialog(this, message, new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    presenter.deleteSelected();
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.btn_sms) {
            List<BirthdayDM> selected = presenter.getSelectedBirthdays();
            // The selected entries are handed over through the app-context parameter "selectList"
            // for the SMS screen to pick up.
            presenter.getAppContext().putParam("selectList", selected);
            openActivity(SendSmsActivity.class);
        } else if (v.getId() == R.id.tv_done) {
            // The reset button runs the same count check, confirmation and deleteSelected call as
            // the delete button.
            int selectSize = presenter.countSelected();
            if (selectSize <= 0) {
                showToastRes(R.string.no_select);
                return;
            }
            String message = getString(R.string.confirm_reset_all, selectSize);
            ConfirmDialog dialog = new ConfirmDialog(this, message, new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    presenter.deleteSelected();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onSelectIndexItem(String letter) {
        // A linear scan finds the first contact whose index equals the tapped letter and scrolls
        // it to the top with offset 0. If no contact matches, the list does not move.
        for (int index = 0; index < presenter.getContacts().size(); index++) {
            Contact birthdayDM = presenter.getContact(index);
            if (birthdayDM.getIndex().equals(letter)) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(index, 0);
                return;
            }
        }
    }
}
