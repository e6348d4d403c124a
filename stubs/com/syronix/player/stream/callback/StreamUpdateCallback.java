/* Stand-in for the stream player engine (not rebuilt): result of a request to switch a pushed or pulled stream. */
package com.syronix.player.stream.callback;

public interface StreamUpdateCallback {
    /** {@code code} 0 means the switch took effect. */
    void onResult(int code, String message);
}
