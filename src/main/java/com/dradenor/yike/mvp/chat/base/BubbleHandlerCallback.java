/*
 * Receives the bubble handler's completion for one BubbleRunnable pass and then shows the owner's
 * chat plugin in the owner's containerMap, the same map the pass gave the handler. Completion does
 * nothing once onDestroy has cleared the plugin.
 */
package com.dradenor.yike.mvp.chat.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.chat.math.bubble.MathGroupStudentChatBubbleHandler;

public class BubbleHandlerCallback implements MathGroupStudentChatBubbleHandler.DoneCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BubbleRunnable runnable;

    BubbleHandlerCallback(BubbleRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37958, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (runnable.owner.interactChatPlugin != null) {
            runnable.owner.interactChatPlugin.showInContainers(runnable.owner.containerMap);
        }
    }
}
