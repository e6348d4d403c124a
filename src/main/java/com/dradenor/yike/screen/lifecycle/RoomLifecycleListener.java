/*
 * Ties the room lifecycle to TaskRegistry. Start discards any tasks left from before. Stop runs
 * every registered task and then empties the registry. Running before clearing matters: reversing
 * the two calls would drop the tasks unrun. Each callback returns early when a Robust patch
 * handles it.
 */
package com.dradenor.yike.screen.lifecycle;

import com.baidu.homework.livecommon.baseroom.lifecycle.RoomLifecycleCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.screen.praise.TaskRegistry;

public class RoomLifecycleListener implements RoomLifecycleCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52082, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TaskRegistry.getInstance().clear();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52083, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TaskRegistry.getInstance().runAll();
        TaskRegistry.getInstance().clear();
    }
}
