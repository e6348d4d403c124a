package com.baidu.homework.livecommon.room.callback;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.BaseRoomData;

import java.util.HashMap;

/** A live room as its plugins and web pages see it: its data, its state and the page callbacks. */
public interface LiveRoomCallback {
    BaseRoomData getRoomData();

    boolean isRoomActive();

    HashMap<String, Object> getRoomInfo();

    void startAnswerAnim(HybridWebView.WebViewCallback webViewCallback, int callBackIndex);

    void getPluginData(int index, HybridWebView.WebViewCallback callback);

    void onSizeChanged(int width, int height);
}
