/*
 * Carries the chat room's opening data for a recorded lesson: the base ChatRoomInputData fields
 * plus chat switches, the word limit, and the lesson's names, group, stage, start time and user.
 * It is Serializable through its parent.
 */
package com.syronix.airclass.live.plugin.chatroom.model.config;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.PluginType;
import com.syronix.airclass.live.plugin.chatroom.room.core.ChatRoomInputData;

import java.util.ArrayList;

/**
 * The chat room of a recorded lesson: the recorded class's names and times.
 */
public class ChatroomParams extends ChatRoomInputData {

    public int shutupStatus;
    public int chatSwitch;
    public int chatWordCount;
    public String courseName = "";
    public String lessonName = "";
    public long groupId;
    public long liveStage;
    public long startTime;
    public long userId;

    public ChatroomParams(LiveBaseActivity activity, long courseId, long lessonId, PluginType type, long liveRoomId,
                          int shutupStatus, long teacherUid, int chatSwitch, int chatWordCount, ArrayList<String> hotWords,
                          String conventionTxt, String courseName, String lessonName, long classId, long groupId,
                          long liveStage, long startTime, long userId, int source) {
        super(activity, courseId, lessonId, type, liveRoomId);
        this.shutupStatus = shutupStatus;
        // teacherUid, hotWords, conventionTxt, classId and source belong to the parent but are set
        // here, because the parent constructor takes only the activity, the ids, the type and the
        // room.
        this.teacherUid = teacherUid;
        this.chatSwitch = chatSwitch;
        this.chatWordCount = chatWordCount;
        // A null list keeps the parent's empty list, so hotWords is not null right after
        // construction.
        if (hotWords != null) {
            this.hotWords = hotWords;
        }
        // Null texts become "" so that readers of these fields can skip null checks.
        this.conventionTxt = conventionTxt == null ? "" : conventionTxt;
        this.courseName = courseName == null ? "" : courseName;
        this.lessonName = lessonName == null ? "" : lessonName;
        this.classId = classId;
        this.groupId = groupId;
        this.liveStage = liveStage;
        this.startTime = startTime;
        this.userId = userId;
        this.source = source;
    }
}
