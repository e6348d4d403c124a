/*
 * Fills every mic session field of the base presenter in one constructor call from the room's
 * data.
 */
package com.syronix.airclass.live.plugin.mic.model;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.streamplayer.StreamPlayer;
import com.syronix.airclass.live.plugin.base.PluginType;

/**
 * The mic session of a live room, built from the room's data.
 */
public class MicPresenter extends com.syronix.airclass.live.plugin.mic.base.MicPresenter {

    public MicPresenter(LiveBaseActivity activity, long lessonId, long courseId, int courseType, PluginType type,
                        long selfUid, long classId, StreamPlayer streamPlayer, String teacherUid, boolean splitScreen,
                        long roomId, String teacherAvatar) {
        super(activity, lessonId, courseId, type);
        this.courseType = courseType;
        this.selfUid = selfUid;
        this.classId = classId;
        this.streamPlayer = streamPlayer;
        // Null teacher uid and avatar become empty strings, matching the base defaults.
        this.teacherUid = teacherUid == null ? "" : teacherUid;
        this.splitScreen = splitScreen;
        this.roomId = roomId;
        this.teacherAvatar = teacherAvatar == null ? "" : teacherAvatar;
        // Tags derive from the ids, e.g. lessonId 77 and selfUid 5 give micTag mic_77 and
        // sessionTag 5.
        this.micTag = "mic_" + lessonId;
        this.sessionTag = String.valueOf(selfUid);
    }
}
