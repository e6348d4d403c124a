/*
 * Pauses the controls of the screen media controller plugin when the registry runs this LOW_LEVEL
 * task, so both releaseByLevel calls and runAll reach it.
 */
package com.dradenor.yike.screen.praise;

import com.baidu.homework.livecommon.baseroom.release.ReleaseTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.screen.plugin.bar.ScreenMediaControllerPlugin;

import java.lang.ref.WeakReference;

public class MediaControllerHideTask extends ReleaseTask<ScreenMediaControllerPlugin> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MediaControllerHideTask(WeakReference<ScreenMediaControllerPlugin> weakReference) {
        // LOW_LEVEL is the level releaseByLevel handles unconditionally, whatever its
        // isIncludeSoft flag.
        super(Level.LOW_LEVEL, weakReference);
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52090, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // getTarget() may give null; then the controls are left as they are.
        final ScreenMediaControllerPlugin screenMediaControllerPlugin = getTarget();
        if (screenMediaControllerPlugin != null) {
            screenMediaControllerPlugin.pauseControls();
        }
    }

    @Override
    public String getTaskName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52091, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A patch may override the name; otherwise the simple class name is used as the registry
        // key.
        return MediaControllerHideTask.class.getSimpleName();
    }
}
