package com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;

public class TeacherConcernPlugin extends PluginParams {

    public TeachingInitroom.StudentInfo.TeacherInfo teacherInfo;
    /** The lesson the plugin runs in (the service passes the live id as the third argument). */
    public long lessonId;

    /**
     * The first four arguments go straight to PluginParams. teacherInfo is stored as given,
     * without checks.
     */
    public TeacherConcernPlugin(LiveBaseActivity activity, long classId, long stuId, PluginType pluginType, TeachingInitroom.StudentInfo.TeacherInfo teacherInfo) {
        super(activity, classId, stuId, pluginType);
        this.teacherInfo = teacherInfo;
        this.lessonId = stuId;
    }
}
