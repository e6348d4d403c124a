package com.syronix.player.core.mode;

/** How a stream player connects: watching a live stream, or taking part in an RTC meeting. */
public enum PlayerMode {
    LIVE,
    RTC_MEETING
}
