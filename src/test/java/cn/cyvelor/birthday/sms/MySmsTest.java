/*
 * Tests the My SMS screen, which shows three tabs when opened from the mine tab and two pages with
 * the name in its title when opened from a birthday's SMS screen. Scheduling an SMS costs one
 * credit. Deleting a scheduled SMS gives the credit back, while deleting one the server has
 * already sent does not. `tab` switches the pager by tapping the tab strip and hands back the
 * fragment of the wanted class. `deleteRow` always deletes the first row and confirms the dialog.
 * Server state is checked by polling, because lists and deletes go through asynchronous calls.
 */
package cn.cyvelor.birthday.sms;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import app.birthday.ui.BirthdayDetailFragment;
import app.birthday.ui.BirthdayHistoryFragment;
import app.birthday.ui.FestivalListFragment;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.MySmsActivity;
import cn.cyvelor.birthday.activity.SelectSmsTypeActivity;
import cn.cyvelor.birthday.activity.SendSmsActivity;
import cn.cyvelor.birthday.activity.SmsListActivity;
import com.app.dao.module.BirthdayDM;

/** My SMS, its tabs of sent history, scheduled SMS and liked templates, each deleting on the server. */
public class MySmsTest extends SmsBase {

    /**
     * Taps the tab and checks that the pager followed it. Returns the first fragment of the class
     * found in the fragment manager. Throws an `AssertionError` when there is none.
     */
    static <T extends Fragment> T tab(MySmsActivity my, int position, Class<T> cls) {
        ((ViewGroup) my.tabLayout.getChildAt(0)).getChildAt(position).performClick();
        assertEquals(position, my.viewPager.getCurrentItem());
        for (Fragment f : my.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static void deleteRow(View list, int deleteId) {
        // Always row 0; every caller has a list with exactly one row.
        row(list, 0).itemView.findViewById(deleteId).performClick();
        latestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void aScheduledSmsIsListedAndDeletingItRefundsItsCredit() {
        signInWithCredits("13910000201", 2);
        MainActivity main = main(2);
        sendAndConfirm(smsOf(main, addBirthday("吴八", "13910000202")));
        // Scheduling takes one credit: 2 becomes 1.
        assertEquals(1, server.smsCredits("13910000201"));
        main.findViewById(R.id.rb_mine).performClick();
        idleFor(100);
        main.findViewById(R.id.edit_sms).performClick();
        MySmsActivity my = (MySmsActivity) follow(main);
        assertEquals(string(R.string.title_my_sms), text(my, R.id.tv_title_center));
        // Three tabs when opened from the mine tab.
        assertEquals(3, my.tabLayout.getTabCount());
        BirthdayDetailFragment scheduled = tab(my, 1, BirthdayDetailFragment.class);
        waitFor(() -> scheduled.adapter.getItemCount() == 1);
        View item = row(scheduled.recyclerView, 0).itemView;
        assertEquals("吴八,生日快乐！愿你新的一岁一切顺利。 -用户0201", text(item, R.id.content_text));
        assertEquals("To: 吴八", text(item, R.id.to_name_text));
        deleteRow(scheduled.recyclerView, R.id.delete_text);
        waitFor(() -> scheduled.adapter.getItemCount() == 0);
        // Deleting the scheduled SMS refunds its credit: 1 becomes 2 again.
        assertEquals(2, server.smsCredits("13910000201"));
    }

    @Test
    public void aSentSmsStaysInTheBirthdaysHistoryUntilDeletedWithNoRefund() {
        signInWithCredits("13910000211", 1);
        MainActivity main = main(1);
        BirthdayDM zheng = addBirthday("郑九", "13910000212");
        sendAndConfirm(smsOf(main, zheng));
        // The server sends the scheduled SMS, which moves it to the sent history.
        server.sendScheduledSms("13910000211");
        SendSmsActivity send = smsOf(main, zheng);
        send.findViewById(R.id.tv_sms_list).performClick();
        MySmsActivity my = (MySmsActivity) follow(send);
        assertEquals(my.getString(R.string.title_birthday_detail, "郑九"), text(my, R.id.tv_title_center));
        // Opened from a birthday, the screen has two pages instead of three.
        assertEquals(2, my.viewPager.getAdapter().getCount());
        BirthdayHistoryFragment history = tab(my, 0, BirthdayHistoryFragment.class);
        waitFor(() -> history.adapter.getItemCount() == 1);
        assertEquals("To: 郑九", text(row(history.recyclerView, 0).itemView, R.id.to_view));
        deleteRow(history.recyclerView, R.id.action_view);
        waitFor(() -> history.adapter.getItemCount() == 0);
        // The one credit was spent when the SMS was scheduled, and deleting the sent SMS leaves
        // the count at 0.
        assertEquals(0, server.smsCredits("13910000211"));
    }

    @Test
    public void unlikingATemplateInTheLikedTabRemovesItsLike() {
        loginByPhone("13910000221");
        SelectSmsTypeActivity types = start(SelectSmsTypeActivity.class);
        waitFor(() -> types.smsTypeAdapter.getItemCount() == 2);
        // The second type row holds a nested list; tapping its first item opens that type's
        // templates.
        row(row(types.smsTypeListView, 1).itemView.findViewById(R.id.list_view), 0).itemView.performClick();
        SmsListActivity list = (SmsListActivity) follow(types);
        waitFor(() -> list.adapter.getItemCount() == 2);
        row(list.recyclerView, 1).itemView.findViewById(R.id.like_text).performClick();
        // The like reaches the server asynchronously.
        waitFor(() -> server.likedTemplates("13910000221").size() == 1);

        // A freshly started screen with no birthday has three tabs; index 2 is the liked
        // templates.
        FestivalListFragment liked = tab(start(MySmsActivity.class), 2, FestivalListFragment.class);
        waitFor(() -> liked.adapter.getItemCount() == 1);
        // The liked row shows the same text as the template liked in the list.
        assertEquals(list.presenter.getContent(1).getContent(), text(row(liked.recyclerView, 0).itemView, R.id.content_text));
        // the liked mark takes its layout colour list's selected colour
        assertEquals(liked.getResources().getColor(R.color.colorPrimary, null),
                ((android.widget.TextView) row(liked.recyclerView, 0).itemView.findViewById(R.id.like_text)).getCurrentTextColor());
        row(liked.recyclerView, 0).itemView.findViewById(R.id.like_text).performClick();
        // The row disappears locally at once, while the server's record is cleared later and is
        // polled below.
        assertEquals(0, liked.adapter.getItemCount());
        waitFor(() -> server.likedTemplates("13910000221").isEmpty());
    }
}
