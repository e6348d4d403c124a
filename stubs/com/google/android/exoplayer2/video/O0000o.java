// Stand-in for com.google.android.exoplayer2.video.VideoListener under its obfuscated name:
// v_() = onRenderedFirstFrame.
package com.google.android.exoplayer2.video;

public interface O0000o {
    default void v_() {
    }
}
