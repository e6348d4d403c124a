/*
 * Plugin callback type with a single method, exitLive.
 */
package com.dradenor.yike.screen.plugin.nextlive.switching;

import com.syronix.airclass.live.plugin.base.PluginCallback;

public interface LiveExitListener extends PluginCallback {
    void exitLive();
}
