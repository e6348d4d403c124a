/* Stand-in for the stream player engine (not rebuilt): the host hooks the engine may call back; it calls none here. */
package com.syronix.player.engine;

public interface PlayerDelegate {
}
