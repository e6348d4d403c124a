/*
 * Plugin data exposing one action: asking the video room to exit.
 */
package com.dradenor.yike.mvp.video;

import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;

/**
 *
 * 描述：视频房间回调
 *
 */
public interface VideoRoomCallback extends PluginData {
    void exitRoom();
}
