/*
 * Runs one bubble placement pass: hands the group students container, its avatar count, the
 * owner's containerMap and bubble style to MathGroupStudentChatBubbleHandler, with a callback that
 * shows the chat plugin once placement completes. The owner posts one pass after construction and
 * another 500 ms after each user join.
 */
package com.dradenor.yike.mvp.chat.base;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.chat.math.bubble.MathGroupStudentChatBubbleHandler;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;

public class BubbleRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BaseChatComponentServiceImpl owner;

    BubbleRunnable(BaseChatComponentServiceImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37957, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HxGroupStudentsService hxGroupStudentsService = ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
        // Without a registered group students service no bubbles are placed and the callback never
        // runs.
        if (hxGroupStudentsService == null) {
            return;
        }
        MathGroupStudentChatBubbleHandler.initBubbleContainer(
                hxGroupStudentsService.getContainer(),
                hxGroupStudentsService.getAvatarCount(),
                owner.containerMap,
                owner.mathChatConfig.getBubbleStyle(),
                new BubbleHandlerCallback(this));
    }
}
