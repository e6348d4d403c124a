package com.work.debugplugin.config.listener;

/** Opens a URL typed on the debug page. */
public interface UrlJumpHandler {
    void jump(String url);
}
