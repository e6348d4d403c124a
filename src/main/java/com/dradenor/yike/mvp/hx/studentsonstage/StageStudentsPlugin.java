package com.dradenor.yike.mvp.hx.studentsonstage;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;

/**
 * Parameters for the stage plugin beyond the base: the parent container, the on-stage student's
 * uid and the status manager.
 */
public class StageStudentsPlugin extends PluginParams {
    private ViewGroup container;
    /**
     * This is public and not final, so callers can update the on-stage uid after construction.
     */
    public long stageUid;
    private UserStatusManager userStatusManager;
    /** The lesson and course of the room, and its live room, as the rooms pass them in. */
    public long lessonId;
    public long courseId;
    public long roomId;

    /**
     * 构造方法
     *
     * @param tActivity    对应activity 必须是LiveBaseActivity及其子类
     * @param container    插件父容器
     * @param roomId       房间号
     * @param classId      课程id
     */
    public StageStudentsPlugin(LiveBaseActivity tActivity, ViewGroup container, long roomId, long classId, long stageUid, UserStatusManager statusManager) {
        super(tActivity, roomId, classId);
        this.stageUid = stageUid;
        this.lessonId = roomId;
        this.courseId = classId;
        this.roomId = stageUid;
        this.container = container;
        userStatusManager = statusManager;
    }

    public ViewGroup getContainer() {
        return container;
    }
}
