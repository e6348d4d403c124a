/*
 * Supplies the FrameLayout that the playback mic plugin adds its overlay view into.
 */
package com.dradenor.yike.mvp.playback.plugin.micing;

import android.widget.FrameLayout;

import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;

/**
 * 连麦view的容器接口
 */
public interface VideoMicViewHost extends PluginData {
    FrameLayout getParentView();
}
