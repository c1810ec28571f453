/*
 * Drives the tag screens as a user would under Robolectric and checks each outcome in three
 * places: the list on screen, the server's tags and member links fetched through the tag API, and
 * the local Tag and BirthdayTag tables. openTags and createTag carry a test from the home header
 * through the list, edit and member-picker screens. Each finished screen's result is handed back
 * with returnTo before the next step reads the screen below it. Each test signs in with its own
 * phone number, and the local checks keep only the signed-in user's rows, since stored rows are
 * shared between tests.
 */
package cn.cyvelor.birthday.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.api.ApiFactory;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.AddTagActivity;
import cn.cyvelor.birthday.activity.AllTagActivity;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.SelectTagMemberActivity;
import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayTag;
import com.app.dao.module.Tag;

/** The tag list, a tag made and edited with its members, deleted with the confirm dialog. */
public class TagsTest extends TagsTestBase {

    /** The home header's 标签 shortcut. */
    static ActivityController<AllTagActivity> openTags(MainActivity main) {
        // llTag is the header shortcut. The click starts the tag list, and followScreen returns it
        // as a controller so later steps can pause and resume it.
        main.findViewById(R.id.llTag).performClick();
        return followScreen(main);
    }

    /** 新建 on the tag list: the name typed, the members at the given rows picked, saved. */
    static AddTagActivity createTag(ActivityController<AllTagActivity> list, String name, int... rows) {
        list.get().findViewById(R.id.view_title_right).performClick();
        // A controller rather than the bare activity, so that returnTo can resume the edit screen
        // once the member picker finishes.
        ActivityController<AddTagActivity> edit = followScreen(list.get());
        AddTagActivity add = edit.get();
        ((EditText) add.findViewById(R.id.tv_tag_name)).setText(name);
        // With no rows given, the tag is saved without members and the picker is never opened.
        if (rows.length > 0) {
            // On a tag without members, the first cell of the member grid is the one that opens
            // the picker.
            row(add, R.id.recycler_view, 0).performClick();
            SelectTagMemberActivity pick = (SelectTagMemberActivity) follow(add);
            for (int row : rows) {
                // Each tap on a row's container toggles that member. Rows are positions in the
                // picker's list, so 0 and 1 are its first two entries.
                row(pick, R.id.content_list_view, row).findViewById(R.id.container_layout).performClick();
            }
            // The selected-count button confirms the choice and finishes the picker. returnTo then
            // hands the picker's result intent to the edit screen.
            pick.findViewById(R.id.selected_count).performClick();
            returnTo(edit, pick);
        }
        // Counted before the tap so the wait below ends on either outcome: the screen finishing on
        // success, or a new toast when the server refuses, as with a name already in use.
        int toasts = ShadowToast.shownToastCount();
        add.findViewById(R.id.tv_done).performClick();
        waitFor(() -> add.isFinishing() || ShadowToast.shownToastCount() > toasts);
        // The list is resumed without a result, which is enough for it to show the new tag in the
        // assertions that follow.
        returnTo(list, null);
        // Returned so a caller can tell a saved tag, whose screen is finishing, from a refused
        // one, whose screen is still open.
        return add;
    }

    /**
     * A null list in the answer becomes an empty one, so the size and isEmpty checks also work
     * when the server holds no tags.
     */
    static List<Tag> serverTags() {
        return listOrEmpty(TagsTestBase.<com.app.module.protocol.TagListP>ask(cb -> ApiFactory.tagApi().getTags(cb)).getList());
    }

    static List<BirthdayTag> serverLinks() {
        return listOrEmpty(TagsTestBase.<com.app.module.protocol.BirthdayTagListP>ask(cb -> ApiFactory.tagApi().getBirthdayTags(cb)).getList());
    }

    @Test
    public void aTagMadeFromTheHomeHeaderIsListedWithItsMemberCount() {
        MainActivity main = startSignedIn("13909000001");
        addBirthday("张三");
        addBirthday("李四");
        ActivityController<AllTagActivity> list = openTags(main);
        // Before any tag exists, the empty hint is shown.
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.tv_empty).getVisibility());

        AddTagActivity add = createTag(list, "同学", 0, 1);

        assertTrue(add.isFinishing());
        // The row text is the name followed by the member count in brackets: two picked rows give
        // 同学(2).
        assertEquals("同学(2)", text(row(list.get(), R.id.recycler_view, 0), R.id.tvTag));
        assertEquals(View.GONE, list.get().findViewById(R.id.tv_empty).getVisibility());
        List<Tag> tags = serverTags();
        assertEquals(1, tags.size());
        assertEquals("同学", tags.get(0).getName());
        assertEquals(2, serverLinks().size());
        // The local tag carries the same id as the server's, so the two stores refer to one tag.
        assertEquals(tags.get(0).getId(), myTags().get(0).getId());
        assertEquals(2, myLinks().size());
    }

    @Test
    public void editingDropsAMemberAfterTheSaveQuestion() {
        MainActivity main = startSignedIn("13909000002");
        addBirthday("张三");
        addBirthday("李四");
        ActivityController<AllTagActivity> list = openTags(main);
        createTag(list, "同学", 0, 1);
        row(list.get(), R.id.recycler_view, 0).performClick();
        AddTagActivity edit = (AddTagActivity) follow(list.get());
        assertEquals("同学", ((EditText) edit.findViewById(R.id.tv_tag_name)).getText().toString());
        // Save starts unselected on an unchanged tag. It becomes selected only after an edit, as
        // the check after the removal shows.
        assertFalse(edit.findViewById(R.id.tv_done).isSelected());

        row(edit, R.id.recycler_view, 3).performClick();   // the choose cell: members get a close mark
        row(edit, R.id.recycler_view, 0).performClick();   // 李四 leaves
        assertTrue(edit.findViewById(R.id.tv_done).isSelected());
        // Back with an unsaved change asks a question instead of leaving.
        edit.onBackPressed();
        Dialog ask = latestDialog();
        TextView message = ask.findViewById(R.id.tv_content);
        assertEquals("标签还没有保存，是否保存？", message.getText().toString());
        // The question is drawn at the same text size as the confirm button's label, within 0.01.
        assertEquals(((TextView) ask.findViewById(R.id.tv_confirm)).getTextSize(), message.getTextSize(), 0.01f);
        assertEquals("保存", ((TextView) ask.findViewById(R.id.tv_confirm)).getText().toString());
        ask.findViewById(R.id.tv_confirm).performClick();
        waitFor(edit::isFinishing);
        returnTo(list, null);

        // The saved edit leaves one member, so the count in the row drops from 2 to 1.
        assertEquals("同学(1)", text(row(list.get(), R.id.recycler_view, 0), R.id.tvTag));
        List<BirthdayTag> links = serverLinks();
        assertEquals(1, links.size());
        // The one link left on the server points at 张三's server id.
        assertEquals(myEntry("张三").getServerId(), links.get(0).getBirthdayId());
        assertEquals(1, myLinks().size());
    }

    @Test
    public void longPressDeleteRemovesTheTagOnceConfirmed() {
        MainActivity main = startSignedIn("13909000003");
        addBirthday("张三");
        ActivityController<AllTagActivity> list = openTags(main);
        createTag(list, "同学", 0);
        // A long press opens a popup menu whose first entry is 删除.
        row(list.get(), R.id.recycler_view, 0).performLongClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        View deleteItem = ((androidx.recyclerview.widget.RecyclerView) menu.getContentView().findViewById(R.id.list))
                .getChildAt(0);
        assertEquals("删除", text(deleteItem, R.id.tv_title));
        deleteItem.performClick();
        Dialog confirm = latestDialog();
        assertEquals("确定删除这个标签吗？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.tv_confirm).performClick();
        // Deletion completes asynchronously. The wait ends when the presenter's tag list is empty.
        waitFor(() -> list.get().presenter.getTags().isEmpty());

        assertEquals(View.VISIBLE, list.get().findViewById(R.id.tv_empty).getVisibility());
        assertTrue(serverTags().isEmpty());
        // Deleting a tag also removes its member links, both on the server and locally.
        assertTrue(serverLinks().isEmpty());
        assertTrue(myTags().isEmpty());
        assertTrue(myLinks().isEmpty());
    }

    @Test
    public void deleteOnTheEditScreenClosesIt() {
        MainActivity main = startSignedIn("13909000004");
        ActivityController<AllTagActivity> list = openTags(main);
        // No member rows are given, so the tag is saved empty and the picker is skipped.
        createTag(list, "同事");
        row(list.get(), R.id.recycler_view, 0).performClick();
        AddTagActivity edit = (AddTagActivity) follow(list.get());
        // The delete icon on the edit screen goes through the same confirm dialog, and confirming
        // closes the screen.
        edit.findViewById(R.id.iv_delete).performClick();
        latestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(edit::isFinishing);
        returnTo(list, null);

        assertTrue(list.get().presenter.getTags().isEmpty());
        assertTrue(serverTags().isEmpty());
    }

    @Test
    public void aBlankNameLeavesSaveOffAndSendsNothing() {
        MainActivity main = startSignedIn("13909000005");
        ActivityController<AllTagActivity> list = openTags(main);
        list.get().findViewById(R.id.view_title_right).performClick();
        AddTagActivity add = (AddTagActivity) follow(list.get());
        ((EditText) add.findViewById(R.id.tv_tag_name)).setText("   ");
        assertFalse(add.findViewById(R.id.tv_done).isSelected());
        add.findViewById(R.id.tv_done).performClick();
        // Half a second of idling gives any request a chance to run before the checks that none
        // was made.
        idleFor(500);

        assertFalse(add.isFinishing());
        assertTrue(serverTags().isEmpty());
        assertTrue(myTags().isEmpty());
    }

    @Test
    public void aNameInUseGetsTheServersReason() {
        MainActivity main = startSignedIn("13909000006");
        ActivityController<AllTagActivity> list = openTags(main);
        createTag(list, "同学");
        // createTag returns here on the server's refusal toast, with the second edit screen still
        // open.
        AddTagActivity second = createTag(list, "同学");

        assertEquals("标签已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        assertEquals(1, serverTags().size());
        // The refused name adds nothing, either on the server or in the list.
        assertEquals(1, list.get().presenter.getTags().size());
    }

    @Test
    public void aMemberWhoseEntryIsGoneIsUnlinkedWhenTheTagOpens() {
        MainActivity main = startSignedIn("13909000007");
        addBirthday("张三");
        ActivityController<AllTagActivity> list = openTags(main);
        createTag(list, "同学", 0);
        BirthdayDM.dbOperator().deleteByKey(myEntry("张三").getId());   // gone here, its link row left behind
        row(list.get(), R.id.recycler_view, 0).performClick();
        follow(list.get());
        // Opening the tag finds that the linked entry no longer exists and removes the link
        // locally. The wait ends once the link is gone.
        waitFor(() -> myLinks().isEmpty());

        // The link is removed on the server too, while the tag itself stays.
        assertTrue(serverLinks().isEmpty());
        assertEquals(1, serverTags().size());
    }
}
