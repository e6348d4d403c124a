/*
 * Every setter writes its field and then calls storeInfoOnly, so the cache entry for the course
 * and lesson is this object as it stands after the change. Writing the public fields directly does
 * not store anything. The constructor makes an "in_" trace id but stores nothing, so a new
 * StepInfo reaches the cache only through storeInfoOnly, setTraceId or another setter. Durations
 * and the first-entry mark are cleared together whenever setEnterRoomTimestamp is called.
 */
package com.baidu.homework.livecommon.baseroom.flow;

import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.SwitchBean;

import java.io.Serializable;

/**
 * A student's way into a lesson's room: where the entry came from, the room switch that caused it
 * (if any), its trace id and how long the steps before the room took. Every change is stored in
 * {@link StepInfoCache}, keyed by course and lesson.
 */
public class StepInfo implements Serializable {
    public long courseId;
    public long lessonId;
    public long liveRoomId;
    /**
     * Replaced by the constructor, so it is never empty after construction.
     */
    public String traceId = "";
    public long enterRoomTimestamp;
    private SwitchBean switchBean;
    private boolean isReEnter;
    private boolean isFirst;
    private String from;
    private int guestMode;
    private String pangtingSign;
    private boolean mixRoom;
    private int liveStage;
    private String appRouter;
    private int isFirstEnterRoom;
    private long signDuration;
    private long groupDuration;

    /**
     * liveRoomId stays 0 when there is no switch bean, and is otherwise taken from the bean's
     * toLiveRoomId.
     */
    public StepInfo(long courseId, long lessonId, SwitchBean switchBean, boolean isReEnter, boolean isFirst,
                    String from, int guestMode, String pangtingSign) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.switchBean = switchBean;
        this.isReEnter = isReEnter;
        this.isFirst = isFirst;
        this.from = from;
        this.guestMode = guestMode;
        this.pangtingSign = pangtingSign;
        if (switchBean != null) {
            this.liveRoomId = switchBean.toLiveRoomId;
        }
        newTraceId(false);
    }

    /** Stores this entry as the lesson's. */
    public void storeInfoOnly() {
        // The key is courseId and lessonId as read at call time, so changing those public fields
        // before a setter stores this object under the new ids.
        StepInfoCache.getInstance().storeValue(courseId, lessonId, this);
    }

    private void newTraceId(boolean isSwitch) {
        // The trace id is a prefix plus the current time in milliseconds; if the clock read 1234,
        // a switch gives "switch_1234" and other entries give "in_1234". Two ids made in the same
        // millisecond with the same prefix are equal.
        traceId = (isSwitch ? "switch_" : "in_") + System.currentTimeMillis();
    }

    /** A new trace id, for an entry after a room switch when {@code isSwitch}. */
    public void setTraceId(boolean isSwitch) {
        // The new id is stored right away, so later steps read it from the cache.
        newTraceId(isSwitch);
        storeInfoOnly();
    }

    public String getTraceId() {
        return traceId;
    }

    public long getCourseId() {
        return courseId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getLiveRoomId() {
        return liveRoomId;
    }

    public SwitchBean getSwitchBean() {
        return switchBean;
    }

    public boolean isReEnter() {
        return isReEnter;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public String getFrom() {
        return from;
    }

    public int getGuestMode() {
        return guestMode;
    }

    public String getPangtingSign() {
        return pangtingSign;
    }

    public boolean isMixRoom() {
        return mixRoom;
    }

    public void setMixRoom(boolean mixRoom) {
        this.mixRoom = mixRoom;
        storeInfoOnly();
    }

    public int getLiveStage() {
        return liveStage;
    }

    public void setLiveStage(int liveStage) {
        this.liveStage = liveStage;
        storeInfoOnly();
    }

    public String getAppRouter() {
        return appRouter;
    }

    public void setAppRouter(String appRouter) {
        this.appRouter = appRouter;
        storeInfoOnly();
    }

    public long getEnterRoomTimestamp() {
        return enterRoomTimestamp;
    }

    /** The entry starts now: the sign-in and group durations and the first-entry mark start over. */
    public void setEnterRoomTimestamp(long timestamp) {
        // The resets come before the single store, so the cache never holds the new timestamp with
        // old durations. Calling this after setSignDuration or setGroupDuration sets those
        // durations back to 0.
        this.enterRoomTimestamp = timestamp;
        this.signDuration = 0;
        this.groupDuration = 0;
        this.isFirstEnterRoom = 0;
        storeInfoOnly();
    }

    public int getIsFirstEnterRoom() {
        return isFirstEnterRoom;
    }

    /**
     * An int mark, set back to 0 by setEnterRoomTimestamp.
     */
    public void setIsFirstEnterRoom(int isFirstEnterRoom) {
        this.isFirstEnterRoom = isFirstEnterRoom;
        storeInfoOnly();
    }

    public long getSignDuration() {
        return signDuration;
    }

    public void setSignDuration(long signDuration) {
        this.signDuration = signDuration;
        storeInfoOnly();
    }

    public long getGroupDuration() {
        return groupDuration;
    }

    public void setGroupDuration(long groupDuration) {
        this.groupDuration = groupDuration;
        storeInfoOnly();
    }

    @Override
    public String toString() {
        // The text leaves out the timestamp, the durations, the pangting sign, appRouter, isFirst
        // and the first-entry mark.
        return "StepInfo{courseId=" + courseId + ", lessonId=" + lessonId + ", liveRoomId=" + liveRoomId
                + ", traceId=" + traceId + ", from=" + from + ", guestMode=" + guestMode + ", mixRoom=" + mixRoom
                + ", liveStage=" + liveStage + ", reEnter=" + isReEnter + ", switch=" + switchBean + "}";
    }
}
