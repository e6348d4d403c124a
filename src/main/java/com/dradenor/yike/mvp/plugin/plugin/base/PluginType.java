/*
 * Lists seven plugin kinds; PluginParams uses MATH_LIVE when no kind is given.
 */
package com.dradenor.yike.mvp.plugin.plugin.base;

import com.meituan.robust.ChangeQuickRedirect;

public enum PluginType {
    WHAT_EVER,
    LIVE_LESSON,
    PLAY_BACK,
    MATH_LIVE,
    MATH_PLAY_BACK,
    HX_LIVE,
    HX_BACK;

    public static ChangeQuickRedirect changeQuickRedirect;
}
