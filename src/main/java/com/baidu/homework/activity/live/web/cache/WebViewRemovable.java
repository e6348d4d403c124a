package com.baidu.homework.activity.live.web.cache;

/**
 * A page whose web view can be taken away while it is in the background (it rebuilds it when it
 * comes back).
 */
public interface WebViewRemovable {
    void remove();
}
