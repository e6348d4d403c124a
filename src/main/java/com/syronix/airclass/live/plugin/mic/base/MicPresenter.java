package com.syronix.airclass.live.plugin.mic.base;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.streamplayer.StreamPlayer;
import com.syronix.airclass.live.plugin.base.PluginType;

/**
 * Everything a mic session needs: the student, the room and teacher, and the player it talks
 * through.
 */
public class MicPresenter extends com.syronix.airclass.live.plugin.mic.core.MicPresenter {

    public long selfUid;
    public long roomId;
    public long classId;
    public int courseType;
    public StreamPlayer streamPlayer;
    public String teacherUid = "";
    public String teacherAvatar = "";
    public boolean isMicPrivileged;
    public boolean splitScreen;
    /** Tag of this mic session in the logs. */
    public String micTag = "";
    /** Second part of the session name the server knows the student's mic by. */
    public String sessionTag = "";

    public MicPresenter(LiveBaseActivity activity, long lessonId, long courseId, PluginType type) {
        super(activity, lessonId, courseId, type);
    }
}
