/*
 * Mirrors a birthday record's reminders into the device calendar through the CalendarContract
 * content provider. The helper keeps its own local calendar, found by account name and type and
 * created on first use. Every event it inserts is tagged with a per-record URI in the custom app
 * URI column. addReminders turns the record's comma-separated day offsets into future event times,
 * prunes or skips events already tagged for that record, and calls addEvent for the rest.
 * refreshCalendarEvents deletes all tagged events first, so the set is rebuilt from scratch.
 */
package app.helper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import com.app.dao.module.BirthdayDM;
import cn.cyvelor.birthday.R;

import app.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CalendarHelper {

    /**
     * Inserts a local calendar for this app's account and returns the new row id, or -1 when the
     * provider returns no URI. The insert URI carries the sync-adapter flag and the same account
     * name and type as the values, which the calendar provider requires for creating calendar
     * rows; queryCalendarId later finds the row by that account pair.
     */
    public static long createCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, "BirthdayAssistant");
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, "BirthdayAssistant");
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.example.birthday");
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, context.getString(R.string.app_name));
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, "BirthdayAssistant");
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "BirthdayAssistant")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.example.birthday")
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        long id = result == null ? -1 : ContentUris.parseId(result);
        return id;
    }

    /**
     * Inserts a one-hour event starting at day (epoch milliseconds) into the app calendar, then an
     * alert reminder at the start time. It returns early with only a log line when no calendar id
     * can be found or created, or when the event insert yields no URI; in that case no reminder is
     * added.
     */
    public static void addEvent(Context context, BirthdayDM birthdayDM, Long day) {
        int id = getOrCreateCalendarId(context);
        if (id < 0) {
            Logger.logInfo("获取账户id失败直接返回，添加日历事件失败");
            return;
        }
        ContentValues eventValues = new ContentValues();
        eventValues.put(Events.TITLE, birthdayDM.getTitle());
        // The description holds the record's date string, then its title, then its remarks only
        // when they are non-empty.
        String description = birthdayDM.getDateString(true) + "\n" + birthdayDM.getTitle();
        if (!TextUtils.isEmpty(birthdayDM.getRemarks())) {
            description += "\n" + birthdayDM.getRemarks();
        }
        eventValues.put(Events.DESCRIPTION, description);
        eventValues.put(Events.CALENDAR_ID, id);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day);
        Date date = calendar.getTime();
        long start = date.getTime();
        // The end is the start plus 3,600,000 ms; a start of 1,700,000,000,000 gives an end of
        // 1,700,003,600,000. The Calendar round trip leaves both values unchanged.
        calendar.setTimeInMillis(start + 60 * 60 * 1000);
        date = calendar.getTime();
        long end = date.getTime();
        eventValues.put(Events.DTSTART, start); //Date(起始时间)
        eventValues.put(Events.DTEND, end); //Date(结束时间)
        eventValues.put(Events.HAS_ALARM, 1);//设置有闹钟提醒
        eventValues.put(Events.EVENT_TIMEZONE, GregorianCalendar.getInstance().getTimeZone().getID());  //时区
        eventValues.put(Events.CUSTOM_APP_PACKAGE, "com.example.birthday");
        // This URI, built from the record id, is the tag that addReminders and
        // deleteEventsByBirthday select on to find this record's events.
        eventValues.put(Events.CUSTOM_APP_URI, "content://com.example.birthday/events/" + birthdayDM.getId());
        // 创建事件
        Uri event = context.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), eventValues);
        if (event == null) {
            Logger.logInfo("添加日历事件失败 *** " + birthdayDM.getTitle());
            return;
        }
        // 事件提醒的设定
        ContentValues values = new ContentValues();
        // The reminder row is linked to its event by the id parsed from the event insert result.
        values.put(Reminders.EVENT_ID, ContentUris.parseId(event));
        // 提前0分钟有提醒
        values.put(Reminders.MINUTES, 0);
        values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
        context.getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), values);
    }

    /**
     * getRemind holds comma-separated whole-day offsets counted back from the next reminder day.
     * With next day D and remind "0, 3,x", "0" gives D, "3" gives D minus 259,200,000 ms, and "x"
     * is skipped. Each result is kept only if it is later than now.
     */
    public static void addReminders(Context context, BirthdayDM birthdayDM) {
        if (TextUtils.isEmpty(birthdayDM.getRemind())) {
            Logger.logInfo("没有提醒日期,不添加到日历");
            return;
        }
        // This also fills the next date that each event's description shows.
        int gap = birthdayDM.initDurationDays();
        // For type 2 records, a remaining gap of zero or less stops here, and nothing is added.
        if (birthdayDM.getType() == 2) {
            if (gap <= 0) {
                Logger.logInfo("倒数日剩余天数小于0,不再添加到日历");
                return;
            }
        }
        long day = birthdayDM.getNextReminderDay();
        final long TODAY = System.currentTimeMillis();
        String remindText = birthdayDM.getRemind().trim();
        String[] remindArray = remindText.split(",");
        ArrayList<Long> remindDays = new ArrayList<>();
        for (String remind : remindArray) {
            remind = remind.trim();
            if (!remind.isEmpty() && TextUtils.isDigitsOnly(remind)) {
                // An Integer times a long is computed as a long, so offsets across the whole int
                // range do not overflow.
                long remindDay = day - Integer.valueOf(remind) * 86400000L;
                // The comparison is with the current instant, not the start of today, so an offset
                // that lands earlier today is dropped.
                if (remindDay > TODAY) {
                    remindDays.add(remindDay);
                }
            }
        }
        if (remindDays.isEmpty()) {
            return;
        }
        try {
            // 防止重复添加，先检查已经有的日历事件
            String[] selArgs =
                    new String[]{"content://com.example.birthday/events/" + birthdayDM.getId()};
            // Selects this record's existing events by the same tag that addEvent writes; the
            // literal column name is the value of Events.CUSTOM_APP_URI.
            Cursor query =
                    context.getContentResolver().query(
                            Uri.parse("content://com.android.calendar/events"),
                            new String[]{Events._ID, Events.DTSTART, Events.DTEND, Events.CUSTOM_APP_PACKAGE, Events.CUSTOM_APP_URI},
                            " customAppUri = ?",
                            selArgs, null
                    );
            if (query != null) {
                for (query.moveToFirst(); !query.isAfterLast(); query.moveToNext()) {
                    long oldStart = query.getLong(query.getColumnIndex(Events.DTSTART));
                    long id = query.getLong(query.getColumnIndex(Events._ID));
                    // For each existing event, one that started more than 86,400,000 ms ago is
                    // deleted. One within 60,000 ms of a candidate time removes that candidate, so
                    // it is not inserted twice. Each existing event removes at most one candidate,
                    // and the inner loop runs only while candidates remain.
                    for (int i = 0; i < remindDays.size(); i++) {
                        if (TODAY - oldStart > 86400000L) { //已过去超过一天的事件直接删除
                            deleteEvent(context, id);
                            break;
                        }
                        if (Math.abs(oldStart - remindDays.get(i)) < 60000L) {// 已经有了这个日程，就不再添加
                            remindDays.remove(i);
                            break;
                        }
                    }
                }
                query.close();
            }
            if (remindDays.isEmpty()) {
                return;
            }
            // Each remaining time gets its own event and reminder; addEvent resolves the calendar
            // id again on every call.
            for (long remindDay : remindDays) {
                addEvent(context, birthdayDM, remindDay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this app's own calendar. A new calendar is created only when it does not exist.
     * Returns -1 when neither step yields an id.
     */
    public static int getOrCreateCalendarId(Context context) {
        int queryId = queryCalendarId(context);
        if (queryId >= 0) {
            return queryId;
        }
        long createId = createCalendar(context);
        if (createId >= 0) {
            // The id returned by the insert is not used; the calendar is looked up again by
            // account, so the result comes from the same query as the first step.
            return queryCalendarId(context);
        }
        return -1;
    }

    /**
     * Takes the _ID of the first calendar of this app's account. Returns -1 when
     * the cursor is null or empty.
     */
    public static int queryCalendarId(Context context) {
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.android.calendar/calendars"), null,
                CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{"BirthdayAssistant", "com.example.birthday"}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            if (cursor.getCount() <= 0) {
                return -1;
            }
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void deleteEvent(Context context, long id) {
        // The where clause is built from the numeric id, so no selection arguments are needed.
        String where = CalendarContract.Events._ID + " = " + id;
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, where, null);
    }

    /**
     * Deletes every event tagged with this record's URI, one delete call per row; does nothing
     * when the query returns null.
     */
    public static void deleteEventsByBirthday(Context context, long birthdayId) {
        String selectSql = " customAppUri = ?";
        String[] selArgs =
                new String[]{"content://com.example.birthday/events/" + birthdayId};
        Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://com.android.calendar/events"),
                new String[]{Events._ID, Events.DTSTART, Events.DTEND, Events.CUSTOM_APP_PACKAGE, Events.CUSTOM_APP_URI},
                selectSql,
                selArgs, null
        );
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex(Events._ID));
                deleteEvent(context, id);
            }
            cursor.close();
        }
    }

    public static void refreshCalendarEvents(Context context, BirthdayDM birthdayDM) {
        // Deleting first means events for offsets that were removed from the record, or for an
        // earlier next date, do not survive. addReminders then inserts only the current future
        // times.
        deleteEventsByBirthday(context, birthdayDM.getId());
        addReminders(context, birthdayDM);
    }
}
