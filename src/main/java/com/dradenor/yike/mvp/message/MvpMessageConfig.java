/*
 * Holds the ids and room settings that MvpMessageDispatcher.init hands to dispatchConfigured,
 * which copies them into a ConnectInfo to start the long connection; dispatchSignal and the H5
 * interceptor read them again for each signal. Nothing is validated, so ids stay 0 until set and
 * the room settings start as fresh defaults.
 */
package com.dradenor.yike.mvp.message;

import com.baidu.homework.imsdk.common.net.model.rust.HdConfig;
import com.baidu.homework.imsdk.common.net.model.rust.LbpConfig;
import com.baidu.homework.imsdk.common.net.model.rust.RoomType;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

/**
 * 信令分发的配置
 */
public class MvpMessageConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sent as ConnectInfo.liveRoomId and passed to MessageReplaceUtil.replaceInteractId when the
     * dispatcher rewrites signals.
     */
    private long sessionId;
    //课程id
    private long courseId;
    private long classId;
    private long lessonId;
    //直播间id
    private long liveId;

    /**
     * Copied into ConnectInfo.classId by dispatchConfigured, not into a user field, and also
     * passed along on each H5 dispatch.
     */
    private long userId;

    private RoomType roomType = RoomType.DEFAULT;
    private LbpConfig lbpConfig = new LbpConfig();
    /**
     * These defaults are non-null, but the setters accept null and pass it straight into
     * ConnectInfo.
     */
    private HdConfig hdConfig = new HdConfig();

    /**
     * Public and mutable; its entries go to ConnectInfo.putExtras when init starts the connection,
     * so fill it before calling init.
     */
    public Map<String, Object> extras = new HashMap<>(1);

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    /** The group id travels in the lessonId slot, which the connection reads as its group id. */
    public void setGroupId(long groupId) {
        this.lessonId = groupId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public RoomType getRoomType() {
        return roomType;
    }

    public void setRoomType(RoomType roomType) {
        this.roomType = roomType;
    }

    public LbpConfig getLbpConfig() {
        return lbpConfig;
    }

    public void setLbpConfig(LbpConfig config) {
        this.lbpConfig = config;
    }

    public void setHdConfig(HdConfig config) {
        this.hdConfig = config;
    }

    public HdConfig getHdConfig(){
        return hdConfig;
    }
}
