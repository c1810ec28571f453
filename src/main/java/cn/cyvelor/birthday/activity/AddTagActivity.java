/*
 * Creates a new tag or edits an existing one, along with the birthday entries attached to it.
 * TagPresenter holds the tag and its member list, and the five-column grid reads that list through
 * BirthdayTagAdapter. initTitleBar uses the presenter built by createPresenter, and initData uses
 * the views that initTitleBar finds, so the base class must call them in that order. Adding
 * members goes through SelectTagMemberActivity: the current list goes out as the app-context
 * parameter "alreadSelect", and the picked entries come back as "selectList" on request code 102.
 * Saving and deleting are handed to the presenter, which answers through the LoadingView
 * callbacks; most of them close the screen.
 */
package cn.cyvelor.birthday.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.app.base.BaseActivity;
import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayTag;
import com.app.dao.module.Tag;

import app.adapter.BirthdayTagAdapter;
import app.presenter.TagPresenter;
import app.mvp.view.LoadingView;

import app.glide.BasePresenter;
import lib.common.callback.DialogCallback;
import app.ui.dialog.ConfirmDialog;
import app.util.Logger;

import java.util.List;

public class AddTagActivity extends BaseActivity implements LoadingView, View.OnClickListener {
    /**
     * Built lazily in createPresenter and shared with the adapter, which reads its member list
     * directly.
     */
    public TagPresenter presenter;
    public EditText tagNameInput;
    public TextView saveButton;
    public RecyclerView tagRecyclerView;
    public BirthdayTagAdapter tagAdapter;

    @Override
    public void initData() {
        // isNewTag depends on presenter.setTag, which initTitleBar has already called by this
        // point.
        if (presenter.isNewTag()) {
            setTitle(R.string.new_tag);
        } else {
            setTitle(R.string.edit_tag);
        }
        saveButton.setText(R.string.save);
        saveButton.setOnClickListener(this);
        setLeftIcon(R.mipmap.ymui_return_icon, this);
        setViewClickListener(R.id.btn_clear, this);
        setViewClickListener(R.id.iv_delete, this);
        // Each edit updates the clear button's visibility and re-evaluates whether the tag can be
        // saved.
        tagNameInput.addTextChangedListener(textWatcher);
        tagRecyclerView.setOnTouchListener(recyclerTouchListener);
    }

    /**
     * When the finger lifts while the presenter is in adding mode, adding mode is switched off and
     * the grid is redrawn. Returning false lets the RecyclerView still handle the touch, so
     * scrolling and item clicks keep working.
     */
    public View.OnTouchListener recyclerTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (presenter.isAddingMode()) {
                    Logger.logInfo("recyclerview click");
                    presenter.setAddingMode(false);
                    // setLoading ignores its argument here; it only redraws the grid and refreshes
                    // the save state.
                    setLoading(presenter.getBirthdayTags().isEmpty());
                }
            }
            return false;
        }
    };

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tag_detail);
        super.initTitleBar(savedInstanceState);
        // The Tag handed over by the caller, such as AllTagActivity.showMessage. It must reach the
        // presenter before isNewTag is asked.
        Tag tag = (Tag)getIntentObject();
        presenter.setTag(tag);
        tagNameInput = findViewById(R.id.tv_tag_name);
        if (presenter.isNewTag()) {
            setViewVisibility(R.id.iv_delete, View.GONE);
        } else {
            setViewVisibility(R.id.iv_delete, View.VISIBLE);
            // In edit mode the name field is prefilled. Because the text watcher is attached later
            // in initData, this prefill does not trigger it.
            tagNameInput.setText(tag.getName());
        }
        saveButton = findViewById(R.id.tv_done);
        tagRecyclerView = findViewById(R.id.recycler_view);
        tagRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        tagAdapter = new BirthdayTagAdapter(presenter);
        tagRecyclerView.setAdapter(tagAdapter);
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new TagPresenter(this);
        }
        return presenter;
    }

    @Override
    public void setLoading(boolean isEmptyList) {
        // The adapter reads straight from the presenter's list, so a full redraw is enough to show
        // additions or removals.
        tagAdapter.notifyDataSetChanged();
        updateSaveState();
    }

    @Override
    public void onEmpty() {
        finish();
    }

    @Override
    public void onFinish() {
        // Passes the current members to the picker as "alreadSelect" and waits for request code
        // 102, which onActivityResult handles.
        presenter.getAppContext().putParam("alreadSelect", presenter.getBirthdayTags());
        openActivityWithInt(SelectTagMemberActivity.class, 102);
    }

    @Override
    public void onRefresh() {
       finish();
    }

    @Override
    public void showMessage(int position) {
        // Maps the grid position to its birthday entry and opens a detail screen by type: 0 is
        // birthday, 1 is memorial day, 2 is countdown day. Any other type does nothing. The entry
        // id is passed as a string.
        BirthdayTag birthdayTag = presenter.getBirthdayTag(position);
        BirthdayDM birthdayDM = presenter.getBirthdayDM(birthdayTag.getBirthdayId());
        int type = birthdayDM.getType();
        if (type == 0) {
            String birthdayId = String.valueOf(birthdayDM.getId());
            openActivityWithString(BirthdayDetailActivity.class, "" + birthdayId);
        } else if (type == 1) {
            String albumId = String.valueOf(birthdayDM.getId());
            openActivityWithString(MemorialDayDetailActivity.class, "" + albumId);
        } else if (type == 2) {
            String id = String.valueOf(birthdayDM.getId());
            openActivityWithString(CountdownDayDetailActivity.class, "" + id);
        }
    }

    @Override
    public void onClear() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the member list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 102) {
            // The change flag is set before the picked entries are appended to the presenter's own
            // list, and the grid and save state are then refreshed.
            presenter.setTagsChanged(true);
            List<BirthdayTag> array = (List<BirthdayTag>)presenter.getAppContext().getParam("selectList", true);
            presenter.getBirthdayTags().addAll(array);
            setLoading(presenter.getBirthdayTags().isEmpty());
        }
    }

    /**
     * If the presenter reports that the current name can be saved, the user is asked first. Cancel
     * closes without saving, and confirm clicks the save button so it runs the same path as a
     * direct tap. Otherwise the screen closes at once.
     */
    public final void confirmExit() {
        String tag = tagNameInput.getText().toString().trim();
        if (presenter.canSave(tag)) {
            String message = getString(R.string.confirm_save_tag);
            ConfirmDialog dialog = new ConfirmDialog(this, message, new DialogCallback() {
                @Override
                public void onCancel(Dialog dialog) {
                    finish();
                }

                @Override
                public void onConfirm(Dialog dialog) {
                    saveButton.performClick();
                }
            });
            dialog.setConfirmText(R.string.save);
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_title_left) {
            confirmExit();
        } else if (v.getId() == R.id.tv_done) {
            // start insert or update
            String tag = tagNameInput.getText().toString().trim();
            // canSave is checked again here because the save button is only styled as selected,
            // never disabled, so taps reach this branch even when nothing can be saved.
            if (presenter.canSave(tag)) {
                presenter.save(tag);
            }
        } else if (v.getId() == R.id.btn_clear) {
            // Clearing the text fires the text watcher, which hides the clear button and refreshes
            // the save state.
            tagNameInput.setText("");
        } else if (v.getId() == R.id.iv_delete) {
            String message = getString(R.string.confirm_delete_tag);
            ConfirmDialog dialog = new ConfirmDialog(this, message, confirmDeleteListener);
            dialog.show();
        }
    }

    public DialogCallback confirmDeleteListener =  new DialogCallback() {
        @Override
        public void onConfirm(Dialog dialog) {
            // Passes -1 as the position because this deletion does not come from a list row; the
            // tag is identified by its id.
            presenter.deleteTag(-1, presenter.getTag().getId());
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                setViewVisibility(R.id.btn_clear, View.GONE);
            } else {
                setViewVisibility(R.id.btn_clear, View.VISIBLE);
            }
            updateSaveState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The selected state only changes how the button looks; onClick still decides whether a save
     * actually happens.
     */
    public final void updateSaveState() {
        String tag = tagNameInput.getText().toString().trim();
        if (presenter.canSave(tag)) {
            saveButton.setSelected(true);
        } else {
            saveButton.setSelected(false);
        }
    }
}
