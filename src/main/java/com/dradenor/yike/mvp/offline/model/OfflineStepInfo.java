/*
 * Per-course, per-lesson record of a room entry. It holds the course and lesson ids, the live room
 * id, the room-entry timestamp and a trace id. Whenever one of these changes, it writes itself to
 * OfflineStepCache under the course and lesson ids. storeInfo stamps lastTime with the current
 * clock before saving, while storeInfoOnly saves without touching it.
 */
package com.dradenor.yike.mvp.offline.model;

import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.offline.repository.cache.OfflineStepCache;

import java.io.Serializable;

/**
 * 离线下载进入课程及房间信息
 * 按课程和章节存储
 */
public class OfflineStepInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each new record gets a trace id and is cached at once, because setTraceId ends in storeInfo.
     */
    public OfflineStepInfo(long courseId, long lessonId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        // Must follow the id assignments, because storeInfo uses courseId and lessonId as the
        // cache key; traceId's initializer has already run by this point.
        setTraceId();
    }
    /**
     * 进入教室的开始时间戳
     */
    private long enterRoomTimestamp;
    /**
     * 教室Id
     */
    private long liveRoomId;
    /**
     * 课程id
     */
    private long courseId;
    /**
     * 章节id
     */
    private long lessonId;
    /**
     * Wall-clock millis of the last storeInfo call; storeInfoOnly leaves it unchanged.
     */
    private long lastTime;
    private String traceId = "";

    public void setEnterRoomTimestamp(long enterRoomTimestamp) {
        Object[] objArr = new Object[1];
        objArr[0] = Long.valueOf(enterRoomTimestamp);
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 42020, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        EnterRoomStatistics.log("setEnterRoomTimestamp 初始化进教室开始时间，重置签到分组时长，重置第一次进教室为0");
        this.enterRoomTimestamp = enterRoomTimestamp;
        storeInfo();
    }

    public long getEnterRoomTimestamp() {
        return enterRoomTimestamp;
    }

    public long getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(long liveRoomId) {
        Object[] objArr = new Object[1];
        objArr[0] = Long.valueOf(liveRoomId);
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 42021, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.liveRoomId = liveRoomId;
        storeInfo();
    }

    public long getCourseId() {
        return courseId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setTraceId() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42022, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The id is the prefix in_ plus the current time string; each call replaces the old id and
        // saves the record.
        traceId = "in_" + TimeUtil.getTimeString();
        storeInfo();
    }

    public String getTraceId() {
        return traceId;
    }

    public void storeInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42023, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lastTime = System.currentTimeMillis();
        // Because of this order, the cached record already carries the new lastTime.
        storeInfoOnly();
    }

    public void storeInfoOnly() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42024, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A record built for the same course and lesson is stored under the same key.
        OfflineStepCache.getInstance().storeValue(courseId, lessonId, this);
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42025, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "OfflineStepInfo:" +
                "courseId=" + courseId +
                ", lessonId=" + lessonId;
    }
}
