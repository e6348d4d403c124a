/*
 * Sends imp_setupCalendar requests through HybridActionManager and inspects what the action wrote
 * into CalendarStore. CalendarStore is a content provider registered under the calendar authority
 * that records every insert. calendarActivity empties and registers the store and grants the
 * calendar permissions. ask runs the action and polls until the page receives a reply, and row
 * fetches the first row written to a given table. The tests cover a weekly event with a reminder,
 * a weekly rule with no end date, a null entry ahead of a valid one, and an empty action list.
 */
package com.dradenor.imp.webaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.ui.widget.PageReplies;
import com.syronix.action.HybridActionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A page asks for a class reminder (imp_setupCalendar): it goes into the app's own local calendar. */
@RunWith(RobolectricTestRunner.class)
public class ImpSetupCalendarTest {
    /** The device's calendar store, as far as the reminder needs it. */
    public static class CalendarStore extends ContentProvider {
        /**
         * Parallel lists: index i holds the table URI and the values of the i-th insert. They are
         * static and so shared across tests, which is why calendarActivity clears both.
         */
        static final List<Uri> tables = new ArrayList<>();
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            for (int i = 0; i < rows.size(); i++) {
                if (tables.get(i).getPath().equals(uri.getPath())) {
                    cursor.addRow(new Object[]{i + 1});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            tables.add(uri);
            rows.add(values);
            // The id is the new row count: the first insert returns .../1 and the second .../2.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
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

    private final PageReplies page = new PageReplies();
    /**
     * The same list the page object fills; ask waits for its first entry.
     */
    private final List<String> replies = page.text;

    /**
     * Runs the action with the given JSON and polls up to about five seconds until a reply
     * arrives, idling the main looper each round.
     */
    private void ask(FragmentActivity activity, String params) throws Exception {
        HybridActionManager.getInstance().getWebAction(null, "imp_setupCalendar").onAction(activity, new JSONObject(params), page);
        for (int i = 0; i < 250 && replies.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** An empty calendar store, the calendar permissions granted and a started activity to ask from. */
    private static FragmentActivity calendarActivity() {
        CalendarStore.tables.clear();
        CalendarStore.rows.clear();
        // Registering under CalendarContract.AUTHORITY routes the action's calendar queries and
        // inserts to CalendarStore.
        Robolectric.setupContentProvider(CalendarStore.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Returns the first row written to the table's path, or null if there is none. Matching on
     * getPath ignores a query string, so a URI with parameters appended still matches.
     */
    private static ContentValues row(Uri table) {
        for (int i = 0; i < CalendarStore.rows.size(); i++) {
            if (CalendarStore.tables.get(i).getPath().equals(table.getPath())) {
                return CalendarStore.rows.get(i);
            }
        }
        return null;
    }

    @Test
    public void reminderIsWrittenIntoACreatedLocalCalendar() throws Exception {
        FragmentActivity activity = calendarActivity();

        ask(activity, "{\"actions\":[{\"title\":\"Math\",\"startTime\":1700000000000,\"endTime\":1700003600000,"
                + "\"endDate\":1702592000000,\"repeatType\":\"everyweek\",\"remindTime\":10}]}");

        // The success reply is this exact string, with a space after the colon.
        assertEquals("{\"result\": 1}", replies.get(0));
        assertEquals("LOCAL", row(CalendarContract.Calendars.CONTENT_URI).getAsString("account_type"));
        ContentValues event = row(CalendarContract.Events.CONTENT_URI);
        assertEquals("Math", event.getAsString("title"));
        // The calendar was the first insert, so its id is 1, and the event must point at it.
        assertEquals(Long.valueOf(1), event.getAsLong("calendar_id"));
        // endTime minus startTime is 3,600,000 ms, one hour, written as the duration PT1H.
        assertEquals("PT1H", event.getAsString("duration"));
        // The repeatType everyweek becomes a weekly rule bounded by UNTIL, taken here from
        // endDate.
        assertTrue(event.getAsString("rrule").startsWith("FREQ=WEEKLY;UNTIL="));
        // remindTime 10 becomes a reminder of 10 minutes.
        assertEquals(Integer.valueOf(10), row(CalendarContract.Reminders.CONTENT_URI).getAsInteger("minutes"));
    }

    @Test
    public void aWeeklyReminderWithNoEndDateRepeatsFromItsStart() throws Exception {
        FragmentActivity activity = calendarActivity();

        // starts 1 January 2100, 08:00 UTC; no end date is given
        ask(activity, "{\"actions\":[{\"title\":\"Math\",\"startTime\":4102473600000,\"endTime\":4102477200000,"
                + "\"startDate\":4102444800000,\"repeatType\":\"everyweek\"}]}");

        assertEquals("{\"result\": 1}", replies.get(0));
        String rrule = row(CalendarContract.Events.CONTENT_URI).getAsString("rrule");
        // UNTIL is a fixed-width UTC stamp after the same prefix, so comparing strings orders the
        // times; the rule must not end before the first class at 21000101T080000Z.
        assertTrue("the rule ends after the first class: " + rrule, rrule.compareTo("FREQ=WEEKLY;UNTIL=21000101T080000Z") >= 0);
    }

    @Test
    public void anEmptyEntryBeforeTheReminderIsPassedOver() throws Exception {
        FragmentActivity activity = calendarActivity();

        // The null first entry must be skipped rather than abort the request, so the second entry
        // still becomes an event.
        ask(activity, "{\"actions\":[null,{\"title\":\"Art\",\"startTime\":1700000000000,\"endTime\":1700003600000}]}");

        assertEquals("{\"result\": 1}", replies.get(0));
        assertEquals("Art", row(CalendarContract.Events.CONTENT_URI).getAsString("title"));
    }

    @Test
    public void noActionsAreRefused() throws Exception {
        // No calendar store or permissions are set up: an empty list must be refused before any
        // calendar work.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ask(activity, "{\"actions\":[]}");
        // The refusal is matched without a space after the colon, unlike the exact success string.
        assertTrue(replies.get(0).contains("\"result\":0"));
    }
}
