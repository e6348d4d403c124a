/*
 * Gathers a page source, event type and event id through chained setters, plus a weakly held
 * activity, and send passes the three strings to EventRegistry.instance.report. Unset fields are
 * null, and send and the getters treat null as an uninitialised Kotlin lateinit property, throwing
 * through Intrinsics instead of returning null, so all three string setters must run before send.
 * Every method first asks PatchProxy.proxy and returns its result when isSupported is set.
 */
package com.dradenor.doraemon.stat;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public final class StatBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String eventId;
    /**
     * Only getActivity reads this; send does not need an activity.
     */
    private WeakReference<Activity> activityRef;
    private String pageSource;
    private String eventType;

    public StatBuilder() {
    }

    /**
     * Each setter hands its argument and a label to Intrinsics.checkNotNullParameter before storing
     * it, then returns this for chaining.
     */
    public final StatBuilder setActivity(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 29457, new Class[]{Activity.class}, StatBuilder.class);
        if (proxy.isSupported) return (StatBuilder) proxy.result;
        Intrinsics.checkNotNullParameter(activity, "activity");
        // A later call replaces the reference, and the builder holds the activity only weakly.
        this.activityRef = new WeakReference<>(activity);
        return this;
    }

    public final StatBuilder setPageSource(String pageSource) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pageSource}, this, changeQuickRedirect, false, 29458, new Class[]{String.class}, StatBuilder.class);
        if (proxy.isSupported) return (StatBuilder) proxy.result;
        // The label given for a null argument is key, the same one setEventId uses.
        Intrinsics.checkNotNullParameter(pageSource, "key");
        this.pageSource = pageSource;
        return this;
    }

    public final StatBuilder setEventType(String eventType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{eventType}, this, changeQuickRedirect, false, 29459, new Class[]{String.class}, StatBuilder.class);
        if (proxy.isSupported) return (StatBuilder) proxy.result;
        // The label given for a null argument here is type.
        Intrinsics.checkNotNullParameter(eventType, "type");
        this.eventType = eventType;
        return this;
    }

    public final StatBuilder setEventId(String eventId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{eventId}, this, changeQuickRedirect, false, 29460, new Class[]{String.class}, StatBuilder.class);
        if (proxy.isSupported) return (StatBuilder) proxy.result;
        Intrinsics.checkNotNullParameter(eventId, "key");
        this.eventId = eventId;
        return this;
    }

    /**
     * A field that is still unset throws kotlin.UninitializedPropertyAccessException naming it (ps, et,
     * eid), so nothing is reported. Otherwise returns the result of registry.report.
     */
    public final boolean send() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29461, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) return (Boolean) proxy.result;
        // Checks run in the order ps, et, eid and the first unset one throws: with only setEventId
        // called, the exception names ps.
        EventRegistry registry = EventRegistry.instance;
        String ps = this.pageSource;
        if (ps == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ps");
        }

        String et = this.eventType;
        if (et == null) {
            Intrinsics.throwUninitializedPropertyAccessException("et");
        }

        String eid = this.eventId;
        if (eid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eid");
        }

        // The boolean is whatever report returns; the fields stay as they were, so send can be
        // called again with the same values.
        return registry.report(ps, et, eid);
    }

    /**
     * This can return null once the activity has been collected, even after setActivity. Without
     * setActivity it throws kotlin.UninitializedPropertyAccessException ("activityWeakReference").
     */
    public final Activity getActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29462, new Class[0], Activity.class);
        if (proxy.isSupported) return (Activity) proxy.result;
        WeakReference<Activity> reference = this.activityRef;
        if (reference == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityWeakReference");
        }

        return reference.get();
    }

    /**
     * Like the other two string getters, this throws with the same label send uses for the field
     * rather than returning null.
     */
    public final String getPageSource() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29463, new Class[0], String.class);
        if (proxy.isSupported) return (String) proxy.result;
        String value = this.pageSource;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ps");
        }

        return value;
    }

    public final String getEventType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29464, new Class[0], String.class);
        if (proxy.isSupported) return (String) proxy.result;
        String value = this.eventType;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("et");
        }

        return value;
    }

    public final String getEventId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29465, new Class[0], String.class);
        if (proxy.isSupported) return (String) proxy.result;
        String value = this.eventId;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eid");
        }

        return value;
    }
}
