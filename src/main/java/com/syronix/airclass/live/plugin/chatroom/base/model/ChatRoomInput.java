/*
 * Plain holder of the sender's activity, course, lesson and class; the constructor sets those four
 * and leaves the student flags at 0 and newExtData empty, for callers to fill in afterwards.
 */
package com.syronix.airclass.live.plugin.chatroom.base.model;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * The student and class a chat message is sent from.
 */
public class ChatRoomInput {
    public LiveBaseActivity mActivity;
    public long mCourseId;
    public long mLessonId;
    public long mClassId;
    public long isNewStudent;
    public long isFoucusStudent;
    public String newExtData = "";

    public ChatRoomInput(LiveBaseActivity activity, long courseId, long lessonId, long classId) {
        this.mActivity = activity;
        this.mCourseId = courseId;
        this.mLessonId = lessonId;
        this.mClassId = classId;
    }
}
