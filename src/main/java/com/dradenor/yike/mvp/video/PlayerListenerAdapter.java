package com.dradenor.yike.mvp.video;

import com.syronix.player.engine.PlayerListener;

/**
 * A player listener that does nothing with any event; a subclass overrides the events it needs.
 */
public abstract class PlayerListenerAdapter implements PlayerListener {
}
