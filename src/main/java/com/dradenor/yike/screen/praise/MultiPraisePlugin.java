/*
 * Wraps a MultiPraiseController as a BasePlugin, reaching it through a weak reference handed to
 * the base class.
 */
package com.dradenor.yike.screen.praise;

import com.baidu.homework.livecommon.baseroom.plugin.BasePlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.multipraise.MultiPraiseController;

import java.lang.ref.WeakReference;

public class MultiPraisePlugin extends BasePlugin<MultiPraiseController> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MultiPraisePlugin(WeakReference<MultiPraiseController> controller) {
        super(controller);
    }

    /**
     * Forwards only while getController returns a non-null controller; otherwise the call does
     * nothing.
     */
    @Override
    public void startPraise() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52104, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MultiPraiseController controller = getController();
        if (controller != null) {
            controller.startPraise();
        }
    }

    /**
     * Returns the simple class name, MultiPraisePlugin.
     */
    @Override
    public String getName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52105, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return MultiPraisePlugin.class.getSimpleName();
    }
}
