/*
 * Extends PluginData with one method that returns the parent FrameLayout.
 */
package com.dradenor.yike.mvp.playback.plugin.zgk;

import android.widget.FrameLayout;

import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;

public interface ZgkPluginView extends PluginData {
    FrameLayout getParentView();
}
