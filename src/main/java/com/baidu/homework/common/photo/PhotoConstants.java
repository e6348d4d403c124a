package com.baidu.homework.common.photo;

/**
 * The kinds of photo the camera screen takes; the name travels as the "INPUT_PHOTO_ID" extra.
 */
public final class PhotoConstants {
    private PhotoConstants() {
    }

    public enum PhotoMode {
        /** A photo for a question (the default). */
        ASK,
        /** A photo that only needs the user's confirmation, no cropping. */
        ONLY_CAMERA_CONFIRM,
        /** A photo of a live-class answer. */
        LIVE_ANSWER
    }
}
