/* Stand-in for the player SDK (not rebuilt): what a player is used for, as the tag the SDK reports it under. */
package com.syronix.player.controller.type;

import com.syronix.player.controller.listener.ProgressListener;

public final class PlayerType {
    public static final ProgressListener LIVE = () -> "live";
    public static final ProgressListener PLAYBACK_VIDEO = () -> "playback_video";
    public static final ProgressListener PLAYBACK_ENGLISH_VIDEO = () -> "playback_english_video";
    public static final ProgressListener PLAYBACK_TEACHER = () -> "playback_teacher";
    public static final ProgressListener PLAYBACK_ENGLISH_TEACHER = () -> "playback_english_teacher";
    public static final ProgressListener PLAYBACK_HALF_TEACHER = () -> "playback_half_teacher";
    public static final ProgressListener UNKNOWN = () -> "unknown";

    private PlayerType() {
    }
}
