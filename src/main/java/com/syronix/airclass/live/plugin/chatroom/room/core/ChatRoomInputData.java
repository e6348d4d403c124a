package com.syronix.airclass.live.plugin.chatroom.room.core;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.PluginType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a chat room is opened with; it travels in the fragment's arguments, so the activity is not
 * kept with it.
 */
public class ChatRoomInputData implements Serializable {

    public transient LiveBaseActivity mActivity;
    public PluginType mType;
    public long courseId;
    public long lessonId;
    public long liveRoomId;
    public long teacherUid;
    public long classId;
    public ArrayList<String> hotWords = new ArrayList<>();
    public String conventionTxt = "";
    /** 0 for a live room, 1 and 2 for the other sources that open the chat. */
    public int source;

    public ChatRoomInputData(LiveBaseActivity activity, long courseId, long lessonId, PluginType type, long liveRoomId) {
        this.mActivity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.mType = type;
        this.liveRoomId = liveRoomId;
    }
}
