// Stand-in for the stream engine SDK (native, not rebuilt): a pull stream. Its position runs with the clock
// while it plays; the media length is unknown (0).
package com.dradenor.zms.engine_stream;

import android.os.SystemClock;

import com.dradenor.zms.constants.PullStreamOptions;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

public class ZmsEngineInputStream {
    private static final long TICK_MS = 500L;

    private final ZmsEngine engine;
    private PullStreamOptions options;
    private boolean started;
    private boolean playing;
    private boolean muted;
    private long positionMs;
    private long playingSince;
    private float speed = 1f;
    private ZmsEngineStreamDefinition definition = ZmsEngineStreamDefinition.DEFINITION_AUTO;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                engine.event.onCurrentPositionCallBack(engine, ZmsEngineInputStream.this, getCurrentPosition(), 0);
                engine.main.postDelayed(this, TICK_MS);
            }
        }
    };

    ZmsEngineInputStream(ZmsEngine engine, PullStreamOptions options) {
        this.engine = engine;
        this.options = options;
        this.positionMs = options == null ? 0 : Math.max(0, options.startPos);
    }

    public synchronized void start() {
        boolean first = !started;
        started = true;
        play();
        if (first) {
            engine.post(() -> engine.event.onInputStreamConnected(engine, this));
            engine.post(() -> engine.event.onInputStreamFirstFrame(engine, this));
        }
    }

    public synchronized void updateOptions(PullStreamOptions newOptions) {
        options = newOptions;
        positionMs = newOptions == null ? 0 : Math.max(0, newOptions.startPos);
        playingSince = SystemClock.elapsedRealtime();
    }

    public synchronized void pause() {
        positionMs = getCurrentPosition();
        playing = false;
        engine.main.removeCallbacks(ticker);
    }

    public synchronized void resume() {
        if (started) {
            play();
        }
    }

    public synchronized void stop() {
        pause();
        started = false;
    }

    public synchronized void seekTo(long position) {
        engine.post(() -> engine.event.onPreSeek(engine, this, position));
        positionMs = Math.max(0, position);
        playingSince = SystemClock.elapsedRealtime();
        engine.post(() -> engine.event.onSeekCompleted(engine, this));
    }

    public synchronized void switchDefinition(ZmsEngineStreamDefinition newDefinition) {
        definition = newDefinition;
    }

    public synchronized void setSpeed(float newSpeed) {
        positionMs = getCurrentPosition();
        playingSince = SystemClock.elapsedRealtime();
        speed = newSpeed;
    }

    public synchronized void mutePullAudio(boolean mute) {
        muted = mute;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return 0;
    }

    public synchronized long getCurrentPosition() {
        if (!playing) {
            return positionMs;
        }
        return positionMs + (long) ((SystemClock.elapsedRealtime() - playingSince) * speed);
    }

    /** Difference to network time: none here. */
    public long getNtpOffset() {
        return 0;
    }

    private void play() {
        if (!playing) {
            playing = true;
            playingSince = SystemClock.elapsedRealtime();
            engine.main.postDelayed(ticker, TICK_MS);
        }
    }
}
