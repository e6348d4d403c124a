package com.syronix.player.base;

/** The player actions, under the audio player's name; the same constants as the core ones. */
public final class PlayerAction {
    public static final com.syronix.player.core.PlayerAction PLAY = com.syronix.player.core.PlayerAction.PLAY;
    public static final com.syronix.player.core.PlayerAction PAUSE = com.syronix.player.core.PlayerAction.PAUSE;
    public static final com.syronix.player.core.PlayerAction RESUME = com.syronix.player.core.PlayerAction.RESUME;
    public static final com.syronix.player.core.PlayerAction SEEK = com.syronix.player.core.PlayerAction.SEEK;

    private PlayerAction() {
    }
}
