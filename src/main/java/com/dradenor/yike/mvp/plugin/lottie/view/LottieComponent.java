/*
 * FrameLayout that caches the children it finds by id. _$_findCachedViewById serves a stored view
 * first, falls back to findViewById, and keeps only non-null results. _$_clearFindViewByIdCache
 * empties the store.
 */
package com.dradenor.yike.mvp.plugin.lottie.view;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LottieComponent extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps view id to the found child. Entries stay until _$_clearFindViewByIdCache runs, even if
     * the view leaves the hierarchy.
     */
    public Map<Integer, View> _$_findViewCache;

    public void _$_clearFindViewByIdCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45167, new Class[0], void.class).isSupported) {
            return;
        }
        this._$_findViewCache.clear();
    }

    public View _$_findCachedViewById(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false,
                45168, new Class[]{int.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // Null results are returned without being stored, so an id that appears later is still
        // found on the next call.
        View findViewById = findViewById(i);
        if (findViewById == null) {
            return null;
        }
        map.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public LottieComponent(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this._$_findViewCache = new LinkedHashMap<>();
    }
}
