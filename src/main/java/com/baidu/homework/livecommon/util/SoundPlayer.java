package com.baidu.homework.livecommon.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.baidu.homework.livecommon.LiveContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Plays the room's short sound effects: raw resources by id, or asset files by path (optionally
 * looping). Each play gets an id; sounds stop by id, by path, or all at once.
 */
public final class SoundPlayer {
    private static final String TAG = "SoundPlayer";
    private static final SoundPlayer INSTANCE = new SoundPlayer();

    /** Told when a sound finishes playing. */
    public interface Listener {
        void onCompletion(int soundId);
    }

    /** Told when a sound finishes playing. */
    public interface Callback extends Listener {
    }

    private final Map<Integer, MediaPlayer> players = new HashMap<>();
    private final Map<Integer, String> paths = new HashMap<>();
    private int nextId = 1;
    private Listener listener;

    private SoundPlayer() {
    }

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCallback(Callback callback) {
        this.listener = callback;
    }

    public void setPlayerListener(Listener listener) {
        this.listener = listener;
    }

    /** Plays a raw resource once; returns its id, or 0 when it cannot be played. */
    public synchronized int play(int rawResId) {
        Context context = LiveContext.getApplication();
        MediaPlayer player = context == null ? null : MediaPlayer.create(context, rawResId);
        return start(player, null, false);
    }

    public int playSound(int rawResId) {
        return play(rawResId);
    }

    /** Plays an asset file; returns its id, or 0 when it cannot be played. */
    public synchronized int play(String assetPath, boolean loop) {
        Context context = LiveContext.getApplication();
        if (context == null || assetPath == null) {
            return 0;
        }
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor fd = context.getAssets().openFd(assetPath)) {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.prepare();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + assetPath, e);
            player.release();
            return 0;
        }
        return start(player, assetPath, loop);
    }

    private int start(MediaPlayer player, String path, boolean loop) {
        if (player == null) {
            return 0;
        }
        final int id = nextId++;
        players.put(id, player);
        if (path != null) {
            paths.put(id, path);
        }
        player.setLooping(loop);
        player.setOnCompletionListener(mp -> {
            synchronized (SoundPlayer.this) {
                remove(id);
            }
            Listener l = listener;
            if (l != null) {
                l.onCompletion(id);
            }
        });
        player.start();
        return id;
    }

    public synchronized void stopById(int id) {
        remove(id);
    }

    /** Stops every sound playing from the asset path. */
    public synchronized void stop(String assetPath) {
        Iterator<Map.Entry<Integer, String>> it = paths.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, String> e = it.next();
            if (e.getValue().equals(assetPath)) {
                MediaPlayer player = players.remove(e.getKey());
                it.remove();
                stop(player);
            }
        }
    }

    public synchronized void stop() {
        for (MediaPlayer player : players.values()) {
            stop(player);
        }
        players.clear();
        paths.clear();
    }

    /** Stops every sound and forgets the listener. */
    public synchronized void release() {
        stop();
        listener = null;
    }

    private void remove(int id) {
        paths.remove(id);
        stop(players.remove(id));
    }

    private static void stop(MediaPlayer player) {
        if (player == null) {
            return;
        }
        try {
            if (player.isPlaying()) {
                player.stop();
            }
        } catch (IllegalStateException ignored) {
            // already stopped
        }
        player.release();
    }
}
