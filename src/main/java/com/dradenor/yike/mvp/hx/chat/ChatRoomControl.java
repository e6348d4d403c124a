/*
 * Extends PluginData with assistant info, interval and word-count values, the owner label id,
 * label URL lookup and full-screen state, plus callbacks for opening or closing chat and starting
 * or stopping recording.
 */
package com.dradenor.yike.mvp.hx.chat;

import com.baidu.homework.livecommon.baseroom.model.AssistantInfo;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;

public interface ChatRoomControl extends PluginData {
    AssistantInfo getAssistantInfo();

    long getChatInterCval();

    int getChatWordCount();

    int getOwnerLabelId();

    boolean isFullScreen();

    void onCloseChat();

    void onOpenChat();

    void onStartRecord();

    void onStopRecord();

    String queryLabelUrl(long j);
}
