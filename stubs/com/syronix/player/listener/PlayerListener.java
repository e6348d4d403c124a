/* Stand-in for the stream player engine (not rebuilt): the player listener as the listener side names it. */
package com.syronix.player.listener;

import com.syronix.player.stream.StreamListener;

public interface PlayerListener extends StreamListener {
    default void onError(int code, String message, int extra) {}

    default void onPlayFail(int code, String streamId) {}
}
