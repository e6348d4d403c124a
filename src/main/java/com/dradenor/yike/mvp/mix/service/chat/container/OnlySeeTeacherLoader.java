/*
 * Fetches the only-see-teacher status for a live room and applies it to the chat UI. requestStatus
 * sends the request through LiveRequestSender. The response listener passes a non-null result to
 * applyStatus. applyStatus looks up ChatContainerService through ServiceLocator and shows the
 * floating container when the status is 1. Errors are ignored, so a failed request leaves
 * visibility as it was.
 */
package com.dradenor.yike.mvp.mix.service.chat.container;

import android.content.Context;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.OnlySeeTeacherStatus;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnlySeeTeacherLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does nothing when the status is null or no ChatContainerService is registered. Status 1
     * shows the floating container, and any other value, such as 0, hides it.
     */
    private void applyStatus(OnlySeeTeacherStatus onlySeeTeacherStatus) {
        ChatContainerService chatContainerService;
        if (PatchProxy.proxy(new Object[]{onlySeeTeacherStatus}, this, changeQuickRedirect, false, 41353, new Class[]{OnlySeeTeacherStatus.class}, Void.TYPE).isSupported || onlySeeTeacherStatus == null || (chatContainerService = ServiceLocator.getInstance().getService(ChatContainerService.class)) == null) {
            return;
        }
        chatContainerService.setFloatingVisible(onlySeeTeacherStatus.status == 1);
    }

    public void requestStatus(Context context, long courseId, long lessonId, long liveRoomId) {
        // A null context returns before any request is built.
        if (PatchProxy.proxy(new Object[]{context, new Long(courseId), new Long(lessonId), new Long(liveRoomId)}, this, changeQuickRedirect, false, 41352, new Class[]{Context.class, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported || context == null) {
            return;
        }
        LiveRequestSender.send(context, OnlySeeTeacherStatus.Input.buildInput(courseId, lessonId, liveRoomId), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 41356, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The cast relies on the OnlySeeTeacherStatus.Input request producing an
                // OnlySeeTeacherStatus response.
                onStatus((OnlySeeTeacherStatus) response);
            }

            public void onStatus(OnlySeeTeacherStatus onlySeeTeacherStatus) {
                if (PatchProxy.proxy(new Object[]{onlySeeTeacherStatus}, this, changeQuickRedirect, false, 41355, new Class[]{OnlySeeTeacherStatus.class}, Void.TYPE).isSupported || onlySeeTeacherStatus == null) {
                    return;
                }
                OnlySeeTeacherLoader.this.applyStatus(onlySeeTeacherStatus);
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError netError) {
            }
        });
    }
}
