package com.baidu.homework.livecommon;

import com.baidu.homework.common.ui.widget.HybridWebView;

import java.util.HashMap;

/**
 * What a live room offers to its web pages.
 */
public interface LiveRoomListener {

    void handleWebMessage(HybridWebView.WebViewCallback callback, int type);

    HashMap<String, Object> getRoomInfoMap();
}
