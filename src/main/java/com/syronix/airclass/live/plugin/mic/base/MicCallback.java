package com.syronix.airclass.live.plugin.mic.base;

import android.view.View;
import android.widget.FrameLayout;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;

/**
 * What the mic plugin asks of its room.
 */
public interface MicCallback {

    void addSplitScreenHandsView(View view);

    Courselessoncontent.ScorePrivilegeInfo getPrivilegeInfo();

    FrameLayout getMicMemberViewParentView();

    /** A mic session ended; isTeacher when the teacher ended it. */
    void finishMic(boolean isTeacher);

    /** The teacher ended the mic mode of the session with this id. */
    default void finishMic(String sessionId) {
        finishMic(true);
    }

    void privilegeChange(int status);

    void closeLowestLevel(boolean isTeacher);

    String getStreamUrl();

    boolean judgeIsLogout();

    int getLessonStatus();
}
