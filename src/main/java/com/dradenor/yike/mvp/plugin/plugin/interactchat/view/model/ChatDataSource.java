/*
 * Declares a chat data contract in which each getter of the first group either forwards to a
 * second-named getter or returns a fixed default. An implementer can override whichever name it
 * answers to, and callers still read the first name. Anything left unoverridden answers 0, an
 * empty list, null or an empty string.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model;

import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractEmojiChatView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView;

import java.util.ArrayList;

public interface ChatDataSource {
    default long getRoomId(){return getClassId();}
    default long getLessonId(){return getUserId();}
    /**
     * Falls through to getTextInfos, which builds a fresh ArrayList on every call, so the default
     * list is never shared; getEmojiList works the same way.
     */
    default ArrayList<ChatTextInfo> getTextList(){return getTextInfos();}
    default ArrayList<ChatEmojiItem> getEmojiList(){return getEmojiItems();}
    default int getMaxCount(){return getChatWordCount();}
    default long getStartTime(){return getChatInterval();}
    default long getDuration(){return getTeacherUid();}
    default int getStatus(){return getCanTalk();}
    /**
     * Has no forwarding target, so callers must handle null unless an implementer overrides it;
     * getEmojiChatInfo behaves the same.
     */
    default InteractHotChatView.HotChatConfigure getHotChatInfo(){return null;}
    default int getUserType(){return getLabelId();}
    default InteractEmojiChatView.EmojiChatConfigure getEmojiChatInfo(){return null;}
    default int getInterval(){return  0;}
    default long getDelay(){return  0;}
    default int getRetryCount(){return  0;}
    default String getTitle(){return  "";}

    /* The names the bubble's data source answers under (room id, lesson id, …, label id). */
    default long getClassId(){return 0;}
    default long getUserId(){return 0;}
    default ArrayList<ChatTextInfo> getTextInfos(){return new ArrayList<>();}
    default ArrayList<ChatEmojiItem> getEmojiItems(){return new ArrayList<>();}
    default int getChatWordCount(){return 0;}
    default long getChatInterval(){return 0;}
    default long getTeacherUid(){return 0;}
    default int getCanTalk(){return 0;}
    default int getLabelId(){return 0;}
}
