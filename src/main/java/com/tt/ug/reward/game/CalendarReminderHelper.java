/*
 * Adds an event with an optional recurrence rule and an alert reminder to the device calendar
 * through the Calendar content provider, under a local calendar belonging to this app.
 * addCalendarEvent drives the flow. It prefixes the title with the app label and finds or creates
 * the app's calendar through resolveCalendarId, which tries queryCalendarId and then
 * createCalendar. It then finds or inserts a matching event, and finally finds or inserts a
 * zero-minute reminder for it. The lookup before each insert lets repeated calls with the same
 * arguments reuse existing rows. The account name from getAccountName together with
 * LOCAL_ACCOUNT_TYPE ties the query, creation and deletion of the calendar together.
 */
package com.tt.ug.reward.game;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusProviderTransform;
import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.TimeZone;

public class CalendarReminderHelper {

    /**
     * The same account type is used both to find and to create the calendar, so the two always
     * agree; it matches the provider's local account type.
     */
    public static final String LOCAL_ACCOUNT_TYPE = "LOCAL";

    /**
     * The account name is the package name plus _luckycat, so com.demo.app gives
     * com.demo.app_luckycat; an empty package name falls back to a fixed name. The same value also
     * serves as the calendar's name and owner.
     */
    public static String getAccountName(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        String appPackage = context.getPackageName();
        if (TextUtils.isEmpty(appPackage)) {
            return "pangrowth_luckycat";
        } else {
            return appPackage + "_luckycat";
        }
    }

    // 日历显示的名字
    public static String getCalendarDisplayName(Context context) {
        // The display name is the app label followed by a fixed suffix, or the suffix text alone
        // when the label lookup returned empty.
        String appLabel = getAppLabel((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"));
        if (TextUtils.isEmpty(appLabel)) {
            return "积分";
        } else {
            return appLabel + "_积分";
        }
    }

    /**
     * Prefixes the title with the bracketed app label: label Demo and title Sign in give
     * [Demo]Sign in, and a failed label lookup gives the prefix []. addCalendarEvent applies this
     * before both the lookup and the insert, so stored and searched titles agree.
     */
    public static String formatEventTitle(Context context, String title) {
        String appLabel = getAppLabel((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"));
        return String.format("[%s]%s", appLabel, title);
    }

    /**
     * Reads the application label through the PackageManager; any exception on the way leaves the
     * empty string.
     */
    private static String getAppLabel(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        String appLabel = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appLabel = (String) ZeusTransformUtils.preCheckCast(pm.getApplicationLabel(applicationInfo), String.class, "com.byted.rewards");
        } catch (Exception e) {

        }
        return appLabel;
    }


    /**
     * Returns the id of the app's calendar and creates the calendar when the query finds none;
     * returns -1 when both the query and the creation fail.
     */
    private static long resolveCalendarId(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        long calendarId = queryCalendarId(context);
        if (calendarId >= 0) {
            return calendarId;
        }

        calendarId = createCalendar(context);
        if (calendarId >= 0) {
            return calendarId;
        }
        return -1;
    }

    /**
     * Looks up calendars whose account name and owner both equal getAccountName and whose account
     * type is LOCAL. Returns the _ID of the first row, or -1 when there is no cursor or no row.
     */
    private static long queryCalendarId(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        String selection = String.format("((%s = ?) AND (%s = ?) AND (%s = ?))", CalendarContract.Calendars.ACCOUNT_NAME, CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.Calendars.OWNER_ACCOUNT);
        String[] selectionArgs = new String[]{getAccountName(context), LOCAL_ACCOUNT_TYPE, getAccountName(context)};
        Cursor cursor = ZeusProviderTransform.query(context.getContentResolver(), CalendarContract.Calendars.CONTENT_URI, null, selection, selectionArgs, null, "com.byted.rewards");
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
        try {
            int count = cursor.getCount();
            if (count <= 0) {
                return -1;
            }
            cursor.moveToFirst();
            return cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Inserts a new visible, owner-access, syncing calendar in the default time zone, with the
     * account name as name, account and owner. The insert URI carries CALLER_IS_SYNCADAPTER=true
     * plus the account name and type, which the Calendar provider requires before it accepts a new
     * calendar row. Returns the id parsed from the returned URI, or -1 when the insert returns
     * null.
     */
    private static long createCalendar(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, getAccountName(context));
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, getAccountName(context));
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, LOCAL_ACCOUNT_TYPE);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, getCalendarDisplayName(context));
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xff0000ff);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, getAccountName(context));
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, getAccountName(context))
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, LOCAL_ACCOUNT_TYPE)
                .build();
        Uri uri = ZeusProviderTransform.insert(context.getContentResolver(), calendarUri, values, "com.byted.rewards");
        return uri == null ? -1 : ContentUris.parseId(uri);
    }

    /**
     * Returns true once a matching event and a zero-minute reminder for it exist, whether found or
     * inserted. Returns false on a null context, when no calendar can be found or created, or when
     * an insert returns null. dtStart and dtEnd are epoch milliseconds as the provider expects,
     * and rrule may be null for a one-off event.
     */
    public static boolean addCalendarEvent(Context context, String title, String description, long dtStart, long dtEnd, String rrule) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        title = formatEventTitle(context, title);
        if (context == null) {
            return false;
        }
        long calendarId = resolveCalendarId(context);
        if (calendarId < 0) {
            return false;
        }
        // An existing event with the same formatted title, description and rrule is reused, so
        // repeated calls do not add duplicates.
        long eventId = queryEventId(context, title, description, dtStart, dtEnd, rrule);
        // add event
        if (eventId < 0) {
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, dtStart);
            event.put(CalendarContract.Events.DTEND, dtEnd);
            // HAS_ALARM is set because a reminder row is attached right after; the event also
            // takes the default time zone ID.
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.ACCESS_LEVEL, 0);
            event.put(CalendarContract.Events.STATUS, 0);
            event.put(CalendarContract.Events.AVAILABILITY, 0);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            event.put(CalendarContract.Events.RRULE, rrule);
            Uri insertEventUri = ZeusProviderTransform.insert(context.getContentResolver(), CalendarContract.Events.CONTENT_URI, event, "com.byted.rewards");
            if (insertEventUri == null) {
                return false;
            }
            eventId = ContentUris.parseId(insertEventUri);
        }

        if (eventId < 0) {
            return false;
        }

        // Only a reminder for this event with MINUTES 0 counts as present, so reminders at other
        // offsets do not stop a new one from being added.
        long reminderId = queryReminderId(context, eventId, 0);
        // add reminder
        if (reminderId < 0) {
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // Zero minutes makes the alert fire at the event start, delivered as an on-device
            // alert.
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            Uri insertReminderUri = ZeusProviderTransform.insert(context.getContentResolver(), CalendarContract.Reminders.CONTENT_URI, reminder, "com.byted.rewards");
            if (insertReminderUri == null) {
                return false;
            }

        }
        return true;
    }

    /**
     * Scans every event row in the provider, with no selection, and returns the _ID of the first
     * row whose title, description and rrule equal the arguments. TextUtils.equals treats two
     * nulls as equal. Returns -1 when there is no cursor, no row or no match.
     */
    public static long queryEventId(Context context, String title, String description, long dtStart, long dtEnd, String rrule) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        if (context == null) {
            return -1;
        }
        Cursor cursor = ZeusProviderTransform.query(context.getContentResolver(), CalendarContract.Events.CONTENT_URI, null, null, null, null, "com.byted.rewards");
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }

        try {
            int count = cursor.getCount();
            if (count <= 0) {
                return -1;
            }
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events._ID));
                String dbTitle = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                String dbDescription = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                String dbRule = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.RRULE));

                if (TextUtils.equals(title, dbTitle) && TextUtils.equals(description, dbDescription) && TextUtils.equals(rrule, dbRule)) {
                    return eventId;
                }
            }
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the _ID of the first reminder of eventId whose MINUTES equals minutes, or -1 when
     * there is no cursor, no row or no match.
     */
    public static long queryReminderId(Context context, long eventId, long minutes) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        if (context == null) {
            return -1;
        }
        String selection = String.format("(%s = ?)", CalendarContract.Reminders.EVENT_ID);
        String[] selectionArgs = new String[]{String.valueOf(eventId)};
        Cursor cursor = ZeusProviderTransform.query(context.getContentResolver(), CalendarContract.Reminders.CONTENT_URI, null, selection, selectionArgs, null, "com.byted.rewards");
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }

        try {
            int count = cursor.getCount();
            if (count <= 0) {
                return -1;
            }
            while (cursor.moveToNext()) {
                long reminderId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Reminders._ID));
                long dbMinutes = cursor.getLong(cursor.getColumnIndex(CalendarContract.Reminders.MINUTES));
                if (dbMinutes == minutes) {
                    return reminderId;
                }
            }
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes the rows selected by this app's account name and the LOCAL type. Returns true
     * whenever the provider reports zero or more deleted rows, so deleting nothing still counts as
     * success.
     */
    public static boolean deleteCalendarEvents(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        String selection = String.format("((%s = ?) AND (%s = ?))", CalendarContract.Events.ACCOUNT_NAME, CalendarContract.Events.ACCOUNT_TYPE);
        String[] selectionArgs = new String[]{getAccountName(context), LOCAL_ACCOUNT_TYPE};
        int rows = ZeusProviderTransform.delete(context.getContentResolver(), CalendarContract.Calendars.CONTENT_URI, selection, selectionArgs, "com.byted.rewards");
        return rows >= 0;
    }
}
