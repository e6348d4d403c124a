package com.syronix.airclass.live.plugin.base;

/**
 * What a plugin presenter is given besides its data: the room's callbacks or the player's state.
 */
public interface PresenterArgs extends PluginState {
}
