/*
 * Drives the three add screens opened from the home tab's add menu under Robolectric: menu row 0
 * opens the birthday screen, row 1 the memorial day screen and row 2 the countdown day screen.
 * Each test fills in fields through the screen's dialogs, saves, and then checks the entry both
 * through stored and through onServer. Each test logs in through home with a different phone
 * number. The Contacts provider, answer and picked supply what the outside screens would return:
 * the phone's contacts, the picture picker and other screens' results. The rule tests check that a
 * refused save shows a toast, keeps the screen open and stores nothing.
 */
package cn.cyvelor.birthday.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dao.module.BirthdayTag;
import com.app.dao.module.BirthdayTagDao;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import com.app.dao.module.BirthdayDM;
import com.google.gson.JsonObject;

import org.junit.Test;

import app.config.AppConfig2;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.AddBirthdayActivity;
import cn.cyvelor.birthday.activity.AddCountdownDayActivity;
import cn.cyvelor.birthday.activity.AddMemorialActivity;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.SelectContactActivity;
import cn.cyvelor.birthday.activity.TagSettingActivity;
import cn.qqtheme.framework.wheelview.widget.DateTimeWheelLayout;
import cn.qqtheme.framework.wheelview.widget.WheelView;

/** A birthday, a memorial day and a countdown day added from the home tab's add menu. */
public class AddEntryTest extends HomeTestBase {

    @Test
    public void birthdayTypedInIsSavedLocallyAndOnTheServer() {
        MainActivity main = home("13908000101");
        Activity add = openAdd(main, 0);
        assertTrue(add instanceof AddBirthdayActivity);
        type(add, R.id.name_edit, "李雷雷");
        // Tapping the female choice is what makes the stored sex 1 below.
        add.findViewById(R.id.female_view).performClick();
        // The true flag picks the date on the lunar calendar, as lunar month 8, day 15 of 1992,
        // which is why calenderType is 1 and lunarCalendar is true on the server.
        pickDate(add, R.id.date_view, true, 1992, 8, 15);
        add.findViewById(R.id.relation_view).performClick();
        // Row 0 of the relation dialog; the test only checks that whatever relation it sets
        // reaches the server unchanged.
        clickRow(latestDialog().findViewById(R.id.recyclerView), 0);
        type(add, R.id.phone_edit, "13908000199");
        add.findViewById(R.id.remind_view).performClick();
        Dialog reminders = latestDialog();
        // Row 4 of the reminder dialog is tapped and the dialog confirmed; the day list this must
        // give is asserted below as 0,1,3,7,15.
        clickRow(reminders.findViewById(R.id.recyclerView), 4);
        reminders.findViewById(R.id.btn_confirm).performClick();
        add.findViewById(R.id.remind_time_view).performClick();
        Dialog time = latestDialog();
        DateTimeWheelLayout wheels = time.findViewById(R.id.wheel_layout);
        // The wheels go to 8 and 30, which must show as 08:30 with the hour zero-padded, be stored
        // as remindHour 8 and be sent as remindMinute 30.
        wheels.getHourWheelView().scrollTo(8);
        wheels.getMinuteWheelView().scrollTo(30);
        time.findViewById(R.id.btn_confirm).performClick();
        assertEquals("08:30", text(add, R.id.remind_time));
        save(add);

        BirthdayDM dm = stored("李雷雷");
        assertEquals(0, dm.getType());
        assertEquals(1, dm.getSex());
        assertEquals(1, dm.getCalenderType());
        assertEquals(8, dm.getLunarMonth());
        assertEquals(15, dm.getLunarDay());
        // getDateAllString puts the Gregorian date before the first slash, so this checks the
        // lunar day converted to its Gregorian date in the year, month and day form.
        assertEquals("1992年9月11日", dm.getDateAllString(false).split("/")[0]);
        assertEquals("0,1,3,7,15", dm.getRemind());
        assertEquals(8, dm.getRemindHour());
        JsonObject stored = onServer(dm);
        assertEquals("李雷雷", stored.get("name").getAsString());
        assertEquals("13908000199", stored.get("phone").getAsString());
        // The relationship is compared with the local value rather than a literal, so the check
        // holds whatever text relation row 0 stands for.
        assertEquals(dm.getRelationShip(), stored.get("relationship").getAsString());
        assertTrue(stored.get("lunarCalendar").getAsBoolean());
        assertEquals("0,1,3,7,15", stored.get("reminderDays").getAsString());
        assertEquals(30, stored.get("remindMinute").getAsInt());
    }

    /** The phone's contacts: one person, served through Robolectric's content resolver. */
    public static class Contacts extends ContentProvider {
        /**
         * Every query gets the same single row of display name, number and photo URI, whatever
         * URI, projection, selection or sort is asked for; the number carries a space and a dash
         * so the test can check that the add screen keeps only its digits.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI});
            cursor.addRow(new Object[]{"赵六六", "139 0800-0177", null});
            return cursor;
        }

        /**
         * Returning true marks the provider as loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported: insert gives no URI, and delete and update report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Answers the request the screen made of another one (the picker, the contacts, the tags) with its result. */
    private static void answer(Activity from, int resultCode, Intent data) {
        // getNextStartedActivityForResult takes the oldest pending request off the shadow's queue,
        // so calls must come in the order the screen made its requests; receiveResult then
        // delivers the result under that intent's request code.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(request.intent, resultCode, data);
        // Idles 100 ms so work the screen posts in reply to the result has run before the caller
        // looks.
        idleFor(100);
    }

    /** What the picture picker hands back for one picture the user picked (and cropped). */
    private static Intent picked(String name) throws IOException {
        // The file goes into the app's cache directory under the given name, so a second call with
        // the same name replaces it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8×8 PNG gives the screen a real, decodable image file rather than an empty one.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // The same path goes into the plain, cropped and Android Q fields, so whichever one the
        // add screen reads points at the file.
        media.setCutPath(file.getPath());
        media.setAndroidQToPath(file.getPath());
        // Wrapped in the picker library's own result intent, the list reaches the screen just as a
        // real pick would when answered with RESULT_OK.
        return PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media)));
    }

    @Test
    public void contactAvatarAlbumAndTagGoIntoTheSavedBirthday() throws IOException, InterruptedException {
        // Registers Contacts under the contacts authority, so the contact list's queries get its
        // single row; READ_CONTACTS is granted next so the list may read it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = home("13908000107");
        main.findViewById(R.id.iv_add).performClick();
        clickRow(latestDialog().findViewById(R.id.recyclerView), 0);
        // The controller is kept because openForResult and backFrom take it to return results to
        // this add screen.
        ActivityController<Activity> screen = followScreen(main);
        Activity add = screen.get();
        // the answer to the start-up permission request opens no contact list
        add.onRequestPermissionsResult(101, AppConfig2.requiredPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(add).peekNextStartedActivity());
        add.findViewById(R.id.name_contact).performClick();
        Activity contacts = openForResult(screen, SelectContactActivity.class);
        RecyclerView list = contacts.findViewById(R.id.content_list_view);
        // Tapping the row's container picks that contact; backFrom then hands the choice back to
        // the add screen.
        row(list, 0).itemView.findViewById(R.id.container_layout).performClick();
        backFrom(contacts, screen);
        assertEquals("赵六六", text(add, R.id.name_edit));
        // The number came as 139 0800-0177 and is expected with the space and dash removed.
        assertEquals("13908000177", text(add, R.id.phone_edit));
        // False picks the date on the Gregorian calendar.
        pickDate(add, R.id.date_view, false, 1999, 12, 1);

        add.findViewById(R.id.head_view).performClick();
        // The head view's picker request is answered with avatar.png.
        answer(add, Activity.RESULT_OK, picked("avatar.png"));
        Thread.sleep(850); // the picker library ignores a second call within 800 ms of the clock
        // without storage access the add cell asks for it, and opens the picker once it is granted
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickRow(add.findViewById(R.id.recycler_view), 0);
        // Robolectric also records a permission request as an activity started for result; polling
        // it on the next line takes it off the queue, so the answer below reaches the picker's
        // request and not this one.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(add).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(add).getNextStartedActivityForResult().intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickRow(add.findViewById(R.id.recycler_view), 0);
        answer(add, Activity.RESULT_OK, picked("album.png"));
        // Two items: the one picture picked plus the add cell at row 0, since the server later
        // gets exactly one album picture.
        assertEquals(2, ((RecyclerView) add.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        add.findViewById(R.id.tag_view).performClick();
        TagSettingActivity tags = openForResult(screen, TagSettingActivity.class);
        // The tag name is typed straight into the inputEdit field and added with tv_action; one
        // tag view must then show in layout_tag.
        tags.inputEdit.setText("同学");
        tags.findViewById(R.id.tv_action).performClick();
        backFrom(tags, screen);
        assertEquals(1, ((ViewGroup) add.findViewById(R.id.layout_tag)).getChildCount());
        save(add);

        BirthdayDM dm = stored("赵六六");
        JsonObject stored = onServer(dm);
        assertEquals("13908000177", stored.get("phone").getAsString());
        assertEquals(dm.getAvatarUrl(), stored.get("avatarUrl").getAsString());
        // The picked file lies under the cache directory, an absolute path starting with a slash,
        // so the saved avatar is not that local path.
        assertFalse(dm.getAvatarUrl().startsWith("/"));
        assertEquals(1, stored.getAsJsonArray("albums").size());
        assertEquals("同学", stored.getAsJsonArray("tagList").get(0).getAsJsonObject().get("name").getAsString());
        // The tag is also kept locally in its own table, linked by the entry's server id.
        assertEquals(1, BirthdayTag.dbOperator().findBy(q -> q.where(BirthdayTagDao.Properties.BirthdayId.eq(dm.getServerId()))).size());

        // the detail shows the tag and the album picture
        mainScreen.pause().resume();
        // Row 1 is the new entry, because row 0 of the home list is its header.
        clickRow(main.homeFragment.birthdayFragment.recyclerView, 1);
        Activity detail = follow(main);
        RecyclerView album = detail.findViewById(R.id.recycler_view);
        // The album fills in later, so the test waits for its single picture instead of checking
        // at once.
        waitFor(() -> album.getAdapter().getItemCount() == 1);
        assertEquals("同学", ((TextView) ((ViewGroup) detail.findViewById(R.id.tag_flow_layout)).getChildAt(0)).getText().toString());
    }

    @Test
    public void yearIgnoredBirthdayShowsNoAgeAndNoZodiac() {
        MainActivity main = home("13908000108");
        Activity add = openAdd(main, 0);
        type(add, R.id.name_edit, "卫无年");
        add.findViewById(R.id.date_view).performClick();
        // yearToggle in the date dialog leaves the year out; the confirmed date text then has no 年
        // in it.
        latestDialog().findViewById(R.id.yearToggle).performClick();
        latestDialog().findViewById(R.id.confirmBtn).performClick();
        assertFalse(text(add, R.id.birthday_date).contains("年"));
        save(add);
        assertTrue(stored("卫无年").isIgnoreYear());
        assertTrue(onServer(stored("卫无年")).get("ignoreYear").getAsBoolean());
        // Row 1 is the entry behind the header; its tvContent, where the home list shows the age,
        // is hidden.
        assertEquals(View.GONE, row(main.homeFragment.birthdayFragment.recyclerView, 1).itemView.findViewById(R.id.tvContent).getVisibility());
        clickRow(main.homeFragment.birthdayFragment.recyclerView, 1);
        Activity detail = follow(main);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_detail_zodiac).getVisibility());
    }

    @Test
    public void birthdayRulesGiveTheirMessagesAndSaveNothing() {
        MainActivity main = home("13908000102");
        Activity add = openAdd(main, 0);
        // The rules are checked in order, name first, then date, then phone; each tap of save
        // stops at the first one that fails.
        add.findViewById(R.id.view_title_right).performClick();
        assertEquals(add.getString(R.string.input_name_tip), toast());
        type(add, R.id.name_edit, "韩梅梅");
        add.findViewById(R.id.view_title_right).performClick();
        assertEquals(add.getString(R.string.select_birthday_tip), toast());
        pickDate(add, R.id.date_view, false, 2000, 1, 1);
        // A 7-digit number trips the phone rule now that the name and date both pass.
        type(add, R.id.phone_edit, "1390800");
        add.findViewById(R.id.view_title_right).performClick();
        assertEquals(add.getString(R.string.phone_num_error), toast());
        assertFalse(add.isFinishing());
        assertNull(stored("韩梅梅"));
    }

    @Test
    public void editFromTheDetailChangesTheRowAndTheServer() {
        MainActivity main = home("13908000103");
        addBirthday(main, "王小二", 1985, 3, 8);
        clickRow(main.homeFragment.birthdayFragment.recyclerView, 1);
        Activity detail = follow(main);
        // Waits for the detail to take the server's copy before editing, so that copy cannot later
        // write over the edit.
        settle();
        detail.findViewById(R.id.view_title_right).performClick();
        Activity edit = follow(detail);
        assertEquals(edit.getString(R.string.title_edit), text(edit, R.id.tv_title_center));
        assertEquals("王小二", text(edit, R.id.name_edit));
        type(edit, R.id.name_edit, "王大二");
        save(edit);
        BirthdayDM dm = stored("王大二");
        assertNotNull(dm);
        assertEquals("王大二", onServer(dm).get("name").getAsString());
        // The server's title is the name followed by 的生日, so renaming also changes the title.
        assertEquals("王大二的生日", onServer(dm).get("title").getAsString());
    }

    @Test
    public void memorialDayNeedsATitle() {
        MainActivity main = home("13908000104");
        Activity add = openAdd(main, 1);
        assertTrue(add instanceof AddMemorialActivity);
        pickDate(add, R.id.date_layout, false, 2015, 10, 1);
        // With a date set but no title, saving gives the title toast.
        add.findViewById(R.id.view_title_right).performClick();
        assertEquals(add.getString(R.string.a_plz_input_anniversary_title), toast());
        add.findViewById(R.id.type_layout).performClick();
        // Row 0 of the type dialog fills et_title with a preset, and the test appends to whatever
        // that preset is, so it holds for any preset text.
        clickRow(latestDialog().findViewById(R.id.recyclerView), 0);
        String title = text(add, R.id.et_title);
        type(add, R.id.et_title, title + "·婚");
        save(add);

        BirthdayDM dm = stored(title + "·婚");
        assertEquals(1, dm.getType());
        // The month is stored zero-based: October, picked as 10, is kept as 9.
        assertEquals(9, dm.getGregorianMonth());
        assertEquals(title + "·婚", onServer(dm).get("title").getAsString());
        assertEquals(1, onServer(dm).get("type").getAsInt());
    }

    @Test
    public void countdownDayKeepsItsRepeatRule() {
        MainActivity main = home("13908000105");
        Activity add = openAdd(main, 2);
        assertTrue(add instanceof AddCountdownDayActivity);
        type(add, R.id.et_name, "期末考试");
        pickDate(add, R.id.date_layout, false, 2030, 6, 7);
        // tv_repeat_option turns repeating on, which shows as isRepeatRemind below, before
        // repeat_layout opens the wheel dialog.
        add.findViewById(R.id.tv_repeat_option).performClick();
        add.findViewById(R.id.repeat_layout).performClick();
        Dialog repeat = latestDialog();
        ((WheelView) repeat.findViewById(R.id.wheelview)).scrollTo(2);
        ((WheelView) repeat.findViewById(R.id.wheelview2)).scrollTo(2);
        // Both wheels at index 2 give an interval of 2 in years, shown as the interval label, 2
        // and the year label, and stored as repeatNumber 2 with repeatUnit year.
        repeat.findViewById(R.id.btn_confirm).performClick();
        assertEquals(add.getString(R.string.interval) + "2" + add.getString(R.string.year), text(add, R.id.tv_repeat));
        save(add);

        BirthdayDM dm = stored("期末考试");
        assertEquals(2, dm.getType());
        assertTrue(dm.isRepeatRemind());
        assertEquals(2, dm.getRepeatNumber());
        assertEquals("year", dm.getRepeatUnit());
        JsonObject stored = onServer(dm);
        assertEquals("year", stored.get("repeatUnit").getAsString());
        assertEquals(2, stored.get("repeatNumber").getAsInt());
    }

    @Test
    public void countdownNameRuleAndTheCloseButton() {
        MainActivity main = home("13908000106");
        Activity add = openAdd(main, 2);
        pickDate(add, R.id.date_layout, false, 2030, 1, 1);
        // A one-character name is refused with birthday_name_tips even though the date is set.
        type(add, R.id.et_name, "考");
        add.findViewById(R.id.view_title_right).performClick();
        assertEquals(add.getString(R.string.birthday_name_tips), toast());
        // The left title button closes the screen, which finishes with nothing stored under that
        // name.
        add.findViewById(R.id.view_title_left).performClick();
        assertTrue(add.isFinishing());
        assertNull(stored("考"));
    }
}
