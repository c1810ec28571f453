/*
 * Tests BatchManagerActivity on top of TagsTestBase helpers. openBatch seeds three entries and
 * opens the screen, tap toggles a row's selection, and serverNames reads the names from the
 * server's birthday list rather than the screen. The tests check that the selection count labels
 * the delete and reset buttons. They check that a confirmed delete removes entries and their tag
 * links both on the server and locally, and that SMS goes to the selected rows. With nothing
 * selected, both buttons only show a toast.
 */
package cn.cyvelor.birthday.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.BatchManagerActivity;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.SendSmsActivity;
import com.app.module.protocol.bean.Birthday;

/** BatchManagerActivity selects entries, deletes them on the server and here, and sends them an SMS. */
public class BatchTest extends TagsTestBase {

    /** Three entries and the batch screen opened from the home header; its rows sort 李四, 王五, 张三. */
    static BatchManagerActivity openBatch(MainActivity main) {
        addBirthday("张三");
        addBirthday("李四");
        addBirthday("王五");
        main.findViewById(R.id.ll_all_manager).performClick();
        return (BatchManagerActivity) follow(main);
    }

    static void tap(BatchManagerActivity batch, int row) {
        row(batch, R.id.recycle_view, row).findViewById(R.id.rlContent).performClick();
    }

    /**
     * Reads server state directly, so assertions see what the delete actually reached.
     */
    static List<String> serverNames() {
        List<String> out = new ArrayList<>();
        for (Birthday b : listOrEmpty(ApiFactory.birthdayApi().getBirthdayList().getBirthdays())) {
            out.add(b.getName());
        }
        return out;
    }

    @Test
    public void selectedEntriesAreDeletedOnTheServerAndHere() {
        MainActivity main = startSignedIn("13909000021");
        addBirthday("张三");
        // Putting 张三 in a tag first lets the test check that the delete also clears its tag link.
        TagsTest.createTag(TagsTest.openTags(main), "同学", 0);   // 张三 is in a tag
        addBirthday("李四");
        addBirthday("王五");
        main.findViewById(R.id.ll_all_manager).performClick();
        BatchManagerActivity batch = (BatchManagerActivity) follow(main);
        // Rows sort 李四, 王五, 张三. These taps leave 李四 and 张三 selected, with 王五 toggled on and off
        // again, so the count is 2.
        tap(batch, 0);
        tap(batch, 1);
        tap(batch, 1);   // 王五 picked and let go again
        tap(batch, 2);
        assertEquals("删除(2)", text(batch, R.id.btn_delete));
        assertEquals("重置(2)", text(batch, R.id.tv_done));

        batch.findViewById(R.id.btn_delete).performClick();
        Dialog confirm = latestDialog();
        assertEquals("确定重置选中的2条记录吗？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.tv_confirm).performClick();
        // The success toast appears only after the server replies, hence the wait.
        waitFor(() -> "重置成功".equals(ShadowToast.getTextOfLatestToast()));

        // Only 王五 is left in the list and on the server, and the label loses its count once the
        // selection clears. Local entries and both local and server tag links are gone.
        assertEquals(1, batch.presenter.getContacts().size());
        assertEquals("王五", text(row(batch, R.id.recycle_view, 0), R.id.tvName));
        assertEquals("删除", text(batch, R.id.btn_delete));
        assertEquals(List.of("王五"), serverNames());
        assertNull(myEntry("张三"));
        assertNull(myEntry("李四"));
        assertTrue(myLinks().isEmpty());
        assertTrue(TagsTest.serverLinks().isEmpty());
    }

    @Test
    public void smsGoesToTheSelectedEntries() {
        BatchManagerActivity batch = openBatch(startSignedIn("13909000022"));
        tap(batch, 0);
        tap(batch, 2);
        batch.findViewById(R.id.btn_sms).performClick();
        SendSmsActivity sms = (SendSmsActivity) follow(batch);

        // Rows 0 and 2 are 李四 and 张三; the receiver text joins them with a comma in row order.
        assertEquals(2, sms.presenter.getBirthdays().size());
        assertEquals("李四,张三", text(sms, R.id.receiver_text));
    }

    @Test
    public void nothingSelectedAsksToSelectFirst() {
        BatchManagerActivity batch = openBatch(startSignedIn("13909000023"));
        // A snapshot of the latest dialog and the toast count. Together they show that neither
        // button opened a dialog and that each showed exactly one toast.
        Dialog before = latestDialog();
        int toasts = ShadowToast.shownToastCount();
        batch.findViewById(R.id.btn_delete).performClick();
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
        batch.findViewById(R.id.tv_done).performClick();
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());

        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(before, latestDialog());
        // Nothing was deleted: all three entries remain on the server.
        assertEquals(3, serverNames().size());
    }
}
