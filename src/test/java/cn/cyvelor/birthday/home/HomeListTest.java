/*
 * Checks the home tab's four list pages, which the assertions show as all entries, then birthdays,
 * memorial days and countdown days. It also covers the switch to a two-column grid, deleting
 * through the long-press menu, the login and notification hints, and the limit on adding entries.
 * Entries are dated relative to today, so their order by days left is fixed. ownEntries writes
 * rows straight into the local database for the logged-in user, and the main screen is paused and
 * resumed before the add menu is tried again.
 */
package cn.cyvelor.birthday.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.app.NotificationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dao.module.BirthdayDM;
import com.app.module.BaseRuntimeData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

import app.birthday.ui.BirthdayFragment;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.LoginActivity;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.SettingActivity;
import cn.cyvelor.birthday.activity.WebviewActivity;

/** The home tab's four pages, list and grid, delete through the item menu, the hints, the adding limit. */
public class HomeListTest extends HomeTestBase {

    /** The text of the view in the page's list row (position 0 of the "all" page is its header). */
    private static String cell(BirthdayFragment page, int position, int view) {
        return rowText(page.recyclerView, position, view);
    }

    @Test
    public void pagesListTheirEntriesByDaysLeftWithAgeAndDate() {
        LocalDate today = LocalDate.now();
        LocalDate birthday = today.plusDays(10).minusYears(24);
        LocalDate memorial = today.plusDays(40).minusYears(8);
        // Dated 10, 40 and 5 days ahead, so the all page lists the countdown, the birthday and the
        // memorial day at rows 1 to 3, after its header.
        LocalDate countdown = today.plusDays(5);
        MainActivity main = home("13908000201");
        addBirthday(main, "周一一", birthday.getYear(), birthday.getMonthValue(), birthday.getDayOfMonth());
        Activity add = openAdd(main, 1);
        type(add, R.id.et_title, "周家纪念日");
        pickDate(add, R.id.date_layout, false, memorial.getYear(), memorial.getMonthValue(), memorial.getDayOfMonth());
        save(add);
        add = openAdd(main, 2);
        type(add, R.id.et_name, "周末出发");
        pickDate(add, R.id.date_layout, false, countdown.getYear(), countdown.getMonthValue(), countdown.getDayOfMonth());
        save(add);

        BirthdayFragment all = page(main, 0);
        assertEquals(3, all.getBirthdayCount());
        assertEquals("周末出发", cell(all, 1, R.id.tvName));
        assertEquals("5", cell(all, 1, R.id.tvCurrentStatus));
        assertEquals("周一一", cell(all, 2, R.id.tvName));
        assertEquals("10", cell(all, 2, R.id.tvCurrentStatus));
        // The age is the Period years up to today; with the 24th birthday still 10 days off this
        // is 23.
        assertEquals(Period.between(birthday, today).getYears() + main.getString(R.string.text_year_old), cell(all, 2, R.id.tvContent));
        String next = today.plusDays(10).getYear() + "年" + today.plusDays(10).getMonthValue() + "月" + today.plusDays(10).getDayOfMonth() + "日";
        // The next birthday's full date, ten days from now, follows the calendar label.
        assertEquals(main.getString(R.string.text_calendar_show_title) + next, cell(all, 2, R.id.tvBirthdayStatus));
        assertEquals("周家纪念日", cell(all, 3, R.id.tvName));
        assertEquals(main.getString(R.string.already_years, 8), cell(all, 3, R.id.state_text));
        // The typed pages have no header, so each page's single entry sits at position 0.
        assertEquals("周一一", cell(page(main, 1), 0, R.id.tvName));
        assertEquals("周家纪念日", cell(page(main, 2), 0, R.id.tvName));
        assertEquals("周末出发", cell(page(main, 3), 0, R.id.tvName));
        assertEquals(1, page(main, 3).getBirthdayCount());
    }

    @Test
    public void deleteThroughTheItemMenuRemovesTheEntryHereAndOnTheServer() {
        MainActivity main = home("13908000202");
        addBirthday(main, "吴删除", 1990, 6, 1);
        runStartedServices(); // the sync that the main screen starts, done before the user goes on
        BirthdayDM dm = stored("吴删除");
        BirthdayFragment all = page(main, 0);
        // A long press opens a popup window; its delete button asks for confirmation in a dialog.
        row(all.recyclerView, 1).itemView.performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnDelete).performClick();
        Dialog confirm = latestDialog();
        assertEquals(main.getString(R.string.sure_delete), ((android.widget.TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.tv_confirm).performClick();
        // The count drops at once, before any service runs.
        assertEquals(0, all.getBirthdayCount());
        // runStartedServices returns how many started services it ran; more than zero shows the
        // delete started one, after which the server no longer has the entry.
        assertTrue(runStartedServices() > 0);
        assertNull(onServer(dm));
        assertNull(stored("吴删除"));
    }

    @Test
    public void settingsSwitchTurnsTheListIntoATwoColumnGrid() {
        MainActivity main = home("13908000203");
        addBirthday(main, "郑网格", 1991, 7, 2);
        // The list starts as a one-column grid.
        assertEquals(1, ((GridLayoutManager) page(main, 0).recyclerView.getLayoutManager()).getSpanCount());
        Activity settings = start(SettingActivity.class);
        ((CompoundButton) settings.findViewById(R.id.show_type_switch)).setChecked(true);
        // After the switch every one of the four pages turns to two columns, and the all page
        // keeps its single header with the entry still at position 1.
        idleFor(100);
        for (int i = 0; i < 4; i++) {
            assertEquals(2, ((GridLayoutManager) page(main, i).recyclerView.getLayoutManager()).getSpanCount());
        }
        assertEquals(1, page(main, 0).recyclerView.getHeaderCount());
        assertEquals("郑网格", cell(page(main, 0), 1, R.id.tvName));
    }

    @Test
    public void hintsLeadToLoginAndToTheNotificationSettings() {
        // Started without logging in, so the login hint shows and leads to LoginActivity.
        MainActivity main = start(MainActivity.class);
        View loginHint = page(main, 0).findView(R.id.loginHint);
        assertEquals(View.VISIBLE, loginHint.getVisibility());
        loginHint.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Notifications are turned off before logging in; the hint then opens the app-details
        // settings, which the test reads from the application's shadow rather than the activity's.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        main = home("13908000204");
        View notificationHint = page(main, 1).findView(R.id.notificationHint);
        assertEquals(View.GONE, page(main, 1).findView(R.id.loginHint).getVisibility());
        assertEquals(View.VISIBLE, notificationHint.getVisibility());
        notificationHint.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    /** Entries the user has in the local database (how many, not how they came). */
    private static void ownEntries(int n) {
        // Each row gets the logged-in user's id and a date twenty years back (365 days a year,
        // leap days left out), and all rows go into the database in one create call.
        String userId = BaseRuntimeData.getInstance().getUser().getId();
        List<BirthdayDM> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            BirthdayDM dm = new BirthdayDM("限" + i, 0, i % 12, 1 + i);
            dm.setUserId(userId);
            dm.setDate(System.currentTimeMillis() - 86400000L * 365 * 20);
            rows.add(dm);
        }
        BirthdayDM.dbOperator().create(rows);
    }

    @Test
    public void moreThanTwentyEntriesNeedVipToAddMore() {
        MainActivity main = home("13908000205");
        // Twenty entries of the user's own still leave the add menu with its four rows.
        ownEntries(20);
        mainScreen.pause().resume();
        main.findViewById(R.id.iv_add).performClick();
        assertEquals(4, ((RecyclerView) latestDialog().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        latestDialog().dismiss();

        // A twenty-first entry makes the add button show the VIP dialog instead, and its confirm
        // opens a web page.
        ownEntries(1);
        mainScreen.pause().resume();
        main.findViewById(R.id.iv_add).performClick();
        Dialog vip = latestDialog();
        assertEquals(main.getString(R.string.function_name_birthday_count), ((android.widget.TextView) vip.findViewById(R.id.tv_content)).getText().toString());
        vip.findViewById(R.id.tv_confirm).performClick();
        Activity page = follow(main);
        assertTrue(page instanceof WebviewActivity);

        // With 30 days of VIP granted on the server and a fresh login, the menu opens again even
        // with 21 entries.
        server.grantVip("13908000205", 30);
        loginByPhone("13908000205");
        main = start(MainActivity.class);
        main.findViewById(R.id.iv_add).performClick();
        assertEquals(4, ((RecyclerView) latestDialog().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
