/*
 * Sends a student request built from lesson, room, course, path and user ids, then notifies any
 * registered HandsUpListener and records a tracking event. The network reply goes to
 * PathInfoCallback, which ignores it, so the listener call and tracking run right after sending,
 * without waiting for a result.
 */
package com.dradenor.yike.mvp.mix.service.func.pathinfo;

import android.content.Context;

import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.dradenor.stat.model.StatTypes.EventIds;
import com.dradenor.stat.tracker.TrackSender;
import com.dradenor.yike.mvp.hx.imc.handsup.HandsUpListener;
import com.dradenor.yike.mvp.hx.imc.handsup.HandsUpStatus.StudentHandRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PathInfoSender {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final Context context;

    public PathInfoSender(Context context) {
        this.context = context;
    }

    public final void sendPathInfo(long lessonId, long liveRoomId, long courseId,String path,long uid) {
        Object[] args = {new Long(lessonId), new Long(liveRoomId), new Long(courseId), path,new Long(uid)};
        // If PatchProxy reports the call as supported, the whole body is skipped: no request, no
        // listener call and no tracking.
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, 41423,
                new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class,Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        NetRequest.send(context, (InputBase) StudentHandRequest.Companion.create(lessonId, liveRoomId, courseId,path,
                uid), (NetRequest.ResponseListener)new PathInfoCallback(),null);
        // The listener is looked up on every call, and the notice is skipped when none is
        // registered. It receives the uid from LiveContext, not the uid argument.
        HandsUpListener listener = ServiceLocator.getInstance()
                .getService(HandsUpListener.class);
        if (listener != null) {
            listener.onHandsUp(LiveContext.getInstance().getUid());
        }

        // Only the current time in milliseconds and the course, lesson and room ids are tracked;
        // path and uid are not sent with this event.
        TrackSender.INSTANCE.send("CQG_008", EventIds.EVENT, new String[]{
                "t", String.valueOf(System.currentTimeMillis()),
                "courseID", String.valueOf(courseId),
                "lessonID", String.valueOf(lessonId),
                "liveRoomId", String.valueOf(liveRoomId)
        });
    }
}
