/*
 * Lists every tag and lets the user open one for editing, create a new one or delete one after
 * confirmation. TagListPresenter owns the list and TagAdapter reads it. The list is reloaded in
 * each onResume, so changes made in AddTagActivity show up on return. Deleting is a two-step flow:
 * onSelected records the row and shows a dialog, and the dialog's callback deletes the recorded
 * row.
 */
package cn.cyvelor.birthday.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.app.base.BaseActivity;
import com.app.dao.module.Tag;

import app.adapter.TagAdapter;
import app.presenter.TagListPresenter;
import app.mvp.view.ToggleView;

import app.glide.BasePresenter;
import lib.common.callback.DialogCallback;
import app.ui.dialog.ConfirmDialog;

public class AllTagActivity extends BaseActivity implements View.OnClickListener, ToggleView {
    public RecyclerView recyclerView;
    public TagListPresenter presenter;
    public TagAdapter tagAdapter;
    /**
     * Holds the row between the dialog opening and its confirmation, because the callback receives
     * no position of its own.
     */
    public int selectedPosition;

    @Override
    public void initData() {
        setTitle(R.string.tags);
        setRightTextRes(R.string.new_create, this);
        setLeftIcon(R.mipmap.ymui_return_icon, this);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tags);
        super.initTitleBar(savedInstanceState);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        tagAdapter = new TagAdapter(presenter);
        recyclerView.setAdapter(tagAdapter);
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new TagListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void setLoading(boolean isEmptyList) {
        tagAdapter.notifyDataSetChanged();
        // The empty-state text is shown only when the presenter reports an empty list.
        if (isEmptyList) {
            setViewVisibility(R.id.tv_empty, View.VISIBLE);
        } else {
            setViewVisibility(R.id.tv_empty, View.GONE);
        }
    }

    @Override
    public void showMessage(int position) {
        Tag tag = presenter.getTag(position);
        // The Tag travels as the intent object, and AddTagActivity reads it back in initTitleBar.
        openActivityWithForm(AddTagActivity.class, tag);
    }

    @Override
    public void onSelected(int position) {
        selectedPosition = position;
        String message = getString(R.string.confirm_delete_tag);
        ConfirmDialog dialog = new ConfirmDialog(this, message, deleteListener);
        dialog.show();
    }

    public DialogCallback deleteListener = new DialogCallback() {
        @Override
        public void onConfirm(Dialog dialog) {
            // The tag is looked up again by the stored position, and both the position and the tag
            // id go to the presenter.
            presenter.deleteTag(selectedPosition, presenter.getTag(selectedPosition).getId());
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_title_left) {
            finish();
        } else if (v.getId() == R.id.view_title_right) {
            // Opens the editor with no Tag attached, for creating a new one.
            openActivity(AddTagActivity.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up tags created, renamed or deleted elsewhere.
        presenter.loadTags();
    }
}
