/*
 * Offers empty onDestroy, onStart and onStop2 hooks; each does nothing unless a subclass overrides
 * it.
 */
package com.dradenor.yike.mvp.plugin.plugin.base;

import com.meituan.robust.ChangeQuickRedirect;

public class PluginLifecycle {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onDestroy() {
    }

    public void onStart() {
    }

    public void onStop2() {
    }
}
