/*
 * Runnable that sets up bubble containers over the group students' avatars. It looks up the
 * group-students service and gives up silently when that service is missing. Otherwise it passes
 * the container, avatar count and the controller's shared viewGroups map to the bubble handler,
 * along with a callback that later gives the map to the plugin.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.bubble;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.chat.math.bubble.MathGroupStudentChatBubbleHandler;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;

public class BubbleShowTask implements Runnable{
    public static ChangeQuickRedirect changeQuickRedirect;
    final BubbleController controller;

    BubbleShowTask(BubbleController controller){
        this.controller = controller;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44860, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HxGroupStudentsService service = ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
        // With no registered service there is nothing to attach bubbles to, so nothing runs and
        // the callback is never created or called.
        if(service == null){
            return;
        }
        // The controller's own map is passed rather than a copy, so what the handler does with it
        // is exactly what BubbleShowCallback later gives the plugin.
        MathGroupStudentChatBubbleHandler.initBubbleContainer(service.getContainer(), service.getAvatarCount(),
                controller.viewGroups, null, new BubbleShowCallback(this));
    }
}
