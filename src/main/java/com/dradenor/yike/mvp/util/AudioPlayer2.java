/*
 * Plays a list of audio URLs one after another with ExoPlayer and reports the end of the list, or
 * a playback error, to an optional listener. The constructor builds the player, wraps each URL in
 * a progressive media source, joins them into one concatenated source, prepares it and registers
 * this object as the player's listener, so loading starts before play() is called. When the player
 * reaches its ended state, this object notifies the listener and releases itself. After release
 * the player field is null and play() only logs. An error notifies and logs but does not release
 * the player.
 */
package com.dradenor.yike.mvp.util;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AudioPlayer2 implements Player.Listener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final AudioPlayer2.Companion Companion;
    private final static Logger LOG;
    private Context context;
    /**
     * Null once release() has run; every use checks it first.
     */
    private ExoPlayer player;
    /**
     * May be null; both places that call it check for null first.
     */
    private AudioPlayer2.PlaybackListener callback;

    /**
     * audioUrls must be non-null, and the check throws at once if it is not; an empty array loops
     * zero times and yields a source with no items.
     */
    public AudioPlayer2(Context context, String[] audioUrls, AudioPlayer2.PlaybackListener callback) {
        super();
        Intrinsics.checkNotNullParameter(audioUrls, "audioUrls");
        this.context = context;
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this.context);
        this.player = builder.build();
        this.callback = callback;
        // Each URL becomes one child of this source in array order, so for {a, b} the player plays
        // a and then b.
        com.google.android.exoplayer2.source.ConcatenatingMediaSource concatenatedSource = new com.google.android.exoplayer2.source.ConcatenatingMediaSource();
        // One data source factory is shared by every per-URL media source built in the loop.
        com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory =
                new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this.context, "exoplayer-demo");
        int index = 0;
        int count = audioUrls.length;

        while (index < count) {
            String url = audioUrls[index];
            MediaItem mediaItem = MediaItem.fromUri(url);
            Intrinsics.checkNotNullExpressionValue(mediaItem, "fromUri(url)");
            com.google.android.exoplayer2.upstream.DataSource.Factory upstreamFactory =
                    dataSourceFactory;
            com.google.android.exoplayer2.source.ProgressiveMediaSource mediaSource =
                    (new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(upstreamFactory)).createMediaSource(mediaItem);
            Intrinsics.checkNotNullExpressionValue(mediaSource, "Factory(dataSourceFactor\u2026ateMediaSource(mediaItem)");
            concatenatedSource.addMediaSource(mediaSource);
            ++index;
        }

        // Setting the source, preparing and attaching the listener here means loading begins at
        // construction time, before play() is called.
        if (this.player != null)
            this.player.setMediaSource(concatenatedSource);
        if (this.player != null)
            this.player.prepare();
        if (this.player != null)
            this.player.addListener(this);
    }

    // Default-argument constructor: bit 4 of mask drops the callback.
    public AudioPlayer2(Context context, String[] audioUrls, PlaybackListener callback, int mask, DefaultConstructorMarker marker) {
        // With mask 4 the callback is null, so the ended and error events are only logged.
        this(context, audioUrls, (mask & 4) != 0 ? null : callback);
    }

    /**
     * Starts or resumes the prepared list; after release() the player is null, so only the log
     * line runs.
     */
    public final void play() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50525, new Class[0], void.class).isSupported) {
            return;
        }
        if (this.player != null)
            this.player.play();

        LOG.e("play", "开始播放");
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(playbackState)}, this, changeQuickRedirect, false, 50526,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        Player.Listener.super.onPlaybackStateChanged(playbackState);
        // 4 is Player.STATE_ENDED, reached when the whole concatenated list has finished; the
        // listener hears onFinished before release() drops the player.
        if (playbackState == 4) {
            if (this.callback != null)
                this.callback.onFinished();

            LOG.e("onPlaybackStateChanged", "播放结束");
            // Releasing here means this instance cannot play again; replaying needs a new
            // AudioPlayer2.
            this.release();
        }

    }

    @Override
    public void onPlayerError(PlaybackException error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 50527,
                new Class[]{PlaybackException.class}, void.class).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(error, "error");
        Player.Listener.super.onPlayerError(error);
        if (this.callback != null)
            this.callback.onError();

        LOG.e("onPlayerError", "播放错误, err: " + error.getMessage());
    }

    /**
     * The first call removes the listener, stops and releases the player, then nulls it; later
     * calls find null and do nothing. Any Throwable from these steps is swallowed before the field
     * is nulled.
     */
    public final void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50528, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            if (this.player != null) {
                if (this.player != null)
                    this.player.removeListener(this);

                if (this.player != null)
                    this.player.stop();

                if (this.player != null)
                    this.player.release();
                this.player = null;
            }
        } catch (Throwable e) {
            // release failures are ignored
        }
    }

    static {
        Companion = new AudioPlayer2.Companion((DefaultConstructorMarker) null);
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

    /**
     * onFinished fires when the list ends, just before the player is released; onError may fire
     * for each playback error.
     */
    public interface PlaybackListener {
        void onFinished();
        void onError();
    }
}
