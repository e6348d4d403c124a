/*
 * Holds each lesson's room-entry data in the shared per-lesson store and keeps it current as the
 * class changes. Every read here goes through getValueForce, so a value that is not in memory is
 * loaded from disk. Each modify method loads the value, changes its fields in place and stores it
 * again, so the file matches memory. A non-null store also marks the lesson as the current room.
 */
package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.model.SwitchBean;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

import java.util.List;

/**
 * Each lesson's room-entry data ({@link TeachingInitroom}). Storing a lesson's data makes it the
 * lesson the user is in ({@link LiveContext#setCurrentRoom}).
 */
public class InitRoomCache extends BaseCache<TeachingInitroom> {
    private static final InitRoomCache INSTANCE = new InitRoomCache();

    private InitRoomCache() {
    }

    public static InitRoomCache getInstance() {
        return INSTANCE;
    }

    @Override
    public void storeValue(long courseId, long lessonId, TeachingInitroom value) {
        super.storeValue(courseId, lessonId, value);
        // A null value removes the lesson's entry from memory and from disk, and leaves the
        // current room unchanged.
        if (value != null) {
            LiveContext.getInstance().setCurrentRoom(courseId, lessonId);
        }
    }

    public TeachingInitroom getInitRoom(long courseId, long lessonId) {
        return getValueForce(courseId, lessonId);
    }

    public TeachingInitroom getInitroom(long courseId, long lessonId) {
        return getValueForce(courseId, lessonId);
    }

    public TeachingInitroom getInitRoomValue(long courseId, long lessonId) {
        return getValueForce(courseId, lessonId);
    }

    public TeachingInitroom getTeachingInitroom(long courseId, long lessonId) {
        return getValueForce(courseId, lessonId);
    }

    /** After a switch to another room: the current room and the student's group members. */
    public static void modifyBecauseChange(long courseId, long lessonId, SwitchBean switchBean,
                                           List<TeachingInitroom.StudentInfo.GroupInfos.UserListItem> users) {
        TeachingInitroom initroom = INSTANCE.getValueForce(courseId, lessonId);
        // Without stored data there is nothing to change, and nothing is written.
        if (initroom == null) {
            return;
        }
        // The new room id is taken only when it is positive, and a null users list keeps the old
        // group list.
        if (switchBean != null && switchBean.toLiveRoomId > 0 && initroom.courseInfo != null) {
            initroom.courseInfo.curLiveRoomId = switchBean.toLiveRoomId;
        }
        if (users != null && initroom.studentInfo != null && initroom.studentInfo.groupInfos != null) {
            initroom.studentInfo.groupInfos.userList = users;
        }
        // Storing again writes the file and marks this lesson as the current room again.
        INSTANCE.storeValue(courseId, lessonId, initroom);
    }

    /** The student earned credit in class: it adds to the course score. */
    public static void modifyBecauseGetCredit(long courseId, long lessonId, int credit) {
        TeachingInitroom initroom = INSTANCE.getValueForce(courseId, lessonId);
        if (initroom != null && initroom.studentInfo != null) {
            // credit is added as given, so a negative value lowers the score.
            initroom.studentInfo.courseScore += credit;
            INSTANCE.storeValue(courseId, lessonId, initroom);
        }
    }
}
