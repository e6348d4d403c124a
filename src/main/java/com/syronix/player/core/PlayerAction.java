package com.syronix.player.core;

/** What a player was just told to do. */
public enum PlayerAction {
    PLAY,
    PAUSE,
    RESUME,
    SEEK
}
