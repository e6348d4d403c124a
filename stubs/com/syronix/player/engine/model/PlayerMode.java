/* Stand-in for the stream player engine (not rebuilt): how the player pushes: live to the class, or as a meeting of peers. */
package com.syronix.player.engine.model;

public class PlayerMode {
    public static final PlayerMode RTC_MEETING = new PlayerMode("RTC_MEETING");

    public final String name;

    protected PlayerMode(String name) {
        this.name = name;
    }

    public boolean isMeeting() {
        return name.endsWith("MEETING");
    }

    @Override
    public String toString() {
        return name;
    }
}
