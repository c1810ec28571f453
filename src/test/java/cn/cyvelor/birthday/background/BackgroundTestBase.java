package cn.cyvelor.birthday.background;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.api.ApiFactory;
import cn.cyvelor.birthday.AppTestBase;
import cn.cyvelor.birthday.activity.LauncherActivity;
import com.app.dao.module.BirthdayDM;
import com.app.module.protocol.bean.Birthday;

/** What the background jobs' tests share: entries put on the server, the calendar, the launcher. */
abstract class BackgroundTestBase extends AppTestBase {

    /**
     * Puts a birthday on the server through the app's own API, as the signed-in user adding it on
     * another phone would: born in 1990, on the day that comes the given number of days from today,
     * reminded at 9:00 on the given days before.
     */
    static Birthday addOnServer(String name, int daysAhead, String remind) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, daysAhead);
        day.set(Calendar.YEAR, 1990);
        BirthdayDM entry = new BirthdayDM();
        entry.setName(name);
        entry.setTitle(name);
        entry.setDate(day.getTimeInMillis());
        entry.setRemind(remind);
        entry.setRemindHour(9);
        entry.setRemindMinute(0);
        return ask(cb -> ApiFactory.birthdayApi().addBirthday(entry, "", cb));
    }

    static BirthdayDM local(String name) {
        for (BirthdayDM entry : BirthdayDM.dbOperator().findAll()) {
            if (name.equals(entry.getName())) {
                return entry;
            }
        }
        return null;
    }

    /** The names of the entries that the server holds for the signed-in user. */
    static List<String> namesOnServer() {
        List<String> names = new ArrayList<>();
        for (Birthday b : ApiFactory.birthdayApi().getBirthdayList().getBirthdays()) {
            names.add(b.getName());
        }
        return names;
    }

    /** Rows of the phone's calendar table (events, reminders, calendars). */
    static List<ContentValues> calendarRows(String table) {
        List<ContentValues> rows = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.android.calendar/" + table), null, null, null, "_id")) {
            while (c.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, row);
                rows.add(row);
            }
        }
        return rows;
    }

    /** Android opens the screen that the intent names; a LauncherActivity hands over to MainActivity. */
    static Activity open(Intent intent) {
        Activity screen = start(intent);
        if (screen instanceof LauncherActivity) {
            passSplash((LauncherActivity) screen);
            return follow(screen);
        }
        return screen;
    }

    static void forgetStartedScreens() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The next screen that the app (not a given activity) asked Android to open. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
