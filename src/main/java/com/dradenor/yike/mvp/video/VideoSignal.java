package com.dradenor.yike.mvp.video;

/**
 * The signal types of the video room under their older names.
 */
public final class VideoSignal {
    private VideoSignal() {
    }

    /** One media (courseware) signal of the room. */
    public static class MediaMessage extends com.dradenor.yike.mvp.video.message.MediaMessage {
    }

    /** Turns a status into 1 (on) or 0 (anything else). */
    public static class FlagConverter extends com.dradenor.yike.mvp.video.message.FlagConverter {
    }
}
