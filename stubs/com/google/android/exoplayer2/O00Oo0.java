// Stand-in for com.google.android.exoplayer2.SimpleExoPlayer under its obfuscated name: a Player
// (PlayerView can show it) that hands every call on to a real ExoPlayer, with the obfuscated names
// the callers use; O000000o_2 is its Builder.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.O000OOOo;
import com.google.android.exoplayer2.util.O0000o;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class O00Oo0 extends ForwardingPlayer {
    private final ExoPlayer player;
    private final Map<Object, List<Player.Listener>> listeners = new HashMap<>();

    O00Oo0(ExoPlayer player) {
        super(player);
        this.player = player;
    }

    /** setPlayWhenReady */
    public void O000000o(boolean playWhenReady) {
        setPlayWhenReady(playWhenReady);
    }

    /** getPlayWhenReady */
    public boolean O0000oO0() {
        return getPlayWhenReady();
    }

    /** prepare */
    public void O0000o() {
        prepare();
    }

    /** play */
    public void u_() {
        play();
    }

    /** pause */
    public void O00000Oo() {
        pause();
    }

    /** stop */
    public void O00000oo() {
        stop();
    }

    /** stop(reset): a reset also drops the media items */
    public void O00000o0(boolean reset) {
        stop();
        if (reset) {
            clearMediaItems();
        }
    }

    /** release */
    public void O000OO0o() {
        release();
        listeners.clear();
    }

    /** seekTo */
    public void O000000o(long positionMs) {
        seekTo(positionMs);
    }

    /** getCurrentPosition */
    public long O00oOooO() {
        return getCurrentPosition();
    }

    /** getDuration */
    public long O0000ooo() {
        return getDuration();
    }

    /** getPlaybackParameters */
    public Parameters O0000oOo() {
        return new Parameters(getPlaybackParameters());
    }

    /** setMediaItem */
    public void O000000o(O000o000 mediaItem) {
        setMediaItem(mediaItem.mediaItem);
    }

    /** setMediaSource */
    public void O000000o(O000OOOo mediaSource) {
        player.setMediaSource(mediaSource.toMediaSource());
    }

    /** addAnalyticsListener */
    public void O000000o(O0000o logger) {
        player.addAnalyticsListener(logger);
    }

    /** addListener(EventListener) */
    public void O000000o(final O00O0o00.O00000Oo_2 listener) {
        add(listener, new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                listener.O00000Oo(playbackState);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                listener.O000000o(new O000O0OO(error));
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                listener.O00000o(isPlaying);
            }
        });
    }

    /** addAudioListener (none of its events is used) */
    public void O000000o(com.google.android.exoplayer2.audio.O0000OOo listener) {
    }

    /** addVideoListener */
    public void O000000o(final com.google.android.exoplayer2.video.O0000o listener) {
        add(listener, new Player.Listener() {
            @Override
            public void onRenderedFirstFrame() {
                listener.v_();
            }
        });
    }

    /** removeListener */
    public void O00000Oo(Object listener) {
        List<Player.Listener> added = listeners.remove(listener);
        if (added != null) {
            for (Player.Listener l : added) {
                removeListener(l);
            }
        }
    }

    private void add(Object key, Player.Listener listener) {
        List<Player.Listener> added = listeners.get(key);
        if (added == null) {
            added = new ArrayList<>();
            listeners.put(key, added);
        }
        added.add(listener);
        addListener(listener);
    }

    /** PlaybackParameters: O00000Oo = speed */
    public static final class Parameters {
        public final float O00000Oo;

        Parameters(PlaybackParameters parameters) {
            this.O00000Oo = parameters.speed;
        }
    }

    /** Builder: O000000o() = build */
    public static final class O000000o_2 {
        private final ExoPlayer.Builder builder;

        public O000000o_2(Context context) {
            builder = new ExoPlayer.Builder(context);
        }

        public O00Oo0 O000000o() {
            return new O00Oo0(builder.build());
        }
    }
}
