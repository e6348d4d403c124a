package com.syronix.airclass.live.plugin.danmu.danmuplugin;

import com.baidu.homework.common.net.model.v1.Submitmessage;
import com.syronix.airclass.live.plugin.chatroom.base.model.ChatRoomInput;

/**
 * The danmaku layer's presenter: who is sending, whether they may speak (0 yes, 1 and 2 banned),
 * and the results of sending.
 */
public interface AdxAdExchangeStatus {
    ChatRoomInput getInput();

    int getShutUpState();

    void onSendSuccess(Submitmessage result);

    void onSendFailed(String text);
}
