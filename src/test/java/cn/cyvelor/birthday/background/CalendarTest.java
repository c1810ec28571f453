/*
 * Checks that ReminderService writes each entry's reminder days into the phone's calendar provider
 * as events, reminders and a calendar row. Each test signs in with a phone number of its own, puts
 * an entry on the server, turns sync on through the settings switch or the openCalendar
 * preference, then starts MainActivity and runs the services it queued. Rows are read back ordered
 * by _id, so index 0 is the first one inserted. Calendar read and write permissions are granted
 * before every test.
 */
package cn.cyvelor.birthday.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.prefs.PrefsHelper;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.SettingActivity;
import cn.cyvelor.birthday.service.ReminderService;
import com.app.dao.module.BirthdayDM;

/** ReminderService writes the entries' reminders into the phone's calendar (the stand-in provider). */
public class CalendarTest extends BackgroundTestBase {

    @Before
    public void calendarPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    @Test
    public void turningOnCalendarSyncPutsEachReminderDayInTheCalendar() {
        loginByPhone("13913000201");
        // Twenty days ahead, reminded on the day itself and three days before.
        addOnServer("林一", 20, "0,3");
        Activity settings = start(SettingActivity.class);
        settings.findViewById(R.id.sync_cal_switch).performClick();
        idleFor(100);
        // The switch records its state in the openCalendar preference that the services read.
        assertTrue(PrefsHelper.getInstance(settings).getBoolean("openCalendar"));
        start(MainActivity.class);
        // Starting MainActivity queues the pull sync and the calendar work; runStartedServices
        // runs them to the end here.
        runStartedServices();

        List<ContentValues> events = calendarRows("events");
        assertEquals(2, events.size());
        BirthdayDM entry = local("林一");
        // Prepares the entry before getDateString is compared with the event's description.
        entry.initDurationDays();
        ContentValues onTheDay = events.get(0);
        assertEquals("林一", onTheDay.getAsString(Events.TITLE));
        assertEquals(entry.getDateString(true) + "\n林一", onTheDay.getAsString(Events.DESCRIPTION));
        assertEquals("content://com.example.birthday/events/" + entry.getId(), onTheDay.getAsString(Events.CUSTOM_APP_URI));
        // Whole days from now to the event's start, by truncating division; the 18 to 20 window
        // absorbs the 9:00 remind time and the time of day the test runs, e.g. an event at 9:00
        // twenty days ahead read at 20:00 gives 19.
        long daysAhead = (onTheDay.getAsLong(Events.DTSTART) - System.currentTimeMillis()) / 86400000L;
        assertTrue(daysAhead >= 18 && daysAhead <= 20);
        // With remind "0,3" the day-of event comes first and the three-days-before event starts
        // exactly 3 × 86,400,000 ms earlier.
        assertEquals(3 * 86400000L, onTheDay.getAsLong(Events.DTSTART) - events.get(1).getAsLong(Events.DTSTART));
        List<ContentValues> reminders = calendarRows("reminders");
        assertEquals(2, reminders.size());
        // The first reminder belongs to the first event.
        assertEquals(onTheDay.getAsLong(Events._ID), reminders.get(0).getAsLong(Reminders.EVENT_ID));
        // Only one calendar exists: the one the service created for its events.
        assertEquals(1, calendarRows("calendars").size());
    }

    @Test
    public void aPhoneWithAnotherAccountsCalendarGetsTheAppsOwnForTheEvents() {
        ContentValues holidays = new ContentValues();
        holidays.put(Calendars.ACCOUNT_NAME, "holidays");
        holidays.put(Calendars.ACCOUNT_TYPE, "com.example.holidays");
        // Marking the insert as coming from a sync adapter lets the test add a calendar the way
        // another account's sync would.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true").build(), holidays);
        loginByPhone("13913000204");
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean("openCalendar", true);
        addOnServer("林四", 30, "0");
        start(MainActivity.class);
        runStartedServices();

        List<ContentValues> calendars = calendarRows("calendars");
        assertEquals(2, calendars.size());
        // The app adds its own calendar after the existing one and puts its events there, not in
        // the other account's calendar.
        assertEquals("BirthdayAssistant", calendars.get(1).getAsString(Calendars.ACCOUNT_NAME));
        assertEquals(calendars.get(1).getAsLong(Calendars._ID), calendarRows("events").get(0).getAsLong(Events.CALENDAR_ID));
    }

    @Test
    public void anotherSyncAddsNoSecondCopyOfAnEvent() {
        loginByPhone("13913000202");
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean("openCalendar", true);
        addOnServer("林二", 30, "1");
        start(MainActivity.class);
        runStartedServices();
        assertEquals(1, calendarRows("events").size());

        // A second sync over the same entry must leave both the event and reminder counts at one.
        ReminderService.startDefaultSync(RuntimeEnvironment.getApplication());
        runStartedServices();
        assertEquals(1, calendarRows("events").size());
        assertEquals(1, calendarRows("reminders").size());
    }

    @Test
    public void reminderDaysAlreadyPastAndEndedCountdownsAreLeftOut() {
        loginByPhone("13913000203");
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean("openCalendar", true);
        // Two days ahead with reminders at 0 and 7 days before: the seven-day reminder would fall
        // in the past and is dropped, leaving one event.
        addOnServer("林三", 2, "0,7");
        start(MainActivity.class);
        runStartedServices();
        BirthdayDM countdown = local("林三");
        // Reuses the pulled entry as a second local row with its ids cleared, a new name and type
        // 2, then asks for its event directly.
        countdown.setServerId(null);
        countdown.setName("林三倒数");
        countdown.setType(2);
        countdown.setId(null);
        countdown.create();
        ReminderService.startAddEvent(RuntimeEnvironment.getApplication(), countdown.getId());
        runStartedServices();

        List<ContentValues> events = calendarRows("events");
        assertEquals(1, events.size());
        // The one remaining event is the original entry's, not the countdown's.
        assertFalse(events.get(0).getAsString(Events.CUSTOM_APP_URI).endsWith("/" + countdown.getId()));
    }
}
