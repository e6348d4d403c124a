package com.syronix.player.common;

/**
 * Space kept free around the video (of the main and, for a dual player, the second view), as the
 * player's common API names it.
 */
public class PlayerPadding extends com.syronix.player.model.PlayerPadding {
    public PlayerPadding(boolean dual, Insets main, Insets sub) {
        super(dual, main, sub);
    }

    public static class Insets extends com.syronix.player.model.PlayerPadding.Insets {
        public Insets(int left, int top, int right, int bottom) {
            super(left, top, right, bottom);
        }
    }
}
