/*
 * Fluent holder for the parts of a tracking event: url, params, event type, eid, pid, extra data,
 * and the activity, fragment or view the event belongs to. Each with-method stores one value and
 * returns the same builder, so calls can be chained in any order, and a later call overwrites an
 * earlier one. Activity, fragment and view are held through WeakReference so the builder does not
 * keep them alive; their getters return null when the value was never set or has been collected.
 */
package com.dradenor.doraemon.tracking.builder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class TrackEventBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String url = "";
    /**
     * url and params start as empty strings and their setters reject null, so these fields never
     * become null.
     */
    private String params = "";
    private String defaultTag = "";
    /**
     * All three references stay null until they are set, which is why each getter checks for null
     * before calling get().
     */
    private WeakReference<Activity> activity;
    private WeakReference<Fragment> fragmentRef;
    private String eventType;
    private String eid;
    private String pid;
    private String extraParams = "";
    private String extraValue = "";
    private WeakReference<View> viewRef;

    public final TrackEventBuilder withActivity(Activity activity2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity2}, this, changeQuickRedirect, false, 29519, new Class[]{Activity.class}, TrackEventBuilder.class);
        // When the patch hook reports a supported result, that result is returned and the field is
        // left unchanged; the same applies to every method below that calls PatchProxy.
        if (proxy.isSupported) {
            return (TrackEventBuilder) proxy.result;
        }
        // Passing null still creates a reference, and getActivity then returns null.
        this.activity = new WeakReference<>(activity2);
        return this;
    }

    public final TrackEventBuilder withFragment(Fragment fragment) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 29520, new Class[]{Fragment.class}, TrackEventBuilder.class);
        if (proxy.isSupported) {
            return (TrackEventBuilder) proxy.result;
        }
        this.fragmentRef = new WeakReference<>(fragment);
        return this;
    }

    public final TrackEventBuilder withUrl(String url2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url2}, this, changeQuickRedirect, false, 29522, new Class[]{String.class}, TrackEventBuilder.class);
        if (proxy.isSupported) {
            return (TrackEventBuilder) proxy.result;
        }
        // Intrinsics.checkNotNullParameter throws on null, so url keeps its previous value in that
        // case.
        Intrinsics.checkNotNullParameter(url2, "url");
        this.url = url2;
        return this;
    }

    public final TrackEventBuilder withParams(String params2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params2}, this, changeQuickRedirect, false, 29523, new Class[]{String.class}, TrackEventBuilder.class);
        if (proxy.isSupported) {
            return (TrackEventBuilder) proxy.result;
        }
        Intrinsics.checkNotNullParameter(params2, "params");
        this.params = params2;
        return this;
    }

    public final TrackEventBuilder withEventType(String eventType2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{eventType2}, this, changeQuickRedirect, false, 29525, new Class[]{String.class}, TrackEventBuilder.class);
        if (proxy.isSupported) {
            return (TrackEventBuilder) proxy.result;
        }
        Intrinsics.checkNotNullParameter(eventType2, "eventType");
        this.eventType = eventType2;
        return this;
    }

    public final TrackEventBuilder withEid(String eid2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{eid2}, this, changeQuickRedirect, false, 29526, new Class[]{String.class}, TrackEventBuilder.class);
        if (proxy.isSupported) {
            return (TrackEventBuilder) proxy.result;
        }
        Intrinsics.checkNotNullParameter(eid2, "eid");
        this.eid = eid2;
        return this;
    }

    public final TrackEventBuilder withPid(String pid2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pid2}, this, changeQuickRedirect, false, 29527, new Class[]{String.class}, TrackEventBuilder.class);
        if (proxy.isSupported) {
            return (TrackEventBuilder) proxy.result;
        }
        Intrinsics.checkNotNullParameter(pid2, "pid");
        this.pid = pid2;
        return this;
    }

    public final TrackEventBuilder withExtraParams(String extraParams2) {
        // There is no null check here, so extraParams, although it starts empty, can become null.
        this.extraParams = extraParams2;
        return this;
    }

    public final TrackEventBuilder withExtraValue(String extraValue2) {
        // As in withExtraParams, null is stored as it is.
        this.extraValue = extraValue2;
        return this;
    }

    public final Activity getActivity() {
        WeakReference<Activity> weakReference;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29528, new Class[0], Activity.class);
        if (proxy.isSupported) {
            return (Activity) proxy.result;
        }
        // Copying into a local and checking for null twice amounts to this: null when withActivity
        // was never called, otherwise the referent, which is itself null once collected.
        if (this.activity != null) {
            weakReference = this.activity;
        } else {
            weakReference = null;
        }
        if (weakReference != null) {
            return (Activity) weakReference.get();
        }
        return null;
    }

    public final Fragment getFragment() {
        WeakReference<Fragment> weakReference;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29529, new Class[0], Fragment.class);
        if (proxy.isSupported) {
            return (Fragment) proxy.result;
        }
        // Same two-step null handling as in getActivity.
        if (this.fragmentRef != null) {
            weakReference = this.fragmentRef;
        } else {
            weakReference = null;
        }
        if (weakReference != null) {
            return (Fragment) weakReference.get();
        }
        return null;
    }

    public final View getView() {
        WeakReference<View> weakReference;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29530, new Class[0], View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Same null handling; the result is null while viewRef is null.
        if (this.viewRef != null) {
            weakReference = this.viewRef;
        } else {
            weakReference = null;
        }
        if (weakReference != null) {
            return (View) weakReference.get();
        }
        return null;
    }

    public final String getEventType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29531, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String str = this.eventType;
        if (str == null) {
            // Kotlin's uninitialised-property check: if this is called before withEventType, it
            // throws UninitializedPropertyAccessException naming eventType.
            Intrinsics.throwUninitializedPropertyAccessException("eventType");
        }
        return str;
    }

    public final String getEid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29532, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String str = this.eid;
        if (str == null) {
            // The same check for eid, so withEid must be called before this getter.
            Intrinsics.throwUninitializedPropertyAccessException("eid");
        }
        return str;
    }

    public final String getExtraParams() {
        // Returns whatever withExtraParams stored, including null.
        return this.extraParams;
    }

    public final String getExtraValue() {
        return this.extraValue;
    }
}
