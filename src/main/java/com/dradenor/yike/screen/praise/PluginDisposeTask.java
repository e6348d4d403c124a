/*
 * Disposes a room lifecycle plugin when the registry runs this LOW_LEVEL task; releaseByLevel runs
 * it on every call, and runAll does too.
 */
package com.dradenor.yike.screen.praise;

import com.baidu.homework.livecommon.baseroom.release.ReleaseTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.common.lifecycle.RoomLifecyclePlugin;

import java.lang.ref.WeakReference;

public class PluginDisposeTask extends ReleaseTask<RoomLifecyclePlugin> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PluginDisposeTask(WeakReference<RoomLifecyclePlugin> weakReference) {
        super(Level.LOW_LEVEL, weakReference);
    }

    @Override
    public void release() {
        // An installed patch for this method takes over and the body does not run.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52108, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // getTarget() may return null; the dispose call is then skipped.
        final RoomLifecyclePlugin roomLifecyclePlugin = getTarget();
        if (roomLifecyclePlugin!=null) {
            roomLifecyclePlugin.dispose();
        }
    }

    @Override
    public String getTaskName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52109, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only one PluginDisposeTask can be registered at a time, since this name is the key.
        return PluginDisposeTask.class.getSimpleName();
    }
}
