/*
 * Stand-in for the native stream player engine: its log hook.
 */
package com.dradenor.streamplayer;

public class Util {

    /** Receives the player's log lines. */
    public interface WriteLogListener {
        void writeLog(int level, String tag, String message);
    }
}
