package com.syronix.player.action;

/** What a player was just told to do. */
public enum PlayerAction {
    PLAY,
    PAUSE,
    RESUME,
    SEEK
}
