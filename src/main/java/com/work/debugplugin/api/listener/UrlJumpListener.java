package com.work.debugplugin.api.listener;

/** A URL typed on the debug page, to be opened by the app. */
public interface UrlJumpListener {
    void onJump(String url);
}
