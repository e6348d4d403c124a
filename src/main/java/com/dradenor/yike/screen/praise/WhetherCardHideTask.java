/*
 * Hides the card of a WhetherCardController when the registry runs this task, which keeps the base
 * class's default level.
 */
package com.dradenor.yike.screen.praise;

import com.baidu.homework.livecommon.baseroom.release.ReleaseTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.whethercard.WhetherCardController;

import java.lang.ref.WeakReference;

public class WhetherCardHideTask extends ReleaseTask<WhetherCardController> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WhetherCardHideTask(WeakReference<WhetherCardController> weakReference) {
        super(weakReference);
    }

    @Override
    public void release() {
        // If a Robust patch claims this method, it runs instead and this body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52116, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // getTarget() may return null; hideCard() then is not called.
        final WhetherCardController whetherCardController = getTarget();
        if(whetherCardController != null){
            whetherCardController.hideCard();
        }
    }

    @Override
    public String getTaskName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52117, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returned as the registry key unless a patch overrides it, so the registry holds one
        // WhetherCardHideTask at a time.
        return WhetherCardHideTask.class.getSimpleName();
    }
}
