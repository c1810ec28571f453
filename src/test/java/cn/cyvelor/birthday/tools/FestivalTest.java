/*
 * Exercises the festival and solar-term lists reached from the mine tab. openList opens the
 * screen, waits until both list fragments have rows and switches to one tab, and reminderSwitch
 * reaches a row's switch. Turning a festival's reminder on is checked in three places: the server
 * id set on the entry, a local BirthdayDM row with relationship "festival", and, once the started
 * services run, an event in the calendar provider. Turning it off is checked to clear them. The
 * number of entries a user holds decides whether a non-VIP may switch a reminder on.
 */
package cn.cyvelor.birthday.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dao.module.BirthdayDM;
import com.app.module.BaseRuntimeData;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.adapter.MainPagerAdapter;
import app.birthday.ui.BirthdayListFragment;
import app.prefs.PrefsHelper;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.FestivalSolarTermActivity;
import cn.cyvelor.birthday.activity.MainActivity;

/** Festivals and solar terms from the server, their reminder switches, the festival page. */
public class FestivalTest extends ToolsBase {

    /** Mine tab, then 节日节气, both lists loaded, then the tab at the given position tapped. */
    static BirthdayListFragment openList(MainActivity main, int tab) {
        main.findViewById(R.id.cl_festival_solarterm).performClick();
        FestivalSolarTermActivity screen = (FestivalSolarTermActivity) follow(main);
        MainPagerAdapter pages = (MainPagerAdapter) screen.viewPager.getAdapter();
        BirthdayListFragment terms = (BirthdayListFragment) pages.getItem(0);
        BirthdayListFragment festivals = (BirthdayListFragment) pages.getItem(1);
        // Both lists come from the server. The wait ends when each fragment's adapter has rows, so
        // a test may use either tab.
        waitFor(() -> terms.adapter.getItemCount() > 0 && festivals.adapter.getItemCount() > 0);
        ((ViewGroup) screen.tabLayout.getChildAt(0)).getChildAt(tab).performClick();
        idleFor(100);
        // After a short idle, the tap has moved the pager to the chosen tab.
        assertEquals(tab, screen.viewPager.getCurrentItem());
        // Page 0 holds the solar terms and page 1 the festivals.
        return tab == 0 ? terms : festivals;
    }

    static SwitchButton reminderSwitch(BirthdayListFragment list, int position) {
        return row(list.recyclerView, position).itemView.findViewById(R.id.reminder_switch);
    }

    static List<BirthdayDM> festivalRows() {
        // Festival reminders are stored as BirthdayDM rows whose relationship is festival. This
        // query finds them for every user.
        return BirthdayDM.dbOperator().findBy(qb -> qb.where(com.app.dao.module.BirthdayDMDao.Properties.RelationShip.eq("festival")));
    }

    static int calendarEvents(String title) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                null, CalendarContract.Events.TITLE + "=?", new String[]{title}, null)) {
            // A null cursor counts as no events. Otherwise, try-with-resources closes the cursor.
            return c == null ? 0 : c.getCount();
        }
    }

    @Test
    public void switchAddsTheFestivalOnServerDatabaseAndCalendarAndSwitchingOffRemovesIt() {
        // Calendar writing is granted and the openCalendar preference set on before any switch is
        // touched.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        loginByPhone("13911000011");
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean("openCalendar", true);
        MainActivity main = mainOnTab(MINE);
        BirthdayListFragment festivals = openList(main, 1);
        BirthdayDM first = festivals.presenter.getBirthday(0);
        String name = first.getName();
        assertFalse(reminderSwitch(festivals, 0).isChecked());

        reminderSwitch(festivals, 0).performClick();
        // The switch's request sets the server id on the same entry object, which ends the wait.
        waitFor(() -> !TextUtils.isEmpty(first.getServerId()));
        List<BirthdayDM> rows = festivalRows();
        assertEquals(rows.toString(), 1, rows.size());
        assertEquals(name, rows.get(0).getName());
        // The stored row keeps the festival id in its detail-address field.
        assertEquals(first.getFestivalId(), rows.get(0).getDetailAddress());
        // The calendar event is written by a started service, so those services are run before
        // counting events by title.
        runStartedServices();
        assertEquals(1, calendarEvents(name));

        // Opened again, the list comes from the server, which now holds the reminder.
        backToMain(festivals.getActivity());
        // Reopened, the list loads afresh, and the first row is the same festival with its switch
        // on.
        festivals = openList(main, 1);
        assertEquals(name, festivals.presenter.getBirthday(0).getName());
        assertTrue(reminderSwitch(festivals, 0).isChecked());
        reminderSwitch(festivals, 0).performClick();
        // Switching off deletes the local row, and the wait ends when no festival row remains. The
        // services then remove the calendar event.
        waitFor(() -> festivalRows().isEmpty());
        runStartedServices();
        assertEquals(0, calendarEvents(name));
        backToMain(festivals.getActivity());
        festivals = openList(main, 1);
        // A third opening shows the switch off again.
        assertFalse(reminderSwitch(festivals, 0).isChecked());
    }

    @Test
    public void solarTermsListTheServersTermsAndARowOpensTheFestivalPage() {
        loginByPhone("13911000012");
        BirthdayListFragment terms = openList(mainOnTab(MINE), 0);
        // The server sends all 24 solar terms.
        assertEquals(24, terms.adapter.getItemCount());
        BirthdayDM first = terms.presenter.getBirthday(0);
        // Sorted by the days left; each row shows its name and count.
        assertTrue(first.getSurplusDays() <= terms.presenter.getBirthday(23).getSurplusDays());
        TextView name = row(terms.recyclerView, 0).itemView.findViewById(R.id.name_text);
        assertEquals(first.getName(), name.getText().toString());

        row(terms.recyclerView, 0).itemView.performClick();
        Activity web = follow(terms.getActivity());
        // The row opens the festival page with the name URL-encoded.
        assertTrue(loadedUrl(web), loadedUrl(web).startsWith(server.baseUrl() + "/api/web/festivalDetail?name=" + Uri.encode(first.getName())));
        // The page fetched from the server contains the entry's content text.
        assertTrue(fetch(loadedUrl(web)).contains(first.getContent()));
    }

    /** Entries of the signed-in user, as the home tab's add screen would have stored them. */
    static void addEntries(int n) {
        // The entries are stored directly for the signed-in user, without going through the add
        // screen.
        String userId = BaseRuntimeData.getInstance().getUser().getId();
        for (int i = 0; i < n; i++) {
            // The last argument stays within 1 to 28: i = 0 gives 1, i = 27 gives 28, i = 28 gives
            // 1 again.
            BirthdayDM dm = new BirthdayDM("朋友" + i, 0, 1, i % 28 + 1);
            dm.setUserId(userId);
            dm.create();
        }
    }

    @Test
    public void aNonVipWithThirtyEntriesIsRefused() {
        loginByPhone("13911000013");
        // With thirty entries of its own, this non-VIP user is refused a festival reminder.
        addEntries(30);
        MainActivity main = mainOnTab(MINE);
        BirthdayListFragment festivals = openList(main, 1);
        reminderSwitch(festivals, 0).performClick();
        Dialog tip = latestDialog();
        assertTrue(tip.isShowing());
        // The refusal shows string_vip_tip4, leaves the switch off and stores no row. Confirming
        // only closes the dialog.
        assertEquals(main.getString(R.string.string_vip_tip4), ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(reminderSwitch(festivals, 0).isChecked());
        assertTrue(festivalRows().isEmpty());
        tip.findViewById(R.id.tv_confirm).performClick();
        assertFalse(tip.isShowing());
    }

    @Test
    public void aVipWithThirtyEntriesMaySwitchOn() {
        loginByPhone("13911000014");
        // VIP is granted on the server, then the user signs out and in again so that the signed-in
        // user carries the new level, as the next check confirms.
        server.grantVip("13911000014", 31);
        BaseRuntimeData.getInstance().logout("");
        loginByPhone("13911000014");
        assertTrue(BaseRuntimeData.getInstance().getUser().getVipLevel() > 0);
        addEntries(30);
        BirthdayListFragment festivals = openList(mainOnTab(MINE), 1);
        reminderSwitch(festivals, 0).performClick();
        // The switch goes through: the first festival gets its server id, and one festival row is
        // stored.
        waitFor(() -> !TextUtils.isEmpty(festivals.presenter.getBirthday(0).getServerId()));
        assertEquals(1, festivalRows().size());
    }
}
