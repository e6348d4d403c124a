/*
 * Declares what the chat room of a recorded lesson reads from the player page and asks of it: the
 * ban state both as a number and as the restored chat status, hot words, the followed teacher, the
 * consult entry and score privileges, plus sending a danmaku. Through ChatRoomPresenter it also
 * hears of ban changes.
 */
package com.syronix.airclass.live.plugin.chatroom.model.config;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.side.TeacherInfo;
import com.syronix.airclass.live.plugin.chatroom.room.core.ChatRoomPresenter;
import com.syronix.airclass.live.plugin.voicedanmu.model.DanmuInfo;

import java.util.ArrayList;

/**
 * What the chat room of a recorded lesson asks of the player page.
 */
public interface ChatRoomCallback extends ChatRoomPresenter {
    void showAndHide();

    int getShutupStatus();

    Signalrestore.FeatureStatus.Chat getShutUp();

    ArrayList<String> getHotWords();

    int getFocusSwitch();

    TeacherInfo getFocusTeacherInfo();

    void sendDanmu(DanmuInfo info);

    int getConsultSwitch();

    void gotoCourseConsult();

    Courselessoncontent.ScorePrivilegeInfo getScorePrivilegeInfo();
}
