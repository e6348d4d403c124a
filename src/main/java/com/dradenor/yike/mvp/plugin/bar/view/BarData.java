package com.dradenor.yike.mvp.plugin.bar.view;

import com.baidu.homework.livecommon.LiveContext;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;

/**
 * score's initializer is always overwritten by the constructor. type and pursuit go to
 * PluginParams and are also kept as lessonId and courseId.
 */
public class BarData extends PluginParams {
    public int score = 0;
    public String title;
    public long beginTime;
    public long endTime;
    public int mode;
    public boolean enabled;
    public long delay;
    public long duration;
    public String label;
    /** The room's enter type, and the course, lesson and student the bar is for. */
    public int roomType;
    public int classType;
    public long courseId;
    public long lessonId;
    public long studentId;
    public String courseName;
    public String labelTipsUrl;

    public BarData(LiveBaseActivity activity,
            int score,
            long type,
            long pursuit,
            String title,
            long begin,
            long end,
            int mode,
            boolean enabled,
            long delay,
            long duration,
            String label) {
        super(activity, type, pursuit);
        this.score = score;
        this.title = title;
        this.beginTime = begin;
        this.endTime = end;
        this.mode = mode;
        this.enabled = enabled;
        this.delay = delay;
        this.duration = duration;
        this.label = label;
        this.roomType = score;
        this.classType = score;
        this.lessonId = type;
        this.courseId = pursuit;
        this.studentId = LiveContext.getInstance().getUid();
        this.courseName = title;
        this.labelTipsUrl = label;
    }
}
