package com.baidu.homework.activity.live.base;

import com.baidu.homework.common.ui.widget.HybridWebView;

import java.util.HashMap;

/** A page hosting a room: what room plugins may ask of it beyond the page itself. */
public interface LiveRoomCallback {

    boolean isInteractEnabled();

    /** True while the page is not in the foreground. */
    boolean isPaused();

    /** Hands a web page's callback to the room, with a hint of what it is for. */
    void onWebViewCallback(HybridWebView.WebViewCallback callback, int hint);

    /** Room values (ids, room type) that web pages and reports read. */
    HashMap<String, Object> getRoomParams();

    void hideControlBar();
}
