/*
 * Lists the device contacts for picking one. ContactPresenter loads and holds the list, and
 * ContactAdapter2 reads from the same presenter. setLoading redraws the list when the presenter
 * reports. Choosing a row calls showMessage, which returns that Contact as the "contact" extra
 * with RESULT_OK. Letters on the side bar scroll to the first contact with that index.
 */
package cn.cyvelor.birthday.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.Contact;

import com.app.base.BaseActivity;
import com.gjiazhe.wavesidebar.WaveSideBar;

import app.adapter.ContactAdapter2;
import app.glide.BasePresenter;
import app.mvp.view.ScrollView;
import app.presenter.ContactPresenter;
import app.util.Logger;

public class SelectContactActivity extends BaseActivity implements ScrollView, WaveSideBar.OnSelectIndexItemListener, View.OnClickListener {

    public ContactPresenter contactPresenter;

    public RecyclerView contactListView;
    public ContactAdapter2 contactAdapter;

    public WaveSideBar sideBar;

    @Override
    public BasePresenter createPresenter() {
        if (contactPresenter == null) {
            contactPresenter = new ContactPresenter(this);
        }
        return contactPresenter;
    }

    @Override
    public void initData() {
        setTitle(R.string.select_contact);
        setLeftIcon(R.drawable.ab_back_white_selector, this);

        sideBar.setOnSelectIndexItemListener(this);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_contact);
        super.initTitleBar(savedInstanceState);

        this.contactListView = findViewById(R.id.content_list_view);
        this.contactListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads rows straight from the presenter, so the list has no copy of its own
        // to keep in sync.
        this.contactAdapter = new ContactAdapter2(contactPresenter);
        this.contactListView.setAdapter(contactAdapter);

        this.sideBar = findViewById(R.id.side_bar);

        // 加载通讯录
        contactPresenter.loadContacts(this);
        Logger.logInfo("SelectContactActivity onCreateContent");
    }

    @Override
    public void setLoading(boolean loading) {
        // The whole list is redrawn whatever the loading value is.
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(int position) {
        Contact contact = contactPresenter.getContact(position);
        Intent intent = new Intent();
        // Putting the Contact into the intent requires it to be Serializable or Parcelable; the
        // caller reads it back under the key "contact".
        intent.putExtra("contact", contact);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_title_left) {
            finish();
        }
    }

    @Override
    public void onSelectIndexItem(String index) {
        // A linear scan finds the first contact whose index equals the letter; if none matches,
        // the list does not move.
        for (int i = 0; i < contactPresenter.getContacts().size(); i++) {
            Contact contact = contactPresenter.getContact(i);
            if (contact.getIndex().equals(index)) {
                // 定位到这个 index 位置
                LinearLayoutManager layoutManager = (LinearLayoutManager) contactListView.getLayoutManager();
                // An offset of 0 puts that row at the very top of the list.
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
