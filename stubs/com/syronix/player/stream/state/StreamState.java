/* Stand-in for the stream player engine (not rebuilt): how far a pulled stream got. */
package com.syronix.player.stream.state;

public enum StreamState {
    IDLE, SUBSCRIBING, SUBSCRIBED, SUBSCRIBED_FIRST_FRAME, FAILED
}
