/*
 * Bridges a one-argument Kotlin function to a CalendarEventWriter: given an id, it records that id
 * as the writer's event id and then starts the writer's reminder insert for it. The generic invoke
 * unboxes its argument and forwards it to the long overload, which does the work through the
 * writer's static accessors.
 */
package com.dradenor.imp.calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class CalendarCallbackAdapter extends Lambda implements Function1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CalendarEventWriter writer;

    CalendarCallbackAdapter(CalendarEventWriter calendarEventWriter) {
        super(1);
        this.writer = calendarEventWriter;
    }

    @Override
    public Object invoke(Object p1) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{p1}, this, changeQuickRedirect, false, 29984, new Class[]{Object.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // The argument must be a Number, or the cast throws ClassCastException.
        invoke(((Number) p1).longValue());
        return Unit.INSTANCE;
    }

    public final void invoke(long calId) {
        if (PatchProxy.proxy(new Object[]{new Long(calId)}, this, changeQuickRedirect, false, 29983, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CalendarEventWriter.access$setEventId$p(this.writer, calId);
        CalendarEventWriter.access$insertReminder(this.writer, calId);
    }
}
