/*
 * Plugin data whose implementers take a remote screenshot from a canvas string and report through
 * a PlayerCallback with a tag.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.config;

import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;
import com.syronix.player.callback.PlayerCallback;

public interface RemoteScreenCapture extends PluginData {
    public void takeRemoteScreenShot(String canvas, PlayerCallback playerCallback, String tag);
}
