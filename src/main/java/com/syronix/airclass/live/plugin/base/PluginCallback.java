package com.syronix.airclass.live.plugin.base;

/**
 * What a plugin may ask of the room that hosts it. Each plugin's listener interface extends this
 * one with the calls of that plugin.
 */
public interface PluginCallback {
}
