/*
 * Shows the hands-up animation on a student's avatar in the live room screen. handleHandsUp
 * accepts either a parsed hands-up payload, which must match this plugin's room and lesson ids, or
 * a bare student uid. In both cases it looks up the avatar through the HxGroupStudentsService
 * obtained from the service locator. Nothing is shown when the service or the avatar is missing,
 * or when both inputs are null.
 */
package com.dradenor.yike.mvp.hx.imc.handsup;

import android.app.Activity;

import com.baidu.homework.common.net.model.v1.IMCHandsUpData;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.view.BaseAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

public final class IMCHandsUpPlugin extends PluginPresenterV2<Activity> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Room and lesson this plugin serves; they are fixed at construction and used to filter
     * incoming payloads.
     */
    private final long liveRoomId;
    private final long lessonId;

    public IMCHandsUpPlugin(long liveRoomId, long lessonId, Activity host) {
        super(host);
        this.liveRoomId = liveRoomId;
        this.lessonId = lessonId;
    }

    public final void handleHandsUp(IMCHandsUpData data, Long l) {
        if (PatchProxy.proxy(new Object[]{data, l}, this, changeQuickRedirect, false, 40341, new Class[]{IMCHandsUpData.class, Long.class}, Void.TYPE).isSupported) {
            return;
        }
        // The payload takes priority: when data is present, l is ignored even if the payload is
        // for another room or lesson. For example, data for room 2 with l=9 on a room-1 plugin
        // shows nothing.
        if (data != null) {
            // Only react to hands-up signals that belong to this room and lesson
            if (data.getLiveRoomId() == this.liveRoomId && data.getLessonId() == this.lessonId) {
                HxLiveUserAvatarView findAvatarView = findAvatarView(data.getStudentUid());
                if (findAvatarView != null) {
                    findAvatarView.showHandsUpLottie();
                }
            }
        } else if (l != null) {
            HxLiveUserAvatarView findAvatarView2 = findAvatarView(l.longValue());
            if (findAvatarView2 != null) {
                findAvatarView2.showHandsUpLottie();
            }
        }
    }

    /**
     * Returns null unless the service exists and the avatar it finds is an HxLiveUserAvatarView,
     * so other BaseAvatarView types are never animated.
     */
    private final HxLiveUserAvatarView findAvatarView(long uid) {
        BaseAvatarView baseAvatarView;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 40343, new Class[]{Long.TYPE}, HxLiveUserAvatarView.class);
        if (result.isSupported) {
            return (HxLiveUserAvatarView) result.result;
        }
        HxGroupStudentsService hxGroupStudentsService = ComponentServices.ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
        if (hxGroupStudentsService != null) {
            baseAvatarView = hxGroupStudentsService.findAvatarView(uid);
        } else {
            baseAvatarView = null;
        }
        if (baseAvatarView instanceof HxLiveUserAvatarView) {
            return (HxLiveUserAvatarView) baseAvatarView;
        }
        return null;
    }

    /**
     * Default-argument bridge: mask bit 1 clears the payload and mask bit 2 clears the uid before
     * handleHandsUp is called. For example, mask 3 passes both as null, and nothing is shown.
     */
    public static /* synthetic */ void handleHandsUp$default(IMCHandsUpPlugin plugin, IMCHandsUpData handsUpData, Long l, int mask, Object obj) {
        if (PatchProxy.proxy(new Object[]{plugin, handsUpData, l, new Integer(mask), obj}, null, changeQuickRedirect, true, 40342, new Class[]{IMCHandsUpPlugin.class, IMCHandsUpData.class, Long.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if ((mask & 1) != 0) {
            handsUpData = null;
        }
        if ((mask & 2) != 0) {
            l = null;
        }
        plugin.handleHandsUp(handsUpData, l);
    }
}
