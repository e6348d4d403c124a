package com.syronix.player.core.mode;

/**
 * How a stream player connects: watching a live stream, or taking part in an RTC meeting. The
 * most derived of the player's mode names, so a mode from here fits wherever the player side
 * ({@code core.model}, {@code stream.config}, {@code engine.model}) wants one.
 */
public class PlayerMode extends com.syronix.player.core.model.PlayerMode {
    public static final PlayerMode LIVE = new PlayerMode("LIVE");
    public static final PlayerMode RTC_LIVE = new PlayerMode("RTC_LIVE");
    public static final PlayerMode RTC_MEETING = new PlayerMode("RTC_MEETING");

    protected PlayerMode(String name) {
        super(name);
    }
}
