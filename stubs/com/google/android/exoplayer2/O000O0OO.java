// Stand-in for com.google.android.exoplayer2.ExoPlaybackException under its obfuscated name; it is
// a PlaybackException carrying the player's error.
package com.google.android.exoplayer2;

public class O000O0OO extends PlaybackException {
    public O000O0OO(PlaybackException error) {
        super(error.getMessage(), error.getCause(), error.errorCode);
    }
}
