/*
 * Stops a class lifecycle plugin when the registry runs this LOW_LEVEL task. Example:
 * releaseByLevel(false) runs it while skipping SOFT tasks such as ChatRoomCloseTask.
 */
package com.dradenor.yike.screen.praise;

import com.baidu.homework.livecommon.baseroom.release.ReleaseTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.common.lifecycle.ClassLifecyclePlugin;

import java.lang.ref.WeakReference;

public class PluginStopTask extends ReleaseTask<ClassLifecyclePlugin> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PluginStopTask(WeakReference<ClassLifecyclePlugin> weakReference) {
        // Level LOW_LEVEL puts it among the tasks released by every releaseByLevel call.
        super(Level.LOW_LEVEL,weakReference);
    }

    @Override
    public void release() {
        // Robust check: when a patch claims release(), the patch runs instead of this body.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52096, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null target means stop() is skipped.
        final ClassLifecyclePlugin classLifecyclePlugin = getTarget();
        if (classLifecyclePlugin!=null) {
            classLifecyclePlugin.stop();
        }
    }

    @Override
    public String getTaskName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52097, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // This simple name keys the task in TaskRegistry's map.
        return PluginStopTask.class.getSimpleName();
    }
}
