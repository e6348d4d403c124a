package com.baidu.homework.activity.web.actions.audio;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the sounds web pages ask for, and lets the room pause, resume and stop all of them
 * together (e.g. while its own media plays).
 */
public final class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private final List<MediaPlayer> players = new ArrayList<>();
    private final List<MediaPlayer> paused = new ArrayList<>();

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /** Starts playing a sound (URL or file path); it is released when it ends. */
    public synchronized void play(String source) {
        MediaPlayer player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(this::release);
        player.setOnErrorListener((mp, what, extra) -> {
            release(mp);
            return true;
        });
        try {
            player.setDataSource(source);
            players.add(player);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            player.release();
        }
    }

    /** Pauses every sound that is playing. */
    public synchronized void pauseAudio() {
        for (MediaPlayer p : players) {
            if (isPlaying(p)) {
                p.pause();
                paused.add(p);
            }
        }
    }

    /** Resumes the sounds {@link #pauseAudio()} paused. */
    public synchronized void playAudio() {
        for (MediaPlayer p : paused) {
            if (players.contains(p)) {
                p.start();
            }
        }
        paused.clear();
    }

    /** Stops and releases every sound, then runs the callback (if any). */
    public void closeAll(Runnable onClosed) {
        synchronized (this) {
            for (MediaPlayer p : new ArrayList<>(players)) {
                release(p);
            }
        }
        if (onClosed != null) {
            onClosed.run();
        }
    }

    private synchronized void release(MediaPlayer player) {
        players.remove(player);
        paused.remove(player);
        try {
            player.release();
        } catch (RuntimeException ignored) {
            // already released
        }
    }

    private static boolean isPlaying(MediaPlayer p) {
        try {
            return p.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
