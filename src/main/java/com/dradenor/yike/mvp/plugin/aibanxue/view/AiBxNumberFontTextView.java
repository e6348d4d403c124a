/*
 * A text view that draws with a font read from the app's assets. The font is kept in a static
 * field, so it is read once and shared by every instance, and each constructor calls init to apply
 * it. Each method first passes its arguments to PatchProxy.proxy: when the result reports
 * isSupported, the method returns at once, or returns the proxy's result, instead of running its
 * own body.
 */
package com.dradenor.yike.mvp.plugin.aibanxue.view;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AiBxNumberFontTextView extends AppCompatTextView {

    /**
     * This stays null when loading throws, so each later init tries the asset again.
     */
    private static Typeface sTypeface = null;
    public static final Companion Companion = new Companion(null);

    public AiBxNumberFontTextView(Context context) {
        super(context);
        init(context);
    }

    public AiBxNumberFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AiBxNumberFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // When the proxy reports isSupported, no font is applied to this instance.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 43560,
                new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // 字体只加载一次，所有实例共用
            if (sTypeface == null) {
                try {
                    sTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/poetsen_one.ttf");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // If loading failed, the view keeps its default typeface.
            if (sTypeface != null) {
                setTypeface(sTypeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();
    public void _$_clearFindViewByIdCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43561,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        _$_findViewCache.clear();
    }

    public View _$_findCachedViewById(int viewId) {
        // A supported proxy result is returned as the view, without any lookup in the cache.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(viewId)}, this, changeQuickRedirect, false, 43562, new Class[]{Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        Map<Integer, View> map = this._$_findViewCache;
        View findViewById = map.get(Integer.valueOf(viewId));
        // On a miss, the view is found by id and cached; a null result is not stored, so a later
        // call searches again.
        if (findViewById == null) {
            findViewById = findViewById(viewId);
            if (findViewById != null) {
                map.put(Integer.valueOf(viewId), findViewById);
            } else {
                findViewById = null;
            }
        }
        return findViewById;
    }

    /**
     * The companion has no members; its only instance is the static field above.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
