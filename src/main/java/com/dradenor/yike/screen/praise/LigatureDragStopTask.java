/*
 * Closes the question on a ligature drag plugin when the registry runs this task, which keeps the
 * base class's default level.
 */
package com.dradenor.yike.screen.praise;

import com.baidu.homework.livecommon.baseroom.release.ReleaseTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.ligutre.LigatureDragPlugin;

import java.lang.ref.WeakReference;

public class LigatureDragStopTask extends ReleaseTask<LigatureDragPlugin> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LigatureDragStopTask(WeakReference<LigatureDragPlugin> weakReference) {
        super(weakReference);
    }

    @Override
    public void release() {
        // Robust hook: a patch that claims this method replaces the body entirely.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52092, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null target leaves nothing to close, so the call is skipped.
        final LigatureDragPlugin ligatureDragPlugin = getTarget();
        if (ligatureDragPlugin != null) {
            ligatureDragPlugin.closeQuestion(0);
        }
    }

    @Override
    public String getTaskName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52093, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The class literal's simple name, "LigatureDragStopTask", is the map key; registering
        // another instance overwrites the earlier one.
        return LigatureDragStopTask.class.getSimpleName();
    }
}
