/*
 * Edits a tag selection using two flow layouts: selectedLayout mirrors presenter.getCachedTags()
 * and ends with a text input, and candidateLayout mirrors presenter.getDbTags(). Every method
 * keeps list index and child index equal, which is why removals touch both at the same position.
 * Tag.isSelect means "highlighted for deletion" in the selected list but "already chosen" in the
 * candidate list. presenter.loadTags fills the lists, onNext builds the views, and any edit calls
 * presenter.setChecked(true), which onPrev turns into the save button's selected state. Saving
 * publishes the cached list as "selectTagList" with RESULT_OK, and leaving with changes asks
 * whether to discard or save.
 */
package cn.cyvelor.birthday.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.cyvelor.birthday.R;

import com.ansen.shape.AnsenEditText;
import com.ansen.shape.AnsenTextView;
import com.app.base.BaseActivity;
import com.app.dao.module.Tag;
import com.google.android.material.internal.FlowLayout;

import app.mvp.view.NavigationView;
import app.presenter.TagPresenter2;

import app.glide.BasePresenter;
import app.ui.dialog.ConfirmDialog;
import lib.common.callback.DialogCallback;
import app.util.DisplayUtils;
import app.helper.BirthdayUtils;

import java.util.List;

public class TagSettingActivity extends BaseActivity implements NavigationView, View.OnClickListener {
    public FlowLayout candidateLayout;
    public FlowLayout selectedLayout;
    public AnsenEditText inputEdit;
    public TextView saveButton;
    /**
     * Pixel values computed in initTitleBar from 4, 10 and 200 dp; maxTagWidth also serves as a
     * corner radius large enough to give pill-shaped tags.
     */
    public int verticalPadding, horizontalPadding, maxTagWidth;
    public TagPresenter2 presenter;
    /**
     * First tap on a selected tag highlights it and clears the others, and a second tap on the
     * highlighted tag removes it. The view tag is read as the tag name and looked up by name,
     * because positions shift as tags are removed.
     */
    public View.OnClickListener selectedTagListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String name = (String) view.getTag();
            int index = indexOfTag(name);
            if (index == -1) {
                Log.i("devlog", "selectTagOnClickListener 名字没找到");
                return;
            }
            List<Tag> selectList = presenter.getCachedTags();
            Tag select = selectList.get(index);
            boolean isSelect = select.isSelect();
            if (isSelect) {
                //已经选中的标签
                selectList.remove(index);
                //移除视图
                selectedLayout.removeViewAt(index);
                //外部列表中标签状态
                changeAllTagSelect(select.getName(), false);
                //有更改的行为
                presenter.setChecked(true);
            } else {
                //点击之前清空其他标签转态
                clearSelection();
                // Only the model flag and view state change here; the tag stays in the list, so
                // nothing counts as an edit yet.
                select.setSelect(true);
                View child = selectedLayout.getChildAt(index);
                child.setSelected(true);
            }
        }
    };
    /**
     * Candidate view tags hold their Integer index in getDbTags(). A chosen candidate is removed
     * from the selected list, and an unchosen one is appended to it; the flag is flipped
     * afterwards, so the branch tests the old state.
     */
    public View.OnClickListener candidateTagListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any highlight in the selected list is dropped first, so a later delete key cannot
            // remove a tag the user no longer means.
            clearSelection();
            int index = (int) view.getTag();
            List<Tag> candidateList = presenter.getDbTags();
            Tag select = candidateList.get(index);
            boolean isSelect = select.isSelect();
            if (isSelect) {//已选中点击后处理为未选中
                removeTag(select.getName());
            } else {//未选中部分点击后添加到已标签
                addSelectedTag(select.getName());
            }
            select.setSelect(!select.isSelect());
            // The candidate view's selected state follows the flipped flag, e.g. tapping an
            // unchosen "A" appends "A" and marks this chip selected.
            candidateLayout.getChildAt(index).setSelected(select.isSelect());
            presenter.setChecked(true);
        }
    };
    public View.OnKeyListener inputKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            int action = event.getAction();
            // DEL is handled on ACTION_DOWN, before the EditText deletes a character; other keys
            // only on ACTION_UP. One key press acts once, not on both down and up.
            if (action != (keyCode == KeyEvent.KEYCODE_DEL ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP)) {
                return false;
            }
            Log.i("devlog", "keyCode:" + keyCode);
            // Enter commits the typed text as a tag and is consumed, so the single-line field gets
            // no newline.
            if (keyCode == KeyEvent.KEYCODE_ENTER) { //回车键
                addNewTag();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DEL) {//删除键
                //已选中的标签全部变为未选中，最后一个标签变成选中状态
                removeLastSelectedTag();
            }
            // DEL is not consumed, so the field still deletes text. With "a" typed, the first DEL
            // sees text and does nothing before the field erases it; the next DEL finds the field
            // empty and highlights the last tag.
            return false;//false不拦截，true拦截
        }
    };
    public TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Only this callback is used; the text passed here already includes the change.
            onChange(charSequence);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Scans the cached list and clears highlight flags and the child view at the same index,
     * relying on list and layout staying aligned.
     */
    public final void clearSelection() {
        List<Tag> list = presenter.getCachedTags();
        for (int i = list.size() - 1; i >= 0; i--) {
            Tag tag = list.get(i);
            boolean isSelect = tag.isSelect();
            if (isSelect) {
                tag.setSelect(false);
                selectedLayout.getChildAt(i).setSelected(false);
            }
        }
    }

    @Override
    public void initData() {
        setTitle(R.string.tags);
        setLeftIcon(R.mipmap.ic_back, this);
        saveButton.setText(R.string.confirm);
        saveButton.setOnClickListener(this);
    }

    /**
     * Used when building candidates to mark those already in the cached list as chosen.
     */
    public final boolean hasTag(String name) {
        List<Tag> list = presenter.getCachedTags();
        for (int i = 0; i < list.size(); i++) {
            Tag tmp = list.get(i);
            if (TextUtils.equals(name, tmp.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tag_setting);
        super.initTitleBar(savedInstanceState);
        // Sizes are converted once here and reused by every tag and input view built later.
        verticalPadding = DisplayUtils.dpToPx(this, 4);
        horizontalPadding = DisplayUtils.dpToPx(this, 10);
        maxTagWidth = DisplayUtils.dpToPx(this, 200);
        saveButton = findViewById(R.id.tv_action);
        selectedLayout = findViewById(R.id.selectFlowLayout);
        candidateLayout = findViewById(R.id.allFlowLayout);
        //获取参与选择的标签列表
        presenter.loadTags();
    }

    @Override
    public BasePresenter createPresenter() {
        // Created once; the listeners and initTitleBar all call methods on this same instance.
        if (presenter == null) {
            presenter = new TagPresenter2(this);
        }
        return presenter;
    }

    @Override
    public void onNext() {
        // Selected tags are added first at indices 0..n-1, so each view's position equals its list
        // index.
        List<Tag> selectList = presenter.getCachedTags();
        for (int i = 0; i < selectList.size(); i++) {
            Tag select = selectList.get(i);
            AnsenTextView view = createSelectedTagView(select, i);
            selectedLayout.addView(view);
        }
        List<Tag> all = presenter.getDbTags();
        // Building each candidate also resets its select flag from hasTag, so stale flags from the
        // database list are overwritten.
        for (int i = 0; i < all.size(); i++) {
            Tag tag = all.get(i);
            AnsenTextView childView = createCandidateTagView(tag, i);
            candidateLayout.addView(childView);
        }
        // Added last, so with 3 selected tags the children are tags 0-2 and the input at 3;
        // addSelectedTag inserts at childCount - 1 to stay in front of it.
        View view = createInputView();
        selectedLayout.addView(view);
    }

    @Override
    public void onPrev() {
        // The save button's selected state doubles as the "has changes" flag that onClick checks
        // before saving.
        if (presenter.isChecked()) {
            saveButton.setSelected(true);
        } else {
            saveButton.setSelected(false);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same discard/save prompt as the title bar button.
        confirmExit();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.view_title_left) {
            confirmExit();
        } else if (view.getId() == R.id.tv_action) {
            // Without changes the save action does nothing and the screen stays open.
            if (!saveButton.isSelected()) {
                return;
            }
            //添加输入框中的标签
            addNewTag();
            // Text still in the input is committed first, so typing a tag and pressing save
            // without Enter keeps it.
            List<Tag> list = presenter.getCachedTags();
            // The cached list is handed over in the app context under "selectTagList".
            presenter.getAppContext().putParam("selectTagList", list);
            setResult(RESULT_OK);
            finish();
        }
    }

    public final void confirmExit() {
        // Without changes the screen closes at once. With changes, confirm discards and finishes,
        // while the cancel button, labelled save, runs the save path by clicking saveButton.
        boolean flag = presenter.isChecked();
        if (flag) {
            //是否显示弹框
            ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.tag_changed_discard_tip), new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    finish();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    //保存操作
                    saveButton.performClick();
                }
            });
            confirmDialog.setCancelText(R.string.save);
            confirmDialog.setConfirmText(R.string.confirm);
            confirmDialog.show();
        } else {
            finish();
        }
    }

    /**
     * 外部列表中标签的点击状态需要改变
     */
    public final void changeAllTagSelect(String name, boolean isSelect) {
        Log.i("devlog", "changeAllTagSelect name:" + name);
        // Every candidate whose name matches gets the flag and view state; a typed tag with no
        // matching candidate changes nothing here.
        List<Tag> list = presenter.getDbTags();
        for (int i = list.size() - 1; i >= 0; i--) {
            Tag tag = list.get(i);
            String dbName = tag.getName();
            if (TextUtils.equals(dbName, name)) {
                tag.setSelect(isSelect);
                View child = candidateLayout.getChildAt(i);
                child.setSelected(isSelect);
            }
        }
    }

    /**
     * Backspace on an empty input: the first press highlights the last tag and a second press
     * removes it. Example: [A, B, C] with B highlighted; the first press clears B and highlights
     * C, and the next removes C and unselects candidate C.
     */
    public final void removeLastSelectedTag() {
        String trim = inputEdit.getText().toString().trim();
        // Text in the field means DEL is ordinary editing, so tags stay untouched.
        if (!TextUtils.isEmpty(trim)) {
            Log.i("devlog", "输入框有内容不处理");
            return;
        }
        List<Tag> list = presenter.getCachedTags();
        if (list == null || list.size() <= 0) {
            Log.i("devlog", "没有选中的标签不处理");
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            Tag tag = list.get(i);
            // The last index is skipped here so that its own current state decides the action
            // below.
            if (tag.isSelect() && i != list.size() - 1) {
                tag.setSelect(false);
                View child = selectedLayout.getChildAt(i);
                child.setSelected(false);
            }
        }
        //最后一位做标记，已选中的标签转为未选中，全部未选中的处理为选中状态
        int index = list.size() - 1;
        Tag tag = list.get(index);
        //判断最后一位的标签是否选中，如果选中就删除标签，如果未选中就处理为选中状态
        if (tag.isSelect()) {
            list.remove(index);
            selectedLayout.removeViewAt(index);
            changeAllTagSelect(tag.getName(), false);
            presenter.setChecked(true);
        } else {
            tag.setSelect(true);
            View view = selectedLayout.getChildAt(index);
            view.setSelected(true);
        }
    }

    public final void onChange(CharSequence charSequence) {
        Log.i("devlog", "charSequence:" + charSequence);
        // Empty text is ignored, so clearing the field (e.g. setText("") in addNewTag) neither
        // clears highlights nor marks a change.
        boolean isEmpty = TextUtils.isEmpty(charSequence);
        if (isEmpty) {
            return;
        }
        //正在输入只清空已经选中的标签
        clearSelection();
        //有更改的行为
        presenter.setChecked(true);
    }

    public final void removeTag(String tag) {
        // Removes every entry with that name, walking backwards so a removal does not shift
        // indices not yet visited; the view at the same index goes too.
        List<Tag> list = presenter.getCachedTags();
        for (int i = list.size() - 1; i >= 0; i--) {
            Tag tmp = list.get(i);
            String name = tmp.getName();
            if (TextUtils.equals(tag, name)) {
                list.remove(i);
                selectedLayout.removeViewAt(i);
            }
        }
    }

    public final void addNewTag() {
        // Text is trimmed, so "  A " adds tag "A" and spaces alone add nothing.
        String trim = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            return;
        }
        //判断标签是否在已选标签列表存在，如果存在那么去除
        removeTag(trim);
        //添加新的标签到对应缓存列表
        addSelectedTag(trim);
        //输入框清空操作
        inputEdit.setText("");
        //存在处理被选中的相同标签,候选列表中已存在此标签，则更新为已选中状态
        changeAllTagSelect(trim, true);
        //有更改的行为
        presenter.setChecked(true);
    }

    /**
     * Builds a candidate chip: white pill with dark text, red outline and text when selected. The
     * view tag is its Integer index, read back by candidateTagListener, and the model flag is
     * reset to whether the name is in the cached list.
     */
    public AnsenTextView createCandidateTagView(Tag select, int index) {
        AnsenTextView textView = new AnsenTextView(this);
        textView.setTag(index);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textView.setCornersRadius(maxTagWidth);
        textView.setText(select.getName());
        //描边设置
        textView.setStrokeColor(Color.WHITE);
        textView.setStrokeWidth(DisplayUtils.dpToPx(this, 1));
        textView.setSolidColor(Color.WHITE);
        textView.getShape().textColor = 0xff323232;//设置scheme颜色
        textView.setTextColor(0xff323232);//设置字体颜色
        textView.getShape().selectedStrokeColor = 0xfffe6971;//设置SELECTED Scheme颜色
        textView.getShape().selectedStrokeWidth = DisplayUtils.dpToPx(this, 1);//设置选择时描边的宽度
        textView.getShape().selectedSolidColor = Color.WHITE;//设置SELECTED 实心颜色
        textView.getShape().selectedTextColor = 0xfffe6971;//设置SELECTED 字体颜色
        boolean isSelected = hasTag(select.getName());
        textView.setSelected(isSelected);
        select.setSelect(isSelected);
        Log.i("devlog", "getAllTag isSelect:" + isSelected + " 标签名称:" + select.getName());
        textView.resetBackground();
        textView.setOnClickListener(candidateTagListener);
        return textView;
    }

    public AnsenEditText createInputView() {
        // Stored in inputEdit, which removeLastSelectedTag and addNewTag read, so those need this
        // view to have been built.
        inputEdit = new AnsenEditText(this);
        inputEdit.setHint("+新增标签");
        inputEdit.setHintTextColor(0xffb2b2b2);
        inputEdit.setStrokeColor(0xffcecece);//描边颜色
        inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        inputEdit.setStrokeWidth(DisplayUtils.dpToPx(this, 1));
        inputEdit.getShape().dashWidth = DisplayUtils.dpToPx(this, 4);
        inputEdit.getShape().dashGap = DisplayUtils.dpToPx(this, 2);
        inputEdit.setCornersRadius(maxTagWidth);
        inputEdit.setTextColor(0xff333333);
        inputEdit.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        inputEdit.setMaxLines(1);
        inputEdit.setSingleLine(true);
        // Input is capped at 17 characters, a single line and a dashed outline, matching the chip
        // size.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
        inputEdit.resetBackground();
        inputEdit.setOnKeyListener(inputKeyListener);
        inputEdit.addTextChangedListener(inputTextWatcher);
        return inputEdit;
    }

    public AnsenTextView createSelectedTagView(Tag tag, int index) {
        // The shared tag view builder is reused; only this click listener is specific to this
        // screen.
        AnsenTextView view = BirthdayUtils.createTagView(this, tag, index);
        view.setOnClickListener(selectedTagListener);
        boolean isSelected = view.isSelected();
        Log.i("devlog", "getSelectTag 是否选中:" + isSelected);
        return view;
    }

    public final void addSelectedTag(String tag) {
        //添加新的标签到对应缓存列表
        List<Tag> list = presenter.getCachedTags();
        // The new Tag carries only a name, with its select flag left at the Tag default.
        Tag newTag = new Tag();
        newTag.setName(tag);
        // The index passed is the list size before the add, which is the position the tag is about
        // to take.
        AnsenTextView view = createSelectedTagView(newTag, list.size());
        // Inserted just before the input field, which onNext placed as the last child.
        selectedLayout.addView(view, selectedLayout.getChildCount() - 1);
        list.add(newTag);
    }

    /**
     * Returns the first cached tag with an equal name, or -1 when none matches.
     */
    public final int indexOfTag(String name) {
        List<Tag> list = presenter.getCachedTags();
        for (int i = 0; i < list.size(); i++) {
            Tag listTag = list.get(i);
            if (TextUtils.equals(name, listTag.getName())) {
                return i;
            }
        }
        return -1;
    }
}
