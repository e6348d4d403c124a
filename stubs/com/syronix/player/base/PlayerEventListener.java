/* Stand-in for the stream player engine (not rebuilt): a listener of the player's events. */
package com.syronix.player.base;

public interface PlayerEventListener extends com.syronix.player.stream.StreamLoader {
}
