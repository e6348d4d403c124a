package com.dradenor.yike.mvp.util;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.O00O0o00;
import com.google.android.exoplayer2.O00Oo0;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import O00000Oo.O00000oo.O00000Oo.Intrinsics;

public final class AudioPlayer2 implements O00O0o00.O00000o_2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final AudioPlayer2.Companion Companion;
    private final static Logger LOG;
    private Context context;
    private O00Oo0 player;
    private AudioPlayer2.PlaybackListener callback;

    public AudioPlayer2(Context context, String[] audioUrls, AudioPlayer2.PlaybackListener callback) {
        super();
        Intrinsics.O00000oO(audioUrls, "audioUrls");
        this.context = context;
        O00Oo0.O000000o_2 builder = new O00Oo0.O000000o_2(this.context);
        this.player = builder.O000000o();
        // callback may be null. Every use of it below is null-checked.
        this.callback = callback;
        com.google.android.exoplayer2.source.O0000Oo concatenatedSource = new com.google.android.exoplayer2.source.O0000Oo();
        com.google.android.exoplayer2.O0000O0o.O000O0o dataSourceFactory =
                new com.google.android.exoplayer2.O0000O0o.O000O0o(this.context, "exoplayer-demo");
        // Each URL gets its own media source, added in array order. An empty array adds nothing.
        int index = 0;
        int count = audioUrls.length;

        while (index < count) {
            String url = audioUrls[index];
            MediaItem mediaItem = MediaItem.fromUri(url);
            Intrinsics.O00000o0(mediaItem, "fromUri(url)");
            com.google.android.exoplayer2.O0000O0o.O0000o00.O000000o_2 upstreamFactory =
                    (com.google.android.exoplayer2.O0000O0o.O0000o00.O000000o_2) dataSourceFactory;
            com.google.android.exoplayer2.source.O000o0 mediaSource =
                    (new com.google.android.exoplayer2.source.O000o0.Factory(upstreamFactory)).createMediaSource(mediaItem);
            Intrinsics.O00000o0(mediaSource, "Factory(dataSourceFactor\u2026ateMediaSource(mediaItem)");
            concatenatedSource.O000000o((com.google.android.exoplayer2.source.O000OOOo) mediaSource);
            ++index;
        }

        if (this.player != null)
            this.player.O000000o((com.google.android.exoplayer2.source.O000OOOo) concatenatedSource);
        // The player is only built once the whole source list has been assembled.
        if (this.player != null)
            this.player.O0000o();
        if (this.player != null)
            this.player.O000000o((O00O0o00.O00000o_2) this);
    }

    // Default-argument constructor: bit 4 of mask drops the callback.
    public AudioPlayer2(Context context, String[] audioUrls, PlaybackListener callback, int mask, DefaultConstructorMarker marker) {
        this(context, audioUrls, (mask & 4) != 0 ? null : callback);
    }

    public final void play() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50525, new Class[0], void.class).isSupported) {
            return;
        }
        // After release, player is null, so play does nothing. A finished or released instance
        // cannot be played again; a new AudioPlayer2 is needed.
        if (this.player != null)
            this.player.u_();

        LOG.e("play", "开始播放");
    }

    @Override
    public void O00000Oo(int playbackState) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(playbackState)}, this, changeQuickRedirect, false, 50526,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        O00O0o00.O00000o_2.super.O00000Oo(playbackState);
        // State 4 is the only one acted on. onFinished runs before release, so the callback can
        // still see this instance before the player is dropped.
        if (playbackState == 4) {
            if (this.callback != null)
                this.callback.onFinished();

            LOG.e("onPlaybackStateChanged", "播放结束");
            this.release();
        }

    }

    @Override
    public void O000000o(com.google.android.exoplayer2.O000O0OO error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 50527,
                new Class[]{com.google.android.exoplayer2.O000O0OO.class}, void.class).isSupported) {
            return;
        }
        Intrinsics.O00000oO(error, "error");
        O00O0o00.O00000o_2.super.O000000o(error);
        // The error path only notifies and logs. It does not release, so the owner must call
        // release to free the player.
        if (this.callback != null)
            this.callback.onError();

        LOG.e("onPlayerError", "播放错误, err: " + error.getMessage());
    }

    /**
     * Throwables during teardown are swallowed. After a successful first call, player is null and
     * later calls do nothing.
     */
    public final void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50528, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            if (this.player != null) {
                if (this.player != null)
                    this.player.O00000Oo((O00O0o00.O00000o_2) this);

                if (this.player != null)
                    this.player.O00000oo();

                if (this.player != null)
                    this.player.O000OO0o();
                this.player = null;
            }
        } catch (Throwable e) {
            // release failures are ignored
        }
    }

    static {
        Companion = new AudioPlayer2.Companion((DefaultConstructorMarker) null);
        // One logger is shared by all instances, with the tag "ExoPlayer".
        LOG = new Logger("ExoPlayer", true);
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public interface PlaybackListener {
        void onFinished();
        void onError();
    }
}
