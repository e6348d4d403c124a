// Stand-in for com.google.android.exoplayer2.Player under its obfuscated name: its listener types.
// O00000Oo(state) = onPlaybackStateChanged, O000000o(error) = onPlayerError,
// O00000o(isPlaying) = onIsPlayingChanged; O00Oo0 hands the real player's events to them.
package com.google.android.exoplayer2;

public interface O00O0o00 {
    /** Player.EventListener */
    interface O00000Oo_2 {
        default void O00000Oo(int playbackState) {
        }

        default void O000000o(O000O0OO error) {
        }

        default void O00000o(boolean isPlaying) {
        }
    }

    /** Player.Listener */
    interface O00000o_2 extends O00000Oo_2 {
    }
}
