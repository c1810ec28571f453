/*
 * Tests sharing birthdays between two accounts. The sender picks a row and sends it to a phone
 * number. The receiver opens the second tab, selects the waiting birthday and receives it, which
 * ends with the birthday in their own local book. A birthday must first be pushed by the sync
 * service, so `addSyncedBirthday` runs before the share screen starts. `switchUser` runs pending
 * services on both sides of the sign-in, so neither account's work mixes with the other's. Local
 * refusals appear as a toast at once, while the server's refusals arrive asynchronously.
 */
package cn.cyvelor.birthday.orphans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.app.dao.module.BirthdayDM;
import com.app.module.BaseRuntimeData;

import app.util.ResultCodes;
import cn.cyvelor.birthday.AppTestBase;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.BirthdayShareActivity;
import cn.cyvelor.birthday.fragment.BirthdayListFragment;
import cn.cyvelor.birthday.fragment.WaitReceivedFragment;
import cn.cyvelor.birthday.service.SyncService;

/** BirthdayShareActivity, started by Android: share own birthdays to a phone, take what was shared. */
public class BirthdayShareTest extends AppTestBase {

    @Test
    public void sharedBirthdayWaitsForTheReceiverAndIsTakenIntoTheirBook() {
        loginByPhone("13914000011");
        addSyncedBirthday("林晓", 1990, 5, 20);

        BirthdayShareActivity share = start(BirthdayShareActivity.class);
        BirthdayListFragment all = (BirthdayListFragment) fragment(share, 0);
        assertEquals(1, all.recyclerView.getAdapter().getItemCount());
        View row = row(all.recyclerView, 0).itemView;
        assertEquals("林晓", text(row, R.id.name_text));
        // Selecting a row shows the bar with the send button.
        row.findViewById(R.id.row_layout).performClick();
        assertEquals(View.VISIBLE, all.rootView.findViewById(R.id.person_linear).getVisibility());
        all.rootView.findViewById(R.id.send_now).performClick();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("13914000012");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The screen closes only after the server has accepted the share.
        waitFor(share::isFinishing);

        switchUser("13914000012");
        share = start(BirthdayShareActivity.class);
        ((ViewGroup) share.tabLayout.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, share.viewPager.getCurrentItem());
        WaitReceivedFragment waiting = (WaitReceivedFragment) fragment(share, 1);
        // The waiting list is fetched from the server, so its count is polled.
        waitFor(() -> waiting.adapter.getItemCount() == 1);
        row = row(waiting.recyclerView, 0).itemView;
        assertEquals("林晓", text(row, R.id.name_view));
        row.findViewById(R.id.item_layout).performClick();
        waiting.rootView.findViewById(R.id.receive_now).performClick();
        // A received birthday leaves the waiting list.
        waitFor(() -> waiting.adapter.getItemCount() == 0);
        // The services started by the receive step are run before the local database is searched.
        runStartedServices();
        String me = BaseRuntimeData.getInstance().getUser().getId();
        boolean found = false;
        for (BirthdayDM b : BirthdayDM.dbOperator().findAll()) {
            // `|=` keeps `found` true once any row matches both the current user's id and the
            // name.
            found |= me.equals(b.getUserId()) && "林晓".equals(b.getName());
        }
        assertTrue(found);
    }

    @Test
    public void anEmptyNumberIsRefusedOnTheDeviceAndTheOwnNumberByTheServer() {
        loginByPhone("13914000013");
        addSyncedBirthday("周敏", 1988, 3, 8);
        BirthdayShareActivity share = start(BirthdayShareActivity.class);
        BirthdayListFragment all = (BirthdayListFragment) fragment(share, 0);
        row(all.recyclerView, 0).itemView.findViewById(R.id.row_layout).performClick();
        all.rootView.findViewById(R.id.send_now).performClick();
        Dialog dialog = latestDialog();
        // Nothing was typed: the refusal is a toast shown at once, without a server call.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("13914000013");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Sending to one's own number reaches the server, so the toast is awaited. The screen
        // stays open after the refusal.
        waitFor(() -> "不能分享给自己".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(share.isFinishing());
    }

    /** Signs in as another user while one is signed in (the sign-in screen does not check that). */
    static void switchUser(String phone) {
        // Finishes the previous account's pending services before the sign-in.
        runStartedServices();
        loginByPhone(phone);
        // The sign-in completes asynchronously; waiting for the runtime user's phone makes later
        // reads see the new account.
        waitFor(() -> phone.equals(BaseRuntimeData.getInstance().getUser().getPhone()));
        runStartedServices();
    }

    static androidx.fragment.app.Fragment fragment(BirthdayShareActivity a, int page) {
        // Relies on the fragment manager listing the pager's fragments in page order.
        return a.getSupportFragmentManager().getFragments().get(page);
    }

    /** A birthday kept on the device, then pushed by the app's sync service, which gives it its server id. */
    static void addSyncedBirthday(String name, int year, int month, int day) {
        BirthdayDM b = new BirthdayDM();
        b.setName(name);
        b.setUserId(BaseRuntimeData.getInstance().getUser().getId());
        b.setGregorianBirthday(year, month, day);
        // An unset operation and a sync flag of 0 leave the row as not yet pushed, which makes the
        // push sync below pick it up.
        b.setOpt(ResultCodes.unset);
        b.setSync(0);
        b.setCreateTime(System.currentTimeMillis());
        b.create();
        SyncService.startPushSync(RuntimeEnvironment.getApplication());
        runStartedServices();
    }
}
