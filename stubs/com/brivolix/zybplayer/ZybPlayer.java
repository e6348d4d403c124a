// Stand-in for the ZYB player engine (a native media player, not rebuilt here). It plays nothing:
// players it hands out go through the states the app waits for (prepared, first frame, playing,
// paused, stopped), the position advances with the clock while "playing", and the duration is the
// file's (a local MP4 file's movie header; unknown, 0, for any other source, which never completes).
// Listeners hear onPrepared / onFirstVideoOrAudio(playerId, cost) / onSeekCompleted / onStopped /
// onCompleted(playerId) through whatever listener type the app registers (looked up by method name).
package com.brivolix.zybplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class ZybPlayer {
    private static final ZybPlayer INSTANCE = new ZybPlayer();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, Player> players = new HashMap<>();
    private Object globalListener;
    private int nextId = 1;

    private static final class Player {
        PlayerState.ZybPlayerState state = PlayerState.ZybPlayerState.ZybPlayerStateClose;
        Object listener;
        long positionMs;
        long playingSince = -1;
        float speed = 1f;
        long durationMs;
        /** When prepare was called, until the first frame is reported; -1 then. */
        long preparedAt = -1;
        Runnable end;
    }

    private ZybPlayer() {
    }

    public static ZybPlayer getInstance() {
        return INSTANCE;
    }

    public void SetupPlayerSdk(Context context, String appName, String rootPath, Object uid, String userId, Object config) {
    }

    public void CleanupSDK() {
        synchronized (this) {
            players.clear();
        }
    }

    public void setPlayerListener(Object listener) {
        globalListener = listener;
    }

    public synchronized void setPlayerListener(int id, Object listener) {
        Player p = players.get(id);
        if (p != null) {
            p.listener = listener;
        }
    }

    /** A new player id. */
    public synchronized int distributePlayer() {
        int id = nextId++;
        players.put(id, new Player());
        return id;
    }

    public void setOuterRender(int id, boolean outer, Object view) {
    }

    public void setOuterCorpRender(int id, boolean outer, boolean crop, Object mainView, Object subView) {
    }

    public void setCurrentTimeCallBackInterval(int id, int intervalMs) {
    }

    public void prepare(int id, String url, Object headers, String extra, PlayerOptions options) {
        Player p = get(id);
        if (p == null) {
            return;
        }
        synchronized (this) {
            p.state = PlayerState.ZybPlayerState.ZybPlayerStatePrepare;
            p.positionMs = options == null ? 0 : options.getStartPos();
            p.playingSince = -1;
            p.durationMs = durationOf(url);
            p.preparedAt = SystemClock.elapsedRealtime();
            scheduleEnd(p, id);
        }
        notify(p, "onPrepared", id);
    }

    public void PrepareAndPlay(int id, String url, Object headers, String extra, PlayerOptions options) {
        prepare(id, url, headers, extra, options);
        play(id);
    }

    public synchronized void play(int id) {
        Player p = players.get(id);
        if (p != null && p.state != PlayerState.ZybPlayerState.ZybPlayerStatePlaying) {
            p.state = PlayerState.ZybPlayerState.ZybPlayerStatePlaying;
            p.playingSince = SystemClock.elapsedRealtime();
            if (p.preparedAt >= 0) {
                notify(p, "onFirstVideoOrAudio", id, (int) (p.playingSince - p.preparedAt));
                p.preparedAt = -1;
            }
            scheduleEnd(p, id);
        }
    }

    public void resume(int id) {
        play(id);
    }

    public synchronized void pause(int id) {
        Player p = players.get(id);
        if (p != null) {
            p.positionMs = position(p);
            p.playingSince = -1;
            p.state = PlayerState.ZybPlayerState.ZybPlayerStatePause;
            scheduleEnd(p, id);
        }
    }

    public void stop(int id) {
        Player p = get(id);
        if (p == null) {
            return;
        }
        synchronized (this) {
            p.positionMs = 0;
            p.playingSince = -1;
            p.state = PlayerState.ZybPlayerState.ZybPlayerStateClose;
            scheduleEnd(p, id);
        }
        notify(p, "onStopped", id);
    }

    public void seekTo(int id, int positionMs) {
        seekToEx(id, positionMs, true);
    }

    public void seekToEx(int id, long positionMs) {
        seekToEx(id, positionMs, true);
    }

    public void seekToEx(int id, long positionMs, boolean accurate) {
        Player p = get(id);
        if (p == null) {
            return;
        }
        synchronized (this) {
            p.positionMs = Math.max(0, positionMs);
            if (p.playingSince >= 0) {
                p.playingSince = SystemClock.elapsedRealtime();
            }
            scheduleEnd(p, id);
        }
        notify(p, "onSeekCompleted", id);
    }

    public synchronized int getCurrentPosition(int id) {
        return (int) getCurrentPositionEx(id);
    }

    public synchronized long getCurrentPositionEx(int id) {
        Player p = players.get(id);
        return p == null ? 0 : position(p);
    }

    /** The file's length in ms; 0 when unknown. */
    public synchronized int getDuration(int id) {
        Player p = players.get(id);
        return p == null ? 0 : (int) p.durationMs;
    }

    public synchronized void setPlaySpeed(int id, float speed) {
        Player p = players.get(id);
        if (p != null) {
            p.positionMs = position(p);
            if (p.playingSince >= 0) {
                p.playingSince = SystemClock.elapsedRealtime();
            }
            p.speed = speed;
            scheduleEnd(p, id);
        }
    }

    public synchronized float getPlaySpeed(int id) {
        Player p = players.get(id);
        return p == null ? 1f : p.speed;
    }

    public synchronized PlayerState.ZybPlayerState getStatus(int id) {
        Player p = players.get(id);
        return p == null ? PlayerState.ZybPlayerState.ZybPlayerStateClose : p.state;
    }

    public void muteAudio(int id, boolean mute) {
    }

    /** No picture to capture: nothing is written. */
    public void takeCapture(int id, String path) {
    }

    public synchronized void release(Integer id) {
        if (id != null) {
            Player p = players.remove(id);
            if (p != null) {
                main.removeCallbacks(p.end);
            }
        }
    }

    private synchronized Player get(int id) {
        return players.get(id);
    }

    private long position(Player p) {
        if (p.playingSince < 0) {
            return p.positionMs;
        }
        long position = p.positionMs + (long) ((SystemClock.elapsedRealtime() - p.playingSince) * p.speed);
        return p.durationMs > 0 ? Math.min(position, p.durationMs) : position;
    }

    /** While the player plays a file of known length, its completion waits for the rest of it. */
    private void scheduleEnd(Player p, int id) {
        main.removeCallbacks(p.end);
        if (p.durationMs <= 0 || p.playingSince < 0 || p.speed <= 0) {
            return;
        }
        p.end = () -> {
            synchronized (this) {
                p.positionMs = p.durationMs;
                p.playingSince = -1;
                p.state = PlayerState.ZybPlayerState.ZybPlayerStatePause;
            }
            notify(p, "onCompleted", id);
        };
        main.postDelayed(p.end, (long) ((p.durationMs - position(p)) / p.speed));
    }

    /** The length of a local MP4 file (a file: URL or a path) from its movie header, in ms; 0 otherwise. */
    private static long durationOf(String url) {
        String path = url != null && url.startsWith("file://") ? url.substring("file://".length()) : url;
        try (RandomAccessFile in = new RandomAccessFile(String.valueOf(path), "r")) {
            return movieDuration(in, 0, in.length());
        } catch (IOException e) {
            return 0;
        }
    }

    /** Walks the boxes in [from, to) into moov and reads mvhd's timescale and duration. */
    private static long movieDuration(RandomAccessFile in, long from, long to) throws IOException {
        for (long at = from; at + 8 <= to; ) {
            in.seek(at);
            long size = in.readInt() & 0xffffffffL;
            int type = in.readInt();
            int header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = to - at;
            }
            if (size < header) {
                return 0;
            }
            if (type == 0x6d6f6f76) { // moov
                return movieDuration(in, at + header, at + size);
            }
            if (type == 0x6d766864) { // mvhd: version, flags, creation and modification times, timescale, duration
                boolean wide = in.readUnsignedByte() == 1;
                in.skipBytes(wide ? 3 + 16 : 3 + 8);
                long timescale = in.readInt() & 0xffffffffL;
                long duration = wide ? in.readLong() : in.readInt() & 0xffffffffL;
                return timescale == 0 ? 0 : duration * 1000 / timescale;
            }
            at += size;
        }
        return 0;
    }

    /** Calls listener.name(args) on the main thread, on the player's listener and the global one. */
    private void notify(Player p, String name, Object... args) {
        Object[] targets = {p.listener, globalListener};
        main.post(() -> {
            for (Object target : targets) {
                if (target == null) {
                    continue;
                }
                for (Method m : target.getClass().getMethods()) {
                    if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                        try {
                            // The app's listeners are often classes it does not make public (anonymous ones).
                            m.setAccessible(true);
                            m.invoke(target, args);
                        } catch (ReflectiveOperationException ignored) {
                            // a listener that fails is skipped
                        }
                        break;
                    }
                }
            }
        });
    }
}
