/*
 * Returns the avatar view for a student uid in the mixed room. It compares the uid with the own
 * stream id from LiveContext and then looks up the matching service through ServiceLocator on
 * every call. If that service is not registered, the result is null. The type parameter lets the
 * caller choose the view type, but the cast to it is unchecked, so a wrong choice fails only at
 * the caller's use.
 */
package com.dradenor.yike.mvp.hx.lianmaimulti;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.hx.lianmai.second.AvatarViewProvider;
import com.dradenor.yike.mvp.students.me.math.service.MathOwnerService;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.mix.service.group.MixStudentAvatarView;
import com.dradenor.yike.mvp.view.BaseAvatarView;

public final class MixAvatarViewProvider implements AvatarViewProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private, so only code in this package, such as MixVideoLinkMicComponentServiceImpl,
     * can create it.
     */
    MixAvatarViewProvider() {
    }

    @Override
    public <AvatarView extends BaseAvatarView> AvatarView getUserAvatarView(long studentUid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(studentUid)}, this, changeQuickRedirect, false, 40635, new Class[]{Long.TYPE}, BaseAvatarView.class);
        if (proxy.isSupported) {
            return (AvatarView) proxy.result;
        }
        // The uid is compared with the stream id as a plain long, so the own avatar is chosen only
        // when the two numbers are exactly equal.
        long selfStreamId = LiveContext.getInstance().getSelfStreamId();
        LiveLog.logError("MixVideoInteractComponentServiceImpl", "融合直播间 getUserAvatarView studentUid=" + studentUid + " selfStreamId=" + selfStreamId);
        // Other students' avatars come from the group service, the own avatar from the owner service
        if (selfStreamId != studentUid) {
            HxGroupStudentsService hxGroupStudentsService = (HxGroupStudentsService) ComponentServices.ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
            if (hxGroupStudentsService != null) {
                // The cast to MixStudentAvatarView is checked at runtime, so any other view type
                // returned by the group service throws ClassCastException here; a null result
                // passes through.
                return (AvatarView) (MixStudentAvatarView) hxGroupStudentsService.findAvatarView(studentUid);
            }
            return null;
        }
        MathOwnerService mathOwnerService = (MathOwnerService) ComponentServices.ServiceLocator.getInstance().getService(MathOwnerService.class);
        if (mathOwnerService != null) {
            return (AvatarView) mathOwnerService.getSelfAvatarView();
        }
        return null;
    }
}
