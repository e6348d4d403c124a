/*
 * Starts a recorded stream on the player and keeps an estimate of its position in seconds. The
 * position is not read from the player: it is counted on the clock from the last start, seek or
 * resume. A main-thread ticker copies that count into currentPosition once a second while playing.
 * pause freezes the count, resume restarts it from the frozen value, and release stops both the
 * ticker and the player.
 */
package com.baidu.homework.player.stream;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dradenor.streamplayer.LivePlayer;
import com.dradenor.streamplayer.StreamPlayer;

/**
 * A recorded video played on the stream player, with the position the page saves and seeks
 * (currentPosition, in seconds, kept up to date every second while playing).
 */
public class PlayerWrapper {
    public int currentPosition;

    private final Activity activity;
    private final StreamPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    private boolean playing;
    /**
     * Together with positionAtResume, the clock's base: the position is positionAtResume plus the
     * whole seconds elapsed since resumedAt.
     */
    private long resumedAt;
    private int positionAtResume;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                currentPosition = positionNow();
                // Reposts itself only while playing, so pause and release end the chain by
                // clearing playing and removing the pending post.
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public PlayerWrapper(Activity activity, StreamPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    /** Player options: the teacher video's size, the log level and the decoder (1: hardware). */
    public static LivePlayer.Options createConfig(int avatarWidth, int avatarHeight, int logLevel, int hardDecode) {
        LivePlayer.Options options = new LivePlayer.Options();
        options.right_width = avatarWidth;
        options.right_height = avatarHeight;
        options.hw = hardDecode;
        return options;
    }

    public void start(String url, int positionSeconds) {
        // The URL is stored before the checks, so an empty URL also makes a later resume do
        // nothing.
        this.url = url;
        if (url == null || url.isEmpty() || player == null) {
            return;
        }
        player.startLive(url);
        currentPosition = Math.max(0, positionSeconds);
        resumeClock();
    }

    public void seekTo(int seconds) {
        currentPosition = Math.max(0, seconds);
        // While paused the new position is only recorded, and resume counts on from it.
        if (playing) {
            resumeClock();
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        currentPosition = positionNow();
        playing = false;
        handler.removeCallbacks(ticker);
    }

    public void resume() {
        if (playing || url == null || url.isEmpty()) {
            return;
        }
        resumeClock();
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getUrl() {
        return url;
    }

    public void release() {
        playing = false;
        handler.removeCallbacks(ticker);
        if (player != null) {
            player.stopLive();
            player.release();
        }
    }

    private void resumeClock() {
        positionAtResume = currentPosition;
        resumedAt = SystemClock.elapsedRealtime();
        playing = true;
        // Removing any pending tick first keeps a single ticker chain after repeated starts or
        // seeks.
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, 1000L);
    }

    private int positionNow() {
        if (!playing) {
            return currentPosition;
        }
        // Elapsed time is truncated to whole seconds: resumed at 30, then 2.7 s later, gives 32.
        return positionAtResume + (int) ((SystemClock.elapsedRealtime() - resumedAt) / 1000L);
    }
}
