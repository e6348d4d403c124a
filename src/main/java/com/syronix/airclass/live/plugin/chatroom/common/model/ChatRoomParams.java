/*
 * Builds the full input of a live room's chat in one constructor call. The first five arguments go
 * to ChatRoomInputData, and the rest fill both the fields declared here and inherited ones such as
 * teacherUid, hotWords, conventionTxt, classId and source.
 */
package com.syronix.airclass.live.plugin.chatroom.common.model;

import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.PluginType;
import com.syronix.airclass.live.plugin.chatroom.room.core.ChatRoomInputData;

import java.util.ArrayList;

/**
 * The chat room of a live room: besides the room, the chat switches and the node the class is in.
 */
public class ChatRoomParams extends ChatRoomInputData {

    public int shutupStatus;
    public int chatSwitch;
    public int chatWordCount;
    /**
     * Marked transient, so serialization that honours the keyword leaves the node out.
     */
    public transient Lessonstatus.NodeData nodeData;
    public int isNewStudent;
    public int isFocusStudent;
    public int chatInterval;
    public long groupId;
    public long startTime;
    /**
     * Not taken by the constructor; it stays 0 unless set afterwards.
     */
    public long userId;

    public ChatRoomParams(LiveBaseActivity activity, long courseId, long lessonId, PluginType type, long liveRoomId,
                          int shutupStatus, long teacherUid, int chatSwitch, int chatWordCount, ArrayList<String> hotWords,
                          String conventionTxt, Lessonstatus.NodeData nodeData, int isNewStudent, int isFocusStudent,
                          int chatInterval, long classId, long groupId, long startTime, int source) {
        super(activity, courseId, lessonId, type, liveRoomId);
        this.shutupStatus = shutupStatus;
        this.teacherUid = teacherUid;
        this.chatSwitch = chatSwitch;
        this.chatWordCount = chatWordCount;
        // A null list keeps whatever hotWords the superclass already holds instead of storing
        // null.
        if (hotWords != null) {
            this.hotWords = hotWords;
        }
        // Null becomes an empty string, so readers can use the text without a null check.
        this.conventionTxt = conventionTxt == null ? "" : conventionTxt;
        this.nodeData = nodeData;
        this.isNewStudent = isNewStudent;
        this.isFocusStudent = isFocusStudent;
        this.chatInterval = chatInterval;
        this.classId = classId;
        this.groupId = groupId;
        this.startTime = startTime;
        this.source = source;
    }
}
