/*
 * Calls hideAllDelay on an H5 plugin controller when the registry runs this task. The constructor
 * keeps the base class's default level, so releaseByLevel acts on it only if that default is
 * LOW_LEVEL or SOFT.
 */
package com.dradenor.yike.screen.praise;

import com.baidu.homework.livecommon.baseroom.release.ReleaseTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.plugin.H5PluginController;

import java.lang.ref.WeakReference;

public class H5HideTask extends ReleaseTask<H5PluginController> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public H5HideTask(WeakReference<H5PluginController> weakReference) {
        super(weakReference);
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52094, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If getTarget() returns null, release does nothing and raises no error.
        final H5PluginController h5PluginController = getTarget();
        if (h5PluginController != null) {
            h5PluginController.hideAllDelay();
        }
    }

    @Override
    public String getTaskName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52095, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returned unless a patch supplies another name; TaskRegistry keys the task by it.
        return H5HideTask.class.getSimpleName();
    }
}
