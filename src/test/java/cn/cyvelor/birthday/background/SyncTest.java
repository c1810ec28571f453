/*
 * Exercises SyncService in both directions. Pulls are triggered by starting MainActivity or by
 * startPullSync, pushes by startPushSync, and runStartedServices runs the queued work, after which
 * the test compares the home list's presenter, the local database, the server's list and the
 * calendar provider. Each test signs in with a phone number of its own before adding anything.
 */
package cn.cyvelor.birthday.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.api.ApiFactory;
import app.birthday.ui.BirthdayFragment;
import app.prefs.PrefsHelper;
import app.util.ResultCodes;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.service.SyncService;
import cn.cyvelor.birthday.widget.BirthdayAppWidgetProvider;
import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayDMDao.Properties;
import com.app.module.BaseRuntimeData;
import com.app.module.protocol.AlbumListP;
import com.app.module.protocol.bean.Birthday;

import easypopup.BasePopup;

/** SyncService pulls the server's entries and pushes local changes. */
public class SyncTest extends BackgroundTestBase {

    /**
     * Reads names from the presenter's loaded entries rather than from views, so no layout is
     * needed.
     */
    private static List<String> names(BirthdayFragment list) {
        List<String> names = new ArrayList<>();
        for (BirthdayDM entry : list.presenter.getBirthdays()) {
            names.add(entry.getName());
        }
        return names;
    }

    @Test
    public void signingInPullsTheServersEntriesIntoTheHomeListAndTheWidget() {
        loginByPhone("13913000101");
        addOnServer("陈一", 20, "0");
        MainActivity main = start(MainActivity.class);
        BirthdayFragment all = main.homeFragment.birthdayFragment;
        // Before the services run, the entry exists only on the server.
        assertFalse(names(all).contains("陈一"));

        runStartedServices();
        assertEquals("[陈一]", names(all).toString());
        BirthdayDM entry = local("陈一");
        assertEquals(BaseRuntimeData.getInstance().getUser().getId(), entry.getUserId());
        // A pulled entry carries sync 1 and the signed-in user's id.
        assertEquals(1, entry.getSync());
        boolean widgetTold = false;
        // Any broadcast among all those sent counts, through the or-assignment, as long as it is
        // the refresh action aimed at the list widget's provider.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            widgetTold |= "com.opencdk.appwidget.action.APPWIDGET_REFRESH_AUTO".equals(sent.getAction())
                    && BirthdayAppWidgetProvider.class.getName().equals(sent.getComponent().getClassName());
        }
        assertTrue(widgetTold);
    }

    @Test
    public void deletingOnTheHomeListDeletesOnTheServerAndInTheCalendar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        loginByPhone("13913000102");
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean("openCalendar", true);
        addOnServer("陈二", 20, "0,1");
        MainActivity main = start(MainActivity.class);
        runStartedServices();
        // Remind "0,1" gives two calendar events.
        assertEquals(2, calendarRows("events").size());

        BirthdayFragment all = main.homeFragment.birthdayFragment;
        RecyclerView list = all.recyclerView;
        // Measuring and laying out at 1080×1920 makes the rows real children before they are
        // searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvName);
            // If no row matches, row stays null and the long click fails the test.
            if (name != null && "陈二".contentEquals(name.getText())) {
                row = list.getChildAt(i);
            }
        }
        row.performLongClick();
        // The popup's window field is private in BasePopup, so reflection is used to reach its
        // delete button.
        java.lang.reflect.Field window = BasePopup.class.getDeclaredField("window");
        window.setAccessible(true);
        ((PopupWindow) window.get(all.popupMenu)).getContentView().findViewById(R.id.btnDelete).performClick();
        latestDialog().findViewById(R.id.tv_confirm).performClick();
        idleFor(100);
        // The entry leaves the home list at once, before any service runs.
        assertFalse(names(all).contains("陈二"));

        // Running the services pushes the deletion to the server and clears the local row and its
        // calendar events and reminders.
        runStartedServices();
        assertFalse(namesOnServer().contains("陈二"));
        assertNull(local("陈二"));
        assertTrue(calendarRows("events").isEmpty());
        assertTrue(calendarRows("reminders").isEmpty());
    }

    private static String picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Six bytes are written; the photo check later expects exactly these six back from the
            // image host.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        }
        return file.getAbsolutePath();
    }

    @Test
    public void aLocalEntryIsPushedWithItsPhotoAndAlbum() throws IOException {
        loginByPhone("13913000103");
        BirthdayDM entry = new BirthdayDM("陈三", 0, 3, 8);
        entry.setTitle("陈三");
        entry.setDate(System.currentTimeMillis());
        entry.setUserId(BaseRuntimeData.getInstance().getUser().getId());
        entry.setOpt(ResultCodes.unset);
        // Opt unset and sync 0 mark the entry as not yet on the server, so the push sync takes it.
        entry.setSync(0);
        entry.setAvatarUrl(picture("avatar.jpg"));
        entry.setAlbumPaths(picture("a.jpg") + "," + picture("b.jpg"));
        entry.create();

        SyncService.startPushSync(RuntimeEnvironment.getApplication());
        runStartedServices();
        // The local album paths are cleared once the server has stored the album.
        waitFor(() -> "".equals(local("陈三").getAlbumPaths()));
        BirthdayDM pushed = local("陈三");
        assertEquals(1, pushed.getSync());
        Birthday onServer = null;
        for (Birthday b : ApiFactory.birthdayApi().getBirthdayList().getBirthdays()) {
            // Keeps the last server entry with this name; if none matches it stays null and the id
            // check fails.
            onServer = "陈三".equals(b.getName()) ? b : onServer;
        }
        assertEquals(pushed.getServerId(), onServer.getId());
        // The photo is served again from the image host, where the app shows it from.
        try (java.io.InputStream in = new java.net.URL(app.helper.BirthdayUtils.toImageUrl(onServer.getAvatarUrl())).openStream()) {
            assertEquals(6, in.readAllBytes().length);
        }
        AlbumListP album = ask(cb -> ApiFactory.albumApi().listAlbums(pushed.getServerId(), cb));
        // Both album paths become server album items.
        assertEquals(2, album.getList().size());
    }

    @Test
    public void anEntryOnlyOnThisPhoneJoinsTheServersCopyWhosePhoneHasDashes() {
        loginByPhone("13913000105");
        Calendar born = Calendar.getInstance();
        // clear() zeroes every field first, so the date is exactly midnight on 6 May 1990 for both
        // copies.
        born.clear();
        born.set(1990, Calendar.MAY, 6);
        BirthdayDM entry = new BirthdayDM();
        entry.setName("陈五");
        entry.setTitle("陈五");
        entry.setDate(born.getTimeInMillis());
        entry.setRemind("0");
        // The server copy gets the dashed phone; the local copy gets the plain digits and is saved
        // without a server id.
        entry.setPhone("139-1300-0155");
        Birthday there = ask(cb -> ApiFactory.birthdayApi().addBirthday(entry, "", cb));
        entry.setPhone("13913000155");
        entry.setUserId(BaseRuntimeData.getInstance().getUser().getId());
        // Fills the year, month and day fields from the date before the row is stored.
        entry.initYearMonthDay();
        entry.create();

        start(MainActivity.class);
        runStartedServices();
        // After the pull there is still one local row: it was matched to the server copy, not
        // duplicated.
        assertEquals(1, BirthdayDM.dbOperator().findBy(q -> q.where(Properties.Name.eq("陈五"))).size());
        assertEquals(there.getId(), local("陈五").getServerId());
        assertEquals(1, Collections.frequency(namesOnServer(), "陈五"));
    }

    @Test
    public void anEntryEditedOnAnotherPhoneIsUpdatedInPlace() {
        loginByPhone("13913000104");
        Birthday added = addOnServer("陈四", 20, "0");
        start(MainActivity.class);
        runStartedServices();
        BirthdayDM entry = local("陈四");
        entry.setName("陈肆");
        // Edits the server copy through the API as another phone would; the local row keeps the
        // old name until a pull.
        BackgroundTestBase.<Birthday>ask(cb -> ApiFactory.birthdayApi().editBirthday(entry, "", cb));

        SyncService.startPullSync(RuntimeEnvironment.getApplication(), true);
        runStartedServices();
        // The rename lands on the same local row, which keeps its server id: updated in place, not
        // re-added.
        assertNull(local("陈四"));
        assertEquals(entry.getId(), local("陈肆").getId());
        assertEquals(added.getId(), local("陈肆").getServerId());
    }
}
