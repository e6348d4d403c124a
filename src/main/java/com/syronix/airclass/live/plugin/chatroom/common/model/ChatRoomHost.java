/*
 * Widens ChatRoomPresenter with the room-side queries and actions that a live room's chat relies
 * on, from ban state and switches to sending danmaku.
 */
package com.syronix.airclass.live.plugin.chatroom.common.model;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.baidu.homework.livecommon.side.FocusTeacherInfo;
import com.syronix.airclass.live.plugin.chatroom.room.core.ChatRoomPresenter;
import com.syronix.airclass.live.plugin.voicedanmu.model.DanmuMessage;

import java.util.ArrayList;

/**
 * What the chat room of a live room asks of the room.
 */
public interface ChatRoomHost extends ChatRoomPresenter {
    void showAndHide();

    boolean mediaViewIsEnabled();

    int getShutupStatus();

    void hideController();

    Courselessoncontent.ScorePrivilegeInfo getScorePrivilegeInfo();

    ArrayList<String> getHotWords();

    int getFocusSwitch();

    FocusTeacherInfo getFocusTeacherInfo();

    void sendDanmu(DanmuMessage message);

    int getConsultSwitch();

    void gotoCourseConsult();

    /**
     * The empty default lets a room ignore ban changes unless it overrides this.
     */
    @Override
    default void onShutStatusChange(long liveRoomId, int status) {
    }
}
