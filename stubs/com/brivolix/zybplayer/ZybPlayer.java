// Stand-in for the ZYB player engine (a native media player, not rebuilt here). It plays nothing:
// players it hands out go through the states the app waits for (prepared, playing, paused,
// stopped), the position advances with the clock while "playing", and the duration is unknown (0).
// Listeners hear onPrepared / onSeekCompleted / onStopped / onCompleted(playerId) through whatever
// listener type the app registers (looked up by method name).
package com.brivolix.zybplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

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

    /** Unknown for the stand-in. */
    public int getDuration(int id) {
        return 0;
    }

    public synchronized void setPlaySpeed(int id, float speed) {
        Player p = players.get(id);
        if (p != null) {
            p.positionMs = position(p);
            if (p.playingSince >= 0) {
                p.playingSince = SystemClock.elapsedRealtime();
            }
            p.speed = speed;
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
            players.remove(id);
        }
    }

    private synchronized Player get(int id) {
        return players.get(id);
    }

    private long position(Player p) {
        if (p.playingSince < 0) {
            return p.positionMs;
        }
        return p.positionMs + (long) ((SystemClock.elapsedRealtime() - p.playingSince) * p.speed);
    }

    /** Calls listener.name(id) on the main thread, on the player's listener and the global one. */
    private void notify(Player p, String name, int id) {
        Object[] targets = {p.listener, globalListener};
        main.post(() -> {
            for (Object target : targets) {
                if (target == null) {
                    continue;
                }
                for (Method m : target.getClass().getMethods()) {
                    Class<?>[] types = m.getParameterTypes();
                    if (m.getName().equals(name) && types.length == 1 && types[0] == int.class) {
                        try {
                            m.invoke(target, id);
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
