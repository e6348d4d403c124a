/*
 * Picks a theme color by PluginType: math live and math playback get the math color, and every
 * other type, null included, gets the English-class color.
 */
package com.dradenor.yike.mvp.plugin.common.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;

public class ThemeColorUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * context must be non-null, because it is dereferenced on both paths.
     */
    public static int getThemeColor(Context context, PluginType pluginType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, pluginType}, null, changeQuickRedirect, true, 44456, new Class[]{Context.class, PluginType.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (pluginType == PluginType.MATH_LIVE || pluginType == PluginType.MATH_PLAY_BACK) {
            return context.getResources().getColor(R.color.mvp_theme_math_live);
        }
        return context.getResources().getColor(R.color.mvp_theme_english_class);
    }
}
