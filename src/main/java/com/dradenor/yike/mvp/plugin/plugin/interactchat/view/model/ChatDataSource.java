package com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model;

import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractEmojiChatView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView;

import java.util.ArrayList;

public interface ChatDataSource {
    long getRoomId();
    long getLessonId();
    ArrayList<ChatTextInfo> getTextList();
    ArrayList<ChatEmojiItem> getEmojiList();
    int getMaxCount();
    long getStartTime();
    long getDuration();
    int getStatus();
    /**
     * Optional settings: unless overridden, the configures are null, interval, delay and retry
     * count are 0, and the title is empty; callers must handle these.
     */
    default InteractHotChatView.HotChatConfigure getHotChatInfo(){return null;}
    int getUserType();
    default InteractEmojiChatView.EmojiChatConfigure getEmojiChatInfo(){return null;}
    default int getInterval(){return  0;}
    default long getDelay(){return  0;}
    default int getRetryCount(){return  0;}
    default String getTitle(){return  "";}
}
