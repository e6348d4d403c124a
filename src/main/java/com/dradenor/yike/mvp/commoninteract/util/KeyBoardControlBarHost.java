/*
 * A PluginData that can also hide its control bar; LiveKeyBoardPlugin calls this before it shows
 * the keyboard.
 */
package com.dradenor.yike.mvp.commoninteract.util;

import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;

public interface KeyBoardControlBarHost extends PluginData {

    public void hideControlBar();
}
