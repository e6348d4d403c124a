/*
 * Lets the host decide how to leave or reset the room.
 */
package com.dradenor.yike.mvp.plugin.plugin.exitroom.model;

import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;

public interface ExitRoomCallback extends PluginData{
    void exitRoom();
    void resetRoom();
}
