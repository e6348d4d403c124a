/*
 * Completion hook for one bubble-container setup: when the handler reports it is done, it passes
 * the controller's shared viewGroups map to the plugin, which reaches the controller through the
 * task it was created for.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.bubble;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.chat.math.bubble.MathGroupStudentChatBubbleHandler;

public class BubbleShowCallback implements MathGroupStudentChatBubbleHandler.DoneCallback{
    public static ChangeQuickRedirect changeQuickRedirect;

    final BubbleShowTask task;

    BubbleShowCallback(BubbleShowTask task){
        this.task = task;
    }

    @Override
    public void onComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44861, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The plugin can be null if the task runs before initPlugin has assigned it; in that case
        // the map is not handed over.
        if(task.controller.bubblePlugin != null){
            task.controller.bubblePlugin.setViewGroups(task.controller.viewGroups);
        }
    }
}
