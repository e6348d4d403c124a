package com.syronix.player.controller.config;

/** What a player plays: ordinary content, or an ad (not counted as lesson progress). */
public enum PlayerType {
    DEFAULT,
    AD;

    /** The tag the engine reports this player's statistics under. */
    public String getTag() {
        return name().toLowerCase(java.util.Locale.US);
    }
}
