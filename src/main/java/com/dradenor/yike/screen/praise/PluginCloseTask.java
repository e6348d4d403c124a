/*
 * Calls close() on a lifecycle plugin when the registry runs this LOW_LEVEL task, so
 * TaskRegistry.releaseByLevel runs it whatever isIncludeSoft is, and runAll runs it too.
 */
package com.dradenor.yike.screen.praise;

import com.baidu.homework.livecommon.baseroom.release.ReleaseTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.common.lifecycle.LifecyclePlugin;

import java.lang.ref.WeakReference;

public class PluginCloseTask extends ReleaseTask<LifecyclePlugin> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PluginCloseTask(WeakReference<LifecyclePlugin> weakReference) {
        super(Level.LOW_LEVEL,weakReference);
    }

    @Override
    public void release() {
        // A Robust patch that handles this method returns here before the plugin is touched.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52086, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final LifecyclePlugin plugin = getTarget();
        if (plugin != null) {
            plugin.close();
        }
    }

    @Override
    public String getTaskName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52087, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Two registered PluginCloseTask instances share this name, so only the later one stays in
        // the registry.
        return PluginCloseTask.class.getSimpleName();
    }
}
