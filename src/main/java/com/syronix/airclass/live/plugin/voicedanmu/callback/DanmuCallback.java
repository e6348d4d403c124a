package com.syronix.airclass.live.plugin.voicedanmu.callback;

import android.view.ViewGroup;

import com.syronix.airclass.live.plugin.voicedanmu.DanmuChatPlugin;

/**
 * Where the danmaku layer goes, and who wants the plugin once it exists.
 */
public interface DanmuCallback {
    ViewGroup getContainer();

    default void onPluginCreated(DanmuChatPlugin plugin) {
    }

    default void onDanmuPluginReady(DanmuChatPlugin plugin) {
    }
}
