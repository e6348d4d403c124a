/*
 * A text view subclass that keeps a per-instance map from view id to the view found for it, so
 * repeated lookups of the same id skip the tree search. Each public method first asks the patch
 * proxy; if the proxy reports the call handled, its result is used and the method body is skipped.
 */
package com.dradenor.course_ai.service.menu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AIFontText extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every constructor creates this map, so it is never null after construction; a LinkedHashMap
     * keeps entries in insertion order.
     */
    public Map<Integer, View> _$_findViewCache;

    public AIFontText(Context context) {
        super(context);
        this._$_findViewCache = new LinkedHashMap();
    }

    public AIFontText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this._$_findViewCache = new LinkedHashMap();
    }

    public AIFontText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this._$_findViewCache = new LinkedHashMap();
    }

    /**
     * Dropping every entry means the next lookup of each id searches the view tree again.
     */
    public void _$_clearFindViewByIdCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29014, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this._$_findViewCache.clear();
    }

    /**
     * Returns the cached view for the id, or else searches with findViewById and caches a non-null
     * hit; a miss is not cached, so an absent id is searched again on every call.
     */
    public View _$_findCachedViewById(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 29015, new Class[]{Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                map.put(Integer.valueOf(i), view);
            } else {
                view = null;
            }
        }
        return view;
    }
}
