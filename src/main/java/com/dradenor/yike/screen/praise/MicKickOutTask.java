/*
 * Takes a mic plugin off the mic when the registry runs this task, using the base class's default
 * level.
 */
package com.dradenor.yike.screen.praise;

import com.baidu.homework.livecommon.baseroom.release.ReleaseTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.mic.MicPlugin;

import java.lang.ref.WeakReference;

public class MicKickOutTask extends ReleaseTask<MicPlugin> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MicKickOutTask(WeakReference<MicPlugin> weakReference) {
        super(weakReference);
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52102, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final MicPlugin micPlugin = getTarget();
        if (micPlugin != null) {
            // Hands-up is hidden first, then stopMicByTeacher gets a fixed user message, the
            // reason "kick out" and true; both calls are skipped when the target is null.
            micPlugin.hideHandsUp(true);
            micPlugin.stopMicByTeacher("账号异地登录，已下麦", "kick out", true);
        }
    }

    @Override
    public String getTaskName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52103, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The simple class name serves as this task's registry key.
        return MicKickOutTask.class.getSimpleName();
    }
}
