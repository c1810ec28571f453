/*
 * Multi-select of contacts as members of a tag. ContactSelectPresenter2 loads the contacts and
 * tracks selection, and ContactPickAdapter draws from it and reports toggles through onPage.
 * onPage refreshes the row and shows the selected count on the confirm button. Confirming stores
 * the selected BirthdayTag list in the shared app context under "selectList" and returns RESULT_OK
 * without intent data. The side bar jumps to the first contact with the tapped letter.
 */
package cn.cyvelor.birthday.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.ansen.shape.AnsenTextView;
import com.app.base.BaseActivity;
import com.app.dao.module.BirthdayTag;
import com.gjiazhe.wavesidebar.WaveSideBar;

import app.adapter.ContactPickAdapter;
import app.glide.BasePresenter;
import app.mvp.view.RefreshView;
import app.presenter.ContactSelectPresenter2;

import java.util.List;

public class SelectTagMemberActivity extends BaseActivity implements RefreshView,
        WaveSideBar.OnSelectIndexItemListener, View.OnClickListener {

    public ContactSelectPresenter2 tagMemberPresenter;

    public RecyclerView memberListView;
    public ContactPickAdapter memberAdapter;

    public WaveSideBar sideBar;

    public AnsenTextView selectedCountView;

    @Override
    public BasePresenter createPresenter() {
        if (tagMemberPresenter == null) {
            tagMemberPresenter = new ContactSelectPresenter2(this);
        }
        return tagMemberPresenter;
    }

    @Override
    public void initData() {
        setTitle(R.string.member_list);
        setLeftIcon(R.drawable.ab_back_white_selector, this);

        // The button starts with plain confirm text; onPage adds the count once something is
        // selected.
        selectedCountView.setText(getString(R.string.confirm));

        sideBar.setOnSelectIndexItemListener(this);
        setViewClickListener(R.id.selected_count, this);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tag_member);
        super.initTitleBar(savedInstanceState);

        this.selectedCountView = findViewById(R.id.selected_count);

        this.memberListView = findViewById(R.id.content_list_view);
        this.memberListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the presenter as its data source and this activity for callbacks such
        // as onPage.
        this.memberAdapter = new ContactPickAdapter(tagMemberPresenter, this);
        this.memberListView.setAdapter(memberAdapter);

        this.sideBar = findViewById(R.id.side_bar);

        // 加载通讯录
        tagMemberPresenter.loadContacts();
    }

    @Override
    public void setLoading(boolean loading) {
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPage(int position) {
        memberAdapter.notifyItemChanged(position);

        // The count is recomputed on every toggle, e.g. 3 selected gives confirm text + "(3)" and
        // a selected button, while 0 restores plain text and an unselected button.
        int selectedCount = tagMemberPresenter.countSelected();
        if (selectedCount > 0) {
            selectedCountView.setText(getString(R.string.confirm) + "(" + selectedCount + ")");
            selectedCountView.setSelected(true);
        } else {
            selectedCountView.setText(getString(R.string.confirm));
            selectedCountView.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_title_left) {
            finish();
        } else if (v.getId() == R.id.selected_count) {
            List<BirthdayTag> selectList = tagMemberPresenter.getSelectedTags();
            // With no selection the click does nothing and the screen stays open.
            if (selectList == null || selectList.size() <= 0) {
                return;
            }
            // The list travels through the app context, not the result intent, so the caller must
            // read "selectList" from there after RESULT_OK.
            tagMemberPresenter.getAppContext().putParam("selectList", selectList);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onSelectIndexItem(String index) {
        // Same lookup as on the contact screen: the first contact with a matching index is
        // scrolled to the top, and no match leaves the list where it is.
        for (int i = 0; i < tagMemberPresenter.getContacts().size(); i++) {
            if (tagMemberPresenter.getContact(i).getIndex().equals(index)) {
                // 定位到这个 index 位置
                LinearLayoutManager layoutManager = (LinearLayoutManager) memberListView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
