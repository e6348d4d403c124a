/* Stand-in for the player SDK (not rebuilt): its global settings, and the sources a video can come from. */
package com.syronix.player.config;

public final class PlayerConfig {
    public static final Companion Companion = new Companion();
    private static final PlayerConfig INSTANCE = new PlayerConfig();

    /** Playback goes on from the last position when the room is reloaded. */
    private boolean continuePlay;

    private PlayerConfig() {
    }

    public void setContinuePlay(boolean continuePlay) {
        this.continuePlay = continuePlay;
    }

    public static final class Companion {
        private Companion() {
        }

        public PlayerConfig getInstance() {
            return INSTANCE;
        }
    }

    public enum VideoSource {
        LIVE, PLAYBACK_VIDEO, PLAYBACK_ENGLISH_VIDEO, PLAYBACK_TEACHER, PLAYBACK_ENGLISH_TEACHER, PLAYBACK_HALF_TEACHER, UNKNOWN
    }
}
