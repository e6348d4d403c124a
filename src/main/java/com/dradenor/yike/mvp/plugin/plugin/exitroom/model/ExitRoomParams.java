/*
 * Bundles the activity and the lesson and course ids for the exit plugin, always tagged as the
 * MATH_LIVE type, plus the class group id.
 */
package com.dradenor.yike.mvp.plugin.plugin.exitroom.model;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;

/**
 * 退出教室初始化参数
 */
public class ExitRoomParams extends PluginParams {
    private final long groupId;

    public ExitRoomParams(LiveBaseActivity activity, long lessonId, long courseId, long groupId) {
        super(activity, lessonId, courseId, PluginType.MATH_LIVE);
        this.groupId = groupId;
    }
}
