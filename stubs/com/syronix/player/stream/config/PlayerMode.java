/* Stand-in for the stream player engine (not rebuilt): the push mode as the stream side names it. */
package com.syronix.player.stream.config;

public class PlayerMode extends com.syronix.player.engine.model.PlayerMode {
    public static final PlayerMode RTC_MEETING = new PlayerMode("RTC_MEETING");

    protected PlayerMode(String name) {
        super(name);
    }
}
