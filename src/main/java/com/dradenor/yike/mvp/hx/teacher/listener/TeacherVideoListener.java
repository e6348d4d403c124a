/*
 * Extends the shared teacher video listener so that each playback callback first runs the
 * inherited handling and then adds teacher-specific reporting or debug logging. A first frame from
 * a teacher stream reports the presenter's stream start and end times once per listener instance.
 * Play success and failure are logged only for teacher stream ids, and room-connection and camera
 * changes are logged only while the teacher view is shown. Each callback can be cut short by the
 * patch proxy, which then skips both the inherited and the added logic.
 */
package com.dradenor.yike.mvp.hx.teacher.listener;

import android.content.Context;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.LastPcContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.common.videolistener.MvpTeacherVideoListener;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public abstract class TeacherVideoListener extends MvpTeacherVideoListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    // the first frame of the teacher stream is reported only once
    private boolean shouldReportFirstFrame = true;
    
    /**
     * Holds the presenter passed to the constructor; here it is read only to get the stream times
     * for the first-frame report.
     */
    private MvpVideoPlayerPresenter presenter2;
    
    public TeacherVideoListener(Context context, MvpVideoPlayerPresenter presenter, UserStatusManager userStatusManager) {
        super(context, presenter, userStatusManager);
        presenter2=presenter;
    }
    
    @Override
    public void onFirstFrame(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 40841, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        super.onFirstFrame(streamId);
        // The flag is cleared only after a report is made. A first frame from a non-teacher
        // stream, or one that arrives while presenter2 is null, therefore leaves the report
        // pending for a later teacher frame.
        if (isTeacherStream(streamId) && presenter2 != null && shouldReportFirstFrame) {
            LastPcContent.report(presenter2.getStreamStartTime(), presenter2.getStreamEndTime(), 1, "老师头像拉流");
            shouldReportFirstFrame = false;
        }
    }
    
    @Override
    public void onPlaySuccess(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 40842, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        super.onPlaySuccess(streamId);
        if (isTeacherStream(streamId)) {
            ComponentLogger.debug("TeacherModuleVideoListenerImpl", "课件-拉流成功 : " + streamId);
        }
    }
    
    @Override
    public void onPlayFail(int code, String streamId) {
        // The int code is boxed for the proxy's argument array, while the parameter type list
        // still declares int.
        if (PatchProxy.proxy(new Object[]{new Integer(code), streamId}, this, changeQuickRedirect, false, 40843, new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        super.onPlayFail(code, streamId);
        // The error code is passed unchanged into the log text next to the stream id.
        if (isTeacherStream(streamId)) {
            ComponentLogger.debug("TeacherModuleVideoListenerImpl", "课件-拉流失败 : " + streamId + " , code: " + code);
        }
    }
    
    @Override
    public void onRoomConnectStateChange(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 40844, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        super.onRoomConnectStateChange(state);
        // This check depends on whether the teacher view is shown, not on any stream id, because
        // connection state belongs to the room as a whole.
        if (isTeacherViewShown()) {
            ComponentLogger.debug("TeacherModuleVideoListenerImpl", "课件-RoomConnectStateChange : " + state);
        }
    }
    
    @Override
    public void onTeacherCamerStatChange(boolean isOn) {
        // The boolean is passed to the proxy as a Byte of 1 or 0, while the declared parameter
        // type stays boolean.
        if (PatchProxy.proxy(new Object[]{new Byte(isOn ?(byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40845, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        super.onTeacherCamerStatChange(isOn);
        if (isTeacherViewShown()) {
            ComponentLogger.debug("TeacherModuleVideoListenerImpl", "课件-TeacherCameraState : " + isOn);
        }
    }
}
