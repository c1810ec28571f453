/*
 * Tests TagSettingActivity opened from the add screen. addWithName builds the add screen with a
 * controller, fills a name and today's date, and taps the tag row. type sets the input and presses
 * Enter through key, which dispatches a down then an up event. chips reads the texts of a flow
 * layout. saveEntry confirms the tag screen, returns its result to the add screen through
 * returnTo, then saves the entry and waits for it to finish. The tests cover tags picked and
 * typed, backspace marking then removing a tag, and discarding changes on back.
 */
package cn.cyvelor.birthday.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.AddBirthdayActivity;
import cn.cyvelor.birthday.activity.BirthdayDetailActivity;
import cn.cyvelor.birthday.activity.TagSettingActivity;
import com.app.dao.module.BirthdayDM;

/** Tags while editing an entry: TagSettingActivity picks or types its tags, and the detail shows them. */
public class TagSettingTest extends TagsTestBase {

    /** The add screen up to its 标签 row tapped: the tag screen open above it. */
    static ActivityController<AddBirthdayActivity> addWithName(String name) {
        // A controller rather than start, so the tag screen's result can be handed back to this
        // same instance.
        ActivityController<AddBirthdayActivity> add = Robolectric.buildActivity(AddBirthdayActivity.class).setup();
        ((EditText) add.get().findViewById(R.id.name_edit)).setText(name);
        add.get().findViewById(R.id.date_view).performClick();
        latestDialog().findViewById(R.id.confirmBtn).performClick();
        add.get().findViewById(R.id.tag_view).performClick();
        return add;
    }

    static void type(TagSettingActivity screen, String tag) {
        screen.inputEdit.setText(tag);
        key(screen, KeyEvent.KEYCODE_ENTER);
    }

    static void key(TagSettingActivity screen, int code) {
        // Both halves of a key press are sent, so listeners acting on either one see it.
        screen.inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        screen.inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** The chips of a flow layout, the input box left out. */
    static List<String> chips(ViewGroup flow) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            // The input box sits in the same flow layout as the chips; every other child is read
            // as a TextView.
            if (!(flow.getChildAt(i) instanceof EditText)) {
                out.add(((TextView) flow.getChildAt(i)).getText().toString());
            }
        }
        return out;
    }

    static void saveEntry(ActivityController<AddBirthdayActivity> add, TagSettingActivity tags) {
        tags.findViewById(R.id.tv_action).performClick();
        returnTo(add, tags);
        add.get().findViewById(R.id.view_title_right).performClick();
        waitFor(add.get()::isFinishing);
    }

    @Test
    public void tagsPickedAndTypedWhileAddingShowOnTheDetail() {
        startSignedIn("13909000011");
        ActivityController<AddBirthdayActivity> first = addWithName("张三");
        TagSettingActivity tags = (TagSettingActivity) follow(first.get());
        // The first entry creates tag 同学, so the second add screen offers it as a candidate.
        type(tags, "同学");
        saveEntry(first, tags);

        ActivityController<AddBirthdayActivity> add = addWithName("李四");
        tags = (TagSettingActivity) follow(add.get());
        assertEquals(List.of("同学"), chips(tags.candidateLayout));
        // The action button's selected state tracks changes: off with nothing chosen, on after a
        // pick and a typed tag.
        assertFalse(tags.findViewById(R.id.tv_action).isSelected());
        // Tapping a candidate moves it to the selected chips ahead of the typed 家人.
        tags.candidateLayout.getChildAt(0).performClick();
        type(tags, "家人");
        assertEquals(List.of("同学", "家人"), chips(tags.selectedLayout));
        assertTrue(tags.findViewById(R.id.tv_action).isSelected());
        tags.findViewById(R.id.tv_action).performClick();
        returnTo(add, tags);
        assertEquals(List.of("同学", "家人"), chips(add.get().findViewById(R.id.layout_tag)));
        add.get().findViewById(R.id.view_title_right).performClick();
        waitFor(add.get()::isFinishing);

        BirthdayDM li = myEntry("李四");
        // Opens the detail with the entry id as the "str" extra.
        Intent open = new Intent(add.get(), BirthdayDetailActivity.class).putExtra("str", String.valueOf(li.getId()));
        Activity detail = start(BirthdayDetailActivity.class, open);
        List<String> shown = chips(detail.findViewById(R.id.tag_flow_layout));
        assertEquals(2, shown.size());
        // Only membership is checked, not the order of chips on the detail.
        assertTrue(shown.containsAll(List.of("同学", "家人")));
        assertEquals(2, myTags().size());
        // Three links: 张三 with 同学, and 李四 with 同学 and 家人; the two tags are shared.
        assertEquals(3, TagsTest.serverLinks().size());
    }

    @Test
    public void backspaceInTheEmptyBoxMarksThenRemovesTheLastTag() {
        startSignedIn("13909000012");
        ActivityController<AddBirthdayActivity> add = addWithName("张三");
        TagSettingActivity tags = (TagSettingActivity) follow(add.get());
        type(tags, "家人");
        type(tags, "朋友");
        // the box's last character goes first, and no tag is marked with it
        tags.inputEdit.setText("同");
        tags.inputEdit.setSelection(1);
        // With text in the box, the first DEL only deletes that character.
        key(tags, KeyEvent.KEYCODE_DEL);
        assertEquals("", tags.inputEdit.getText().toString());
        assertFalse(tags.selectedLayout.getChildAt(1).isSelected());
        // A DEL in the empty box marks the last chip, which then shows a trailing "x".
        key(tags, KeyEvent.KEYCODE_DEL);
        assertTrue(tags.selectedLayout.getChildAt(1).isSelected());
        assertEquals(List.of("家人", "朋友x"), chips(tags.selectedLayout));   // marked: a close mark
        // A further DEL removes the marked chip.
        key(tags, KeyEvent.KEYCODE_DEL);
        assertEquals(List.of("家人"), chips(tags.selectedLayout));
        saveEntry(add, tags);

        // Only 家人 is saved, because 朋友 was removed before saving.
        assertEquals(1, myTags().size());
        assertEquals("家人", myTags().get(0).getName());
    }

    @Test
    public void leavingWithChangesAsksAndConfirmDiscardsThem() {
        startSignedIn("13909000013");
        ActivityController<AddBirthdayActivity> add = addWithName("张三");
        TagSettingActivity tags = (TagSettingActivity) follow(add.get());
        type(tags, "家人");
        // Back with unsaved changes asks first, and confirm discards them.
        tags.onBackPressed();
        android.app.Dialog ask = latestDialog();
        assertEquals("标签已修改，确定不保存就退出吗？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ask.findViewById(R.id.tv_confirm).performClick();

        assertTrue(tags.isFinishing());
        // RESULT_CANCELED, so the add screen receives no tags and its tag layout stays empty.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tags).getResultCode());
        returnTo(add, tags);
        assertEquals(0, ((ViewGroup) add.get().findViewById(R.id.layout_tag)).getChildCount());
    }
}
