/*
 * Writes one event, with an optional reminder, into the Android calendar provider through a chain
 * of asynchronous AsyncQueryHandler calls. Builder.build fills defaults into a new writer.
 * ensureCalendar then queries for a LOCAL calendar under accountName, inserts one when none
 * exists, and hands the calendar id to the stored pendingCallback, which starts the event insert.
 * onInsertComplete routes each finished insert by token: a new event triggers an optional
 * extended-property row and the reminder insert. A finished reminder, or a failure along the way,
 * is reported through EventCallback.onResult. Every later step reads the fields set by build, so
 * they must be set before ensureCalendar runs.
 */
package com.dradenor.imp.calendar;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;

import com.baidu.homework.common.utils.ScreenOrientationUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 通过 AsyncQueryHandler 查询或创建本地日历，并向其中写入日程及提醒
 */
public final class CalendarEventWriter extends AsyncQueryHandler {
    /**
     * Tokens given to startInsert and matched in onInsertComplete to tell which asynchronous
     * insert finished.
     */
    private static final int TOKEN_CALENDAR_INSERT = 2000;
    private static final int TOKEN_EVENT_INSERT = 2001;
    private static final int TOKEN_REMINDER_INSERT = 2002;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion(null);

    /**
     * Gets onResult from the event chain, and onDeleteResult when a delete with token 3000
     * completes.
     */
    private final EventCallback listener;

    /**
     * A null value makes insertReminder skip the reminder, and then onResult is never called;
     * build always stores a non-null value.
     */
    private Integer reminderMinutes;
    /**
     * Stays -1 until handleEventInserted stores the new row id, and goes back to -1 when that
     * insert fails; CalendarCallbackAdapter also writes it.
     */
    private long eventId = -1;

    /**
     * Used both as the query selection and as the new calendar's account, so a calendar created
     * earlier under the same name is found again instead of duplicated.
     */
    private String accountName = "";

    private String title;

    private String description;
    /**
     * -1 marks unset; build replaces each of these with a concrete time before the writer is
     * returned.
     */
    private long beginMillis = -1;
    private long endMillis = -1;
    private long alarmMillis = -1;

    /**
     * Raw repeat keyword; buildRecurrenceRule maps it to an RRULE frequency or to nothing.
     */
    private String repeatType;
    /**
     * Read only when repeatType yields a rule, as the UNTIL part of rrule.
     */
    private long untilMillis = -1;
    /**
     * Drives the hasAlarm column, the brand-specific alarm columns and the extended-property
     * insert after the event row exists.
     */
    private boolean hasAlarm;

    /**
     * Set by queryCalendarId and called with a calendar id, or with -1 on failure, by
     * handleQueryResult and handleCalendarInserted; it is not cleared after use.
     */
    private Function1<? super Long, Unit> pendingCallback;

    private String url;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
    /**
     * 日历事件生成回调
     * onResult：日历事件生成回调;生成成功时success为true,生成失败时success为false;
     * onDeleteResult：删除回调;
     */
    public interface EventCallback {
        void onResult(boolean success, Object error);

        /**
         * onDeleteResult 的默认参数调用
         */
        final class EventCallbackDefaults {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * Bit 2 in mask means error was omitted, so null is passed in its place; a non-null
             * handler throws instead. onDeleteComplete passes mask 2, so its listener always gets
             * a null message.
             */
            public static void onDeleteResult$default(EventCallback callback, boolean success, Object error, int mask, Object handler) {
                if (PatchProxy.proxy(new Object[]{callback, new Byte(success ? (byte) 1 : (byte) 0), error, new Integer(mask), handler}, null, changeQuickRedirect, true, 29980, new Class[]{EventCallback.class, Boolean.TYPE, Object.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onDeleteAccountComplete");
                }
                callback.onDeleteResult(success, (mask & 2) != 0 ? null : error);
            }
        }

        void onDeleteResult(boolean deleted, Object message);
    }

    /**
     * 直接建造者模式
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Only its ContentResolver is used, through the writer's AsyncQueryHandler.
         */
        private final Context context;

        /**
         * Empty strings and -1 mean unset; build substitutes defaults for the title, the account
         * name and all four times.
         */
        private String title = "";

        private String description = "";
        private boolean hasAlarm;
        private long beginMillis = -1;
        private long endMillis = -1;

        /**
         * No setter exists in this class, so build always falls back to its fixed account name.
         */
        private String accountName = "";
        private long alarmMillis = -1;

        private String repeatType = "";
        private long untilMillis = -1;
        /**
         * Minutes before the start for the reminder; build turns negative values into 5.
         */
        private int reminderMinutes = 5;

        private String url = "";

        public Builder(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            this.context = context;
        }

        public final Builder setTitle(String title) {
            // As with every PatchProxy.proxy guard in this file, a supported result is returned in
            // place of the method body.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 29974, new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            Intrinsics.checkNotNullParameter(title, "title");
            this.title = title;
            return this;
        }

        /**
         * Passing -1 counts as unset, so build then uses the current time plus two minutes.
         */
        public final Builder setBeginMillis(long millis) {
            this.beginMillis = millis;
            return this;
        }

        public final Builder setEndMillis(long millis) {
            this.endMillis = millis;
            return this;
        }

        /**
         * Besides becoming the current time when unset, this is the threshold below which build
         * replaces untilMillis.
         */
        public final Builder setAlarmMillis(long millis) {
            this.alarmMillis = millis;
            return this;
        }

        /**
         * Only matters when repeatType maps to a recurrence rule.
         */
        public final Builder setUntilMillis(long untilMillis) {
            this.untilMillis = untilMillis;
            return this;
        }

        public final Builder setUrl(String url) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 29975, new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            Intrinsics.checkNotNullParameter(url, "url");
            this.url = url;
            return this;
        }

        public final Builder setDescription(String text) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 29976, new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            Intrinsics.checkNotNullParameter(text, "text");
            this.description = text;
            return this;
        }

        /**
         * Only everyday, everyweek, everymonth and everyyear produce a repeating event; any other
         * text, including the empty default, gives a single event.
         */
        public final Builder setRepeatType(String repeatType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{repeatType}, this, changeQuickRedirect, false, 29977, new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            Intrinsics.checkNotNullParameter(repeatType, "repeatType");
            this.repeatType = repeatType;
            return this;
        }

        /**
         * 0 is kept and gives a reminder at the start time; negative values become 5 in build.
         */
        public final Builder setReminderMinutes(int minutesBefore) {
            this.reminderMinutes = minutesBefore;
            return this;
        }

        public final Builder setHasAlarm(boolean hasAlarm) {
            this.hasAlarm = hasAlarm;
            return this;
        }

        /**
         * Fills every unset field with a default taken from the current time or from the resolved
         * start, so two builds from the same Builder can get different times.
         */
        public final CalendarEventWriter build(EventCallback callback) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 29978, new Class[]{EventCallback.class}, CalendarEventWriter.class);
            if (result.isSupported) {
                return (CalendarEventWriter) result.result;
            }
            Intrinsics.checkNotNullParameter(callback, "callback");
            CalendarEventWriter writer = new CalendarEventWriter(this.context, callback);
            boolean useDefaultTitle = true;
            // The empty default always picks the fixed name, and that same name is later both
            // searched for and used to create the calendar.
            CalendarEventWriter.access$setAccountName$p(writer, this.accountName.length() == 0 ? "com.baidu.homework.imp" : this.accountName);
            String title = this.title;
            if (title.length() != 0) {
                useDefaultTitle = false;
            }
            CalendarEventWriter.access$setTitle$p(writer, useDefaultTitle ? "来自示例APP的提醒" : title);
            // An unset start becomes now plus 120000 ms: a build at time T gives an event starting
            // at T + 120000, two minutes later.
            CalendarEventWriter.access$setBeginMillis$p(writer, this.beginMillis == -1 ? System.currentTimeMillis() + 120000 : this.beginMillis);
            // End falls back to one hour (3600000 ms) after the resolved start. The check compares
            // with the builder's raw beginMillis, so when begin is unset (-1), any end other than
            // -1 is kept as given.
            CalendarEventWriter.access$setEndMillis$p(writer, this.endMillis == -1 || this.endMillis < this.beginMillis ? writer.beginMillis + 3600000 : this.endMillis);
            CalendarEventWriter.access$setAlarmMillis$p(writer, this.alarmMillis == -1 ? System.currentTimeMillis() : this.alarmMillis);
            // Recurrence end defaults to 24 h (86400000 ms) after the resolved start, so a defaulted
            // end never falls before the first occurrence. It is checked against the raw alarmMillis,
            // not beginMillis.
            CalendarEventWriter.access$setUntilMillis$p(writer, this.untilMillis == -1 || this.untilMillis < this.alarmMillis ? writer.beginMillis + 86400000 : this.untilMillis);
            CalendarEventWriter.access$setUrl$p(writer, this.url);
            CalendarEventWriter.access$setDescription$p(writer, this.description);
            CalendarEventWriter.access$setRepeatType$p(writer, this.repeatType);
            // Stored boxed because the writer's field allows null; here it is never null.
            CalendarEventWriter.access$setReminderMinutes$p(writer, this.reminderMinutes < 0 ? Integer.valueOf(5) : Integer.valueOf(this.reminderMinutes));
            CalendarEventWriter.access$setHasAlarm$p(writer, this.hasAlarm);
            return writer;
        }
    }

    /**
     * Context supplies the ContentResolver to AsyncQueryHandler, so every startQuery and
     * startInsert below runs through it and reports back through the on...Complete overrides.
     */
    public CalendarEventWriter(Context context, EventCallback callbackOutSide) {
        super(context.getContentResolver());
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callbackOutSide, "callbackOutSide");
        this.listener = callbackOutSide;
    }

    @Override
    public void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (PatchProxy.proxy(new Object[]{new Integer(token), cookie, cursor}, this, changeQuickRedirect, false, 29953, new Class[]{Integer.TYPE, Object.class, Cursor.class}, Void.TYPE).isSupported) {
            return;
        }
        // Token 0 is the only token queryCalendarId uses; results for other tokens are ignored.
        if (token == 0) {
            handleQueryResult(cursor);
        }
    }

    @Override
    public void onInsertComplete(int token, Object cookie, Uri uri) {
        if (PatchProxy.proxy(new Object[]{new Integer(token), cookie, uri}, this, changeQuickRedirect, false, 29954, new Class[]{Integer.TYPE, Object.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each case continues the chain: calendar created, then event created, then reminder
        // created. The extended-property insert uses token 9, falls to default and triggers
        // nothing.
        switch (token) {
            case TOKEN_CALENDAR_INSERT /*2000*/:
                handleCalendarInserted(uri);
                return;
            case 2001:
                handleEventInserted(uri);
                return;
            case TOKEN_REMINDER_INSERT /*2002*/:
                handleReminderInserted(uri);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDeleteComplete(int token, Object cookie, int result) {
        if (PatchProxy.proxy(new Object[]{new Integer(token), cookie, new Integer(result)}, this, changeQuickRedirect, false, 29955, new Class[]{Integer.TYPE, Object.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (token == 3000) {
            // deleted is true when at least one row was removed: result 1 gives true and result 0
            // gives false.
            EventCallback.EventCallbackDefaults.onDeleteResult$default(this.listener, result > 0, null, 2, null);
        }
    }

    private final void handleReminderInserted(Uri uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 29956, new Class[]{Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null URI counts as failure; otherwise the row id is read from the URI's last path
        // segment.
        long reminderId = uri != null ? ContentUris.parseId(uri) : -1L;
        this.listener.onResult(reminderId != -1, "Event insertion failed");
    }

    /**
     * Fills one Events row for the given calendar from the writer's fields and starts its insert
     * with TOKEN_EVENT_INSERT; the result comes back through handleEventInserted.
     */
    private final void insertEvent(long calendarId, Function1<? super Long, Unit> callback) {
        if (PatchProxy.proxy(new Object[]{new Long(calendarId), callback}, this, changeQuickRedirect, false, 29960, new Class[]{Long.TYPE, Function1.class}, Void.TYPE).isSupported) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("calendar_id", Long.valueOf(calendarId));
        values.put("title", this.title);
        values.put("description", this.description);
        values.put("dtstart", Long.valueOf(this.beginMillis));
        // The length is stored as a duration string, not an end time: begin 0 and end 3600000 give
        // PT1H.
        values.put("duration", buildDurationString(this.beginMillis, this.endMillis));
        // The event zone is the device default at the moment the insert is built.
        values.put("eventTimezone", TimeZone.getDefault().getID());
        values.put("hasAlarm", Integer.valueOf(this.hasAlarm ? 1 : 0));
        String brand = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(brand, "BRAND");
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        // Locale.ROOT keeps the lower-casing independent of the device language, so the brand
        // comparison gives the same result on every locale.
        String lowerCase = brand.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
        // Two brand values each get one extra vendor column, mirroring hasAlarm as 1 or 0.
        if (Intrinsics.areEqual(lowerCase, "honor")) {
            values.put("hasAlarmClock", Integer.valueOf(this.hasAlarm ? 1 : 0));
        }
        String brand2 = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(brand2, "BRAND");
        Locale locale2 = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale2, "ROOT");
        String lowerCase2 = brand2.toLowerCase(locale2);
        Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(locale)");
        if (Intrinsics.areEqual(lowerCase2, "huawei")) {
            values.put("hwext_alert_type", Integer.valueOf(this.hasAlarm ? 1 : 0));
        }
        String rrule = this.repeatType;
        String frequency = buildRecurrenceRule(rrule);
        if (frequency.length() > 0) {
            // The frequency already ends in ';', so UNTIL follows directly, as in
            // FREQ=WEEKLY;UNTIL= followed by untilMillis formatted by formatUtc.
            String rruleWithUntil = frequency + "UNTIL=" + formatUtc(this.untilMillis);
            values.put("rrule", rruleWithUntil);
        }
        startInsert(TOKEN_EVENT_INSERT, (Object) null, CalendarContract.Events.CONTENT_URI, values);
    }

    private final void insertReminder(long newEventId) {
        if (PatchProxy.proxy(new Object[]{new Long(newEventId)}, this, changeQuickRedirect, false, 29961, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Integer minutesBefore = this.reminderMinutes;
        if (minutesBefore != null) {
            int num = minutesBefore.intValue();
            ContentValues values = new ContentValues();
            values.put("event_id", Long.valueOf(newEventId));
            values.put("minutes", Integer.valueOf(num));
            // 1 is Reminders.METHOD_ALERT, a plain alert notification.
            values.put("method", 1);
            startInsert(TOKEN_REMINDER_INSERT, null, CalendarContract.Reminders.CONTENT_URI, values);
        }
    }

    /**
     * Null or unknown text gives an empty string, which insertEvent treats as no recurrence.
     */
    private final String buildRecurrenceRule(String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 29962, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (type != null) {
            switch (type) {
                case "everyday":
                    return "FREQ=DAILY;";
                case "everyweek":
                    return "FREQ=WEEKLY;";
                case "everymonth":
                    return "FREQ=MONTHLY;";
                case "everyyear":
                    return "FREQ=YEARLY;";
            }
        }
        return "";
    }

    /**
     * Creates the calendar as a sync adapter: caller_is_syncadapter, with the account name and
     * type in the URI, lets the provider accept a LOCAL account. The result returns with
     * TOKEN_CALENDAR_INSERT to handleCalendarInserted.
     */
    private final void insertCalendar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29963, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("account_name", this.accountName);
        // LOCAL must match the account_type used by queryCalendarId and in the URI below, or the
        // next query will not find this calendar.
        values.put("account_type", "LOCAL");
        values.put("name", "HomeWork App Schedule");
        values.put("calendar_displayName", "HomeWork App Events");
        values.put("ownerAccount", "ownerAccount");
        values.put("visible", 1);
        // 700 is CAL_ACCESS_OWNER, full access to the calendar's events.
        values.put("calendar_access_level", 700);
        values.put("sync_events", 1);
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").appendQueryParameter("account_name", this.accountName).appendQueryParameter("account_type", "LOCAL").build();
        startInsert(TOKEN_CALENDAR_INSERT, null, uri, values);
    }

    /**
     * Starts the whole chain and returns at once; nothing is written yet, and the result arrives
     * later through the listener.
     */
    public final void ensureCalendar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29964, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 拿到日历 id 后插入日程
        final class InsertEventOnCalendar extends Lambda implements Function1 {
            public static ChangeQuickRedirect changeQuickRedirect;

            InsertEventOnCalendar() {
                super(1);
            }

            @Override
            public Object invoke(Object p1) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{p1}, this, changeQuickRedirect, false, 29982, new Class[]{Object.class}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                invoke(((Number) p1).longValue());
                return Unit.INSTANCE;
            }

            public final void invoke(long calendarId) {
                if (PatchProxy.proxy(new Object[]{new Long(calendarId)}, this, changeQuickRedirect, false, 29981, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed lookup gives -1, which is reported to the listener and never reaches
                // insertEvent as calendar_id.
                if (calendarId == -1) {
                    CalendarEventWriter.this.listener.onResult(false, "Event insertion failed");
                    return;
                }
                CalendarEventWriter.access$insertEventWithCallback(CalendarEventWriter.this, calendarId, new CalendarCallbackAdapter(CalendarEventWriter.this));
            }
        }
        queryCalendarId(new InsertEventOnCalendar());
    }

    /**
     * The callback is stored before startQuery because the result arrives later in
     * onQueryComplete, where handleQueryResult reads it back. A second call before the first
     * completes overwrites it, so both answers go to the latest callback.
     */
    private final void queryCalendarId(Function1<? super Long, Unit> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 29965, new Class[]{Function1.class}, Void.TYPE).isSupported) {
            return;
        }
        this.pendingCallback = callback;
        String[] selectionArgs = {this.accountName, "LOCAL"};
        startQuery(0, null, CalendarContract.Calendars.CONTENT_URI, new String[]{"_id"}, "account_name = ? AND account_type = ?", selectionArgs, null);
    }

    /**
     * A found row passes its _id to the callback. An empty cursor starts insertCalendar and leaves
     * the callback for handleCalendarInserted. A null cursor calls the callback with -1.
     */
    private final void handleQueryResult(Cursor cursor) {
        Unit handled;
        if (PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, 29966, new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cursor != null) {
            Cursor resource = cursor;
            try {
                Cursor result = resource;
                if (result.getCount() > 0) {
                    // If several calendars match, only the first row's id is used.
                    result.moveToFirst();
                    long id = result.getLong(0);
                    Function1<? super Long, Unit> callback = this.pendingCallback;
                    if (callback != null) {
                        callback.invoke(Long.valueOf(id));
                        handled = Unit.INSTANCE;
                    } else {
                        handled = null;
                    }
                } else {
                    insertCalendar();
                    handled = Unit.INSTANCE;
                }
            } catch (Throwable e) {
                // closeFinally closes the cursor and attaches any close failure to e as suppressed
                // before e is rethrown.
                CloseableKt.closeFinally(resource, e);
                throw e;
            }
            CloseableKt.closeFinally(resource, null);
            // handled is null only when a row was found but no callback was stored; the fallback
            // below then finds no callback either and does nothing.
            if (handled != null) {
                return;
            }
        }
        Function1<? super Long, Unit> callback2 = this.pendingCallback;
        if (callback2 != null) {
            callback2.invoke(-1L);
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Gives the new calendar's row id to the stored callback, or -1 when the provider returned no
     * URI or no id, so InsertEventOnCalendar reports the failure.
     */
    private final void handleCalendarInserted(Uri uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 29967, new Class[]{Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        if (uri == null) {
            Function1<? super Long, Unit> callback = this.pendingCallback;
            if (callback != null) {
                callback.invoke(-1L);
                return;
            }
            return;
        }
        long calId = ContentUris.parseId(uri);
        if (calId == -1) {
            Function1<? super Long, Unit> callback2 = this.pendingCallback;
            if (callback2 != null) {
                callback2.invoke(-1L);
                return;
            }
            return;
        }
        Function1<? super Long, Unit> callback3 = this.pendingCallback;
        if (callback3 != null) {
            callback3.invoke(Long.valueOf(calId));
        }
    }

    /**
     * Stores the new event id, adds the alarm extended property when hasAlarm is set, then starts
     * the reminder insert. A missing id reports failure at once and stops.
     */
    private final void handleEventInserted(Uri uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 29968, new Class[]{Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        long id = -1;
        if (uri != null) {
            id = ContentUris.parseId(uri);
        }
        this.eventId = id;
        if (id != -1) {
            if (this.hasAlarm) {
                // Extended properties need the sync-adapter URI, with the same account name and
                // type as the calendar.
                Uri uri2 = CalendarContract.ExtendedProperties.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").appendQueryParameter("account_name", this.accountName).appendQueryParameter("account_type", "LOCAL").build();
                ContentValues values = new ContentValues();
                values.put("event_id", Long.valueOf(id));
                // When both checks pass, the second pair of puts overwrites name and value, so
                // agenda_info is written; when neither passes, the row holds only event_id.
                if (ScreenOrientationUtils.useReminderAlertType()) {
                    values.put("name", "reminder_alert_type");
                    values.put("value", 1);
                }
                if (ScreenOrientationUtils.useAgendaAlarm()) {
                    values.put("value", "{\"need_alarm\":true}");
                    values.put("name", "agenda_info");
                }
                // Token 9 has no case in onInsertComplete, so the reminder insert below starts
                // without waiting for this one.
                startInsert(9, null, uri2, values);
            }
            insertReminder(id);
            return;
        }
        this.listener.onResult(false, "Event insertion failed");
    }

    private final String formatUtc(long millis) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(millis)}, this, changeQuickRedirect, false, 29969, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Locale.US keeps the digits ASCII, and the UTC zone makes the trailing Z correct whatever
        // the device zone, as RRULE UNTIL expects.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String format = sdf.format(new Date(millis));
        Intrinsics.checkNotNullExpressionValue(format, "sdf.format(Date(millis))");
        return format;
    }

    /**
     * 生成日历事件的 duration 字段，如 P1W、P1DT2H30M，时长为 0 时返回 PT0S
     */
    private final String buildDurationString(long beginMillis, long endMillis) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(beginMillis), new Long(endMillis)}, this, changeQuickRedirect, false, 29970, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Sub-second parts are dropped. With end before begin the total is negative, every part
        // below stays zero or negative, and the result is PT0S.
        long totalSeconds = (endMillis - beginMillis) / 1000;
        long secondsPerWeek = 604800;
        long weeks = totalSeconds / secondsPerWeek;
        long restSeconds = totalSeconds % secondsPerWeek;
        // An exact number of weeks is written in weeks alone: 1209600 s gives P2W.
        if (restSeconds == 0 && weeks > 0) {
            return "P" + weeks + "W";
        }
        long secondsPerDay = 86400;
        long days = restSeconds / secondsPerDay;
        long dayRest = restSeconds % secondsPerDay;
        long secondsPerHour = 3600;
        long hours = dayRest / secondsPerHour;
        long hourRest = dayRest % secondsPerHour;
        long secondsPerMinute = 60;
        long minutes = hourRest / secondsPerMinute;
        long seconds = hourRest % secondsPerMinute;
        String dayPart = days > 0 ? days + "D" : "";
        List<String> timeParts = new ArrayList<>();
        if (hours > 0) {
            timeParts.add(hours + "H");
        }
        if (minutes > 0) {
            timeParts.add(minutes + "M");
        }
        if (seconds > 0) {
            timeParts.add(seconds + "S");
        }
        // 95400 s has no whole week; it splits into 1 day, 2 hours and 30 minutes and becomes
        // P1DT2H30M. The T appears only when a time part exists.
        String duration = "P" + dayPart + (!timeParts.isEmpty() ? "T" + CollectionsKt.joinToString(timeParts, "", "", "", -1, "...", null) : "");
        // Only P is left when no part is positive, as with 0 s or 500 ms, and that becomes PT0S.
        return Intrinsics.areEqual(duration, "P") ? "PT0S" : duration;
    }

    /**
     * These static accessors let InsertEventOnCalendar and CalendarCallbackAdapter reach private
     * methods; they forward the call without extra checks.
     */
    public static final /* synthetic */ void access$insertEventWithCallback(CalendarEventWriter $this, long calendarId, Function1 callback) {
        if (PatchProxy.proxy(new Object[]{$this, new Long(calendarId), callback}, null, changeQuickRedirect, true, 29971, new Class[]{CalendarEventWriter.class, Long.TYPE, Function1.class}, Void.TYPE).isSupported) {
            return;
        }
        $this.insertEvent(calendarId, callback);
    }

    public static final /* synthetic */ void access$insertReminder(CalendarEventWriter $this, long value) {
        if (PatchProxy.proxy(new Object[]{$this, new Long(value)}, null, changeQuickRedirect, true, 29972, new Class[]{CalendarEventWriter.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        $this.insertReminder(value);
    }

    /**
     * Field setters used by Builder.build and CalendarCallbackAdapter; each stores the value
     * exactly as given, so any defaulting must happen in the caller.
     */
    public static final /* synthetic */ void access$setAccountName$p(CalendarEventWriter $this, String value) {
        $this.accountName = value;
    }

    public static final /* synthetic */ void access$setAlarmMillis$p(CalendarEventWriter $this, long value) {
        $this.alarmMillis = value;
    }

    public static final /* synthetic */ void access$setBeginMillis$p(CalendarEventWriter $this, long value) {
        $this.beginMillis = value;
    }

    public static final /* synthetic */ void access$setDescription$p(CalendarEventWriter $this, String value) {
        $this.description = value;
    }

    public static final /* synthetic */ void access$setEndMillis$p(CalendarEventWriter $this, long value) {
        $this.endMillis = value;
    }

    public static final /* synthetic */ void access$setEventId$p(CalendarEventWriter $this, long value) {
        $this.eventId = value;
    }

    public static final /* synthetic */ void access$setHasAlarm$p(CalendarEventWriter $this, boolean value) {
        $this.hasAlarm = value;
    }

    public static final /* synthetic */ void access$setRepeatType$p(CalendarEventWriter $this, String value) {
        $this.repeatType = value;
    }

    public static final /* synthetic */ void access$setReminderMinutes$p(CalendarEventWriter $this, Integer value) {
        $this.reminderMinutes = value;
    }

    public static final /* synthetic */ void access$setTitle$p(CalendarEventWriter $this, String value) {
        $this.title = value;
    }

    public static final /* synthetic */ void access$setUntilMillis$p(CalendarEventWriter $this, long value) {
        $this.untilMillis = value;
    }

    public static final /* synthetic */ void access$setUrl$p(CalendarEventWriter $this, String value) {
        $this.url = value;
    }
}
