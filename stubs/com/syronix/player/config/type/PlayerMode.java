/* Stand-in for the stream player engine (not rebuilt): how a stream is pushed or pulled. */
package com.syronix.player.config.type;

public enum PlayerMode {
    RTC_LIVE,
    RTC_MEETING
}
