/* Stand-in for the stream player engine (not rebuilt): the push mode as the core side names it. */
package com.syronix.player.core.model;

public class PlayerMode extends com.syronix.player.stream.config.PlayerMode {
    public static final PlayerMode RTC_MEETING = new PlayerMode("RTC_MEETING");

    protected PlayerMode(String name) {
        super(name);
    }
}
