// Stand-in for the device's calendar provider (the system's, authority CalendarContract.AUTHORITY; Robolectric
// has none). Calendars, events and reminders in an in-memory SQLite database; as on a device, calendars are
// added only by a sync adapter, and deleting a calendar deletes its events and their reminders. The host's
// part and the tests register it with Robolectric.setupContentProvider.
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

public class CalendarProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + String.join(", ", Calendars.NAME,
                Calendars.ACCOUNT_NAME, Calendars.ACCOUNT_TYPE, Calendars.CALENDAR_DISPLAY_NAME, Calendars.VISIBLE,
                Calendars.CALENDAR_COLOR, Calendars.CALENDAR_ACCESS_LEVEL, Calendars.SYNC_EVENTS,
                Calendars.CALENDAR_TIME_ZONE, Calendars.OWNER_ACCOUNT) + ")");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + String.join(", ", Events.CALENDAR_ID,
                Events.TITLE, Events.DESCRIPTION, Events.DTSTART, Events.DTEND, Events.HAS_ALARM, Events.ACCESS_LEVEL,
                Events.STATUS, Events.AVAILABILITY, Events.EVENT_TIMEZONE, Events.RRULE) + ")");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + String.join(", ",
                Reminders.EVENT_ID, Reminders.MINUTES, Reminders.METHOD) + ")");
        db.execSQL("CREATE TRIGGER calendar_cleanup DELETE ON calendars BEGIN DELETE FROM events WHERE "
                + Events.CALENDAR_ID + " = old._id; END");
        db.execSQL("CREATE TRIGGER events_cleanup DELETE ON events BEGIN DELETE FROM reminders WHERE "
                + Reminders.EVENT_ID + " = old._id; END");
        return true;
    }

    /** The table a uri names ("content://com.android.calendar/events"); a trailing id selects its row. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = "_id = " + ContentUris.parseId(uri);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (table(uri).equals("calendars") && !uri.getBooleanQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, false)) {
            throw new IllegalArgumentException("only a sync adapter may add a calendar");
        }
        long id = db.insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
