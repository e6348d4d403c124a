// Stand-in for the stream engine SDK (native, not rebuilt): receives the engine's current (server) time.
package com.dradenor.zms.callback;

public interface ICurrentTimeStampCallback {
    /** Milliseconds since the epoch. */
    void onResult(long timeStamp);
}
