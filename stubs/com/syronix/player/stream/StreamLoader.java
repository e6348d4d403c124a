/* Stand-in for the stream player engine (not rebuilt): the host hooks as the stream side names them. */
package com.syronix.player.stream;

import com.syronix.player.engine.PlayerDelegate;

public interface StreamLoader extends PlayerDelegate {
}
