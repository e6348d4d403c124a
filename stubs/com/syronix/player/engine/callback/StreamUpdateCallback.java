/* Stand-in for the stream player engine (not rebuilt): result of an update of a pushed or pulled stream. */
package com.syronix.player.engine.callback;

public interface StreamUpdateCallback {
    /** {@code errNo} 0 means the update took effect. */
    void onStreamUpdate(int errNo, String errMsg);
}
