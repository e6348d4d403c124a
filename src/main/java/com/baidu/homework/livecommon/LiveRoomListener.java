package com.baidu.homework.livecommon;

import com.baidu.homework.common.ui.widget.HybridWebView;

import java.util.HashMap;

/**
 * What a live room offers to its web pages.
 */
public interface LiveRoomListener {

    void handleWebMessage(HybridWebView.WebViewCallback callback, int type);

    HashMap<String, Object> getRoomInfoMap();

    /** A page asks for the ad at this position; the answer goes back through the callback. */
    void dispatchAdEvent(int index, HybridWebView.WebViewCallback callback);

    /** A page reports the ad code (its size) for the ad at this position. */
    void dispatchAdCode(int adCode, int index);
}
