/*
 * Lets the user tick contacts and then sends them to SendSmsActivity for a group SMS.
 * ContactPresenter2 loads and keeps the contacts and their selection state, and
 * ContactCheckAdapter draws them. The presenter reports back through setLoading and onPage, which
 * refresh the list and the confirm button. Confirming caches the selection under "selectList" in
 * the app context, where SendSmsActivity reads it, and opens that page with 104. A RESULT_OK for
 * 104 closes this page too. The letter side bar scrolls to the first contact under the touched
 * letter.
 */
package cn.cyvelor.birthday.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.app.base.BaseActivity;
import com.app.dao.module.BirthdayDM;
import com.gjiazhe.wavesidebar.WaveSideBar;

import app.adapter.ContactCheckAdapter;
import app.mvp.view.PageStateView;
import app.presenter.ContactPresenter2;

import app.glide.BasePresenter;

import java.util.List;

/**
 * 选择需要发送的联系人列表，以进行短信发送
 */
public class SmsGroupSendActivity extends BaseActivity
        implements PageStateView, WaveSideBar.OnSelectIndexItemListener, View.OnClickListener {

    public RecyclerView contactList;
    public ContactCheckAdapter contactAdapter;

    // 处理字母导航菜单触摸逻辑
    public WaveSideBar indexSideBar;

    public ContactPresenter2 presenter;

    @Override
    public void initData() {
        setTitle(R.string.select_targets);

        setLeftIcon(R.drawable.ic_back, this);

        indexSideBar.setOnSelectIndexItemListener(this);

        setViewClickListener(R.id.tv_sms_list, this);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_select_receiver);
        super.initTitleBar(savedInstanceState);

        contactList = findViewById(R.id.contact_list);
        contactList.setLayoutManager(new LinearLayoutManager(this));

        // The adapter gets the presenter as its data source, so createPresenter must have run
        // before this.
        contactAdapter = new ContactCheckAdapter(presenter, this);
        contactList.setAdapter(contactAdapter);
        indexSideBar = findViewById(R.id.index_side_bar_contact);
        setTextResource(R.id.tv_sms_list, R.string.confirm);
        presenter.loadContacts();
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new ContactPresenter2(this);
        }
        return presenter;
    }

    /**
     * 刷新联系人列表
     *
     * @param loading 是否加载中
     */
    @Override
    public void setLoading(boolean loading) {
        // Ignores the flag; every load update redraws the whole list.
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * 选择联系人之后的逻辑处理
     *
     * @param pos 选中的联系人pos
     */
    @Override
    public void onPage(int pos) {
        // Redraws only the toggled row, then recounts the selection to update the button: 2
        // selected shows "confirm(2)" and marks it selected, and 0 restores the plain label.
        contactAdapter.notifyItemChanged(pos);

        // 如果有选中项，则刷新按钮内容
        int countSelected = presenter.countSelected();

        if (countSelected > 0) {
            setTextOfView(R.id.tv_sms_list, getString(R.string.confirm) + "("
                    + countSelected + ")");
            setViewSelected(R.id.tv_sms_list, true);
        } else {
            setTextResource(R.id.tv_sms_list, R.string.confirm);
            setViewSelected(R.id.tv_sms_list, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SendSmsActivity returns RESULT_OK after the SMS is sent, and the group picker then
        // closes with it.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 104) {
            this.finish();
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_title_left) {
            finish();
        } else if (v.getId() == R.id.tv_sms_list) {
            List<BirthdayDM> selected = presenter.getSelectedBirthdays();
            // Null or empty selections are refused with a toast before anything is cached.
            if (null == selected || selected.size() <= 0) {
                showToastRes(R.string.please_select_receiver);
                return;
            }

            // 将列表缓存起来，并进入具体的编辑界面
            presenter.getAppContext().putParam("selectList",
                    selected);

            openActivityWithInt(SendSmsActivity.class, 104);
        }
    }

    @Override
    public void onSelectIndexItem(String index) {
        // Linear search for the first contact whose index equals the letter; scrolling with offset
        // 0 puts it at the top, and no match leaves the list where it is.
        for (int i = 0; i < presenter.getContacts().size(); i++) {
            if (presenter.getContact(i).getIndex().equals(index)) {
                LinearLayoutManager mLayoutManager =
                        (LinearLayoutManager) contactList.getLayoutManager();
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
