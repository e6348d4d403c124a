/*
 * The concrete avatar view for TutorAvatarPlugin. It picks its layout and theme from the plugin's
 * themeType and caches child lookups by id. The constructor passes false to the base class, stores
 * the plugin and the cache, and then calls initLayout itself. Theme 1 selects
 * live_common_common_view_tutor_avatar; any other value, such as 2 in full screen, selects the v2
 * layout.
 */
package com.dradenor.yike.mvp.plugin.tutor;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.view.TutorAvatarView;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TutorAvatarPluginView extends TutorAvatarView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps view id to view; it is filled lazily by _$_findCachedViewById.
     */
    public Map<Integer, View> _$_findViewCache;
    /**
     * Back reference read only by configLayoutId and configThemeType to get the theme.
     */
    final TutorAvatarPlugin plugin;

    @Override
    public void _$_clearFindViewByIdCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48299, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After clearing, the next lookup of each id goes back to findViewById.
        this._$_findViewCache.clear();
    }

    TutorAvatarPluginView(TutorAvatarPlugin plugin, Activity activity) {
        // The layout reads plugin (its theme) and the view cache, so it is built once both are set.
        super((Context) activity, false);
        this.plugin = plugin;
        this._$_findViewCache = new LinkedHashMap();
        initLayout();
    }

    @Override // com.dradenor.yike.mvp.view.TutorAvatarView
    public int configLayoutId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48297, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Example: a full-screen room gives themeType 2, which is not 1, so the v2 layout is
        // returned.
        return TutorAvatarPlugin.getThemeType(this.plugin) == 1 ? R.layout.live_common_common_view_tutor_avatar : R.layout.live_common_common_view_tutor_avatar_v2;
    }

    @Override // com.dradenor.yike.mvp.view.TutorAvatarView
    public int configThemeType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48298, new Class[0], Integer.TYPE);
        // Passes the plugin's value through unchanged, so the theme type and the layout choice
        // always agree.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : TutorAvatarPlugin.getThemeType(this.plugin);
    }

    @Override // com.dradenor.yike.mvp.view.TutorAvatarView
    public View _$_findCachedViewById(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 48300, new Class[]{Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(Integer.valueOf(i));
        // Only non-null results are cached, so an id missing from the hierarchy is searched again
        // on every call and yields null.
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById != null) {
                map.put(Integer.valueOf(i), findViewById);
                view = findViewById;
            } else {
                view = null;
            }
        }
        return view;
    }
}
