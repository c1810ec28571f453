// Stand-in for the phone's calendar provider (authority com.android.calendar), which a Robolectric
// device lacks: its calendars, events and reminders tables, with the columns the app writes, kept
// in an in-memory SQLite database. The tests and the start register it for the authority.
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import java.util.List;

public class CalendarProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The database lives only in memory, so every calendar, event and reminder is lost with
        // the provider, unlike a phone's provider, which keeps them in a file.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Calendars.NAME + " TEXT, " + Calendars.ACCOUNT_NAME + " TEXT, " + Calendars.ACCOUNT_TYPE + " TEXT, "
                + Calendars.CALENDAR_DISPLAY_NAME + " TEXT, " + Calendars.VISIBLE + " INTEGER, "
                + Calendars.CALENDAR_COLOR + " INTEGER, " + Calendars.CALENDAR_ACCESS_LEVEL + " INTEGER, "
                + Calendars.SYNC_EVENTS + " INTEGER, " + Calendars.CALENDAR_TIME_ZONE + " TEXT, "
                + Calendars.OWNER_ACCOUNT + " TEXT, " + Calendars.CAN_ORGANIZER_RESPOND + " INTEGER)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Events.CALENDAR_ID + " INTEGER NOT NULL REFERENCES calendars(_id), " + Events.TITLE + " TEXT, "
                + Events.DESCRIPTION + " TEXT, " + Events.DTSTART + " INTEGER NOT NULL, " + Events.DTEND + " INTEGER, "
                + Events.HAS_ALARM + " INTEGER, " + Events.EVENT_TIMEZONE + " TEXT NOT NULL, "
                + Events.CUSTOM_APP_PACKAGE + " TEXT, " + Events.CUSTOM_APP_URI + " TEXT)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Reminders.EVENT_ID + " INTEGER NOT NULL REFERENCES events(_id), "
                + Reminders.MINUTES + " INTEGER, " + Reminders.METHOD + " INTEGER)");
        db.execSQL("PRAGMA foreign_keys = ON");
        return true;
    }

    /** calendars, events or reminders; the id of content://com.android.calendar/events/7 is 7. */
    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        String table = path.isEmpty() ? "" : path.get(0);
        // Only these three tables are served; paths a phone's provider answers, such as instances
        // or attendees, throw IllegalArgumentException here.
        if (!table.equals("calendars") && !table.equals("events") && !table.equals("reminders")) {
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return table;
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    /** The selection's arguments, after the row id that a URL such as events/7 names. */
    private static String[] args(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] all = new String[n + 1];
        all[0] = String.valueOf(ContentUris.parseId(uri));
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, all, 1, n);
        }
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        // As on a phone, only a sync adapter may add a calendar.
        if (table.equals("calendars") && !"true".equals(uri.getQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER))) {
            throw new IllegalArgumentException("Only sync adapters may write to " + uri);
        }
        long id = db.insert(table, null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        String where = where(uri, selection);
        String[] args = args(uri, selectionArgs);
        // Events and their reminders are removed at once for any caller, whereas a phone's
        // provider only marks an event deleted and dirty when the caller is not a sync adapter.
        if (table.equals("events")) {
            // An event's reminders go with it.
            db.execSQL("DELETE FROM reminders WHERE " + Reminders.EVENT_ID + " IN (SELECT _id FROM events"
                    + (TextUtils.isEmpty(where) ? "" : " WHERE " + where) + ")", args == null ? new Object[0] : args);
        }
        return db.delete(table, where, args);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URL, unlike a phone's provider, which names a MIME type for its
        // tables.
        return null;
    }
}
