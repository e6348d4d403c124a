package com.syronix.airclass.live.plugin.chatroom.view;

import android.view.View;

import com.baidu.homework.livecommon.baseroom.model.Signalrestore;

import org.json.JSONObject;

import java.util.List;

/**
 * The chat list of a chat room.
 */
public interface IChatView {
    View getView();

    void refresh();

    void onResume();

    void onPause();

    void onDestroy();

    /** A classmate arrived (small class). */
    void onArrivalNotice(JSONObject data);

    void onMuted(JSONObject data);

    void onUnmuted(JSONObject data);

    void updateMuteStatus(int status);

    void updateMuteStatus(Signalrestore.FeatureStatus.Chat chat);

    /** New chat lines, oldest first. */
    void onChatMessages(List<String> lines);
}
