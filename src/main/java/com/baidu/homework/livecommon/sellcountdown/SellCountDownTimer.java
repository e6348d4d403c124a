package com.baidu.homework.livecommon.sellcountdown;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.livecommon.LiveContext;
import com.syronix.common.logger.Logger;

/**
 * Counts a lesson's trial (audit) time down, one second at a time while its condition holds: the
 * time allowed less the time already used. Used seconds are kept on the device per lesson, so a
 * later entry continues where this one stopped.
 */
public class SellCountDownTimer {
    public static final Logger logger = new Logger("SellCountDown", true);
    private static final String PREFS = "live_sell_countdown";

    /** Whether the timer counts now. Override whichever of the three the caller names. */
    public abstract static class Condition {
        public boolean shouldCount() {
            return true;
        }

        public boolean check() {
            return shouldCount();
        }

        public boolean isActive() {
            return check();
        }
    }

    public abstract static class Callback extends Condition {
    }

    /**
     * Counts only while the lesson is live: the callers' isNotLive answers true while the lesson's
     * liveStatus is not 2 (over), as every condition of the rooms does.
     */
    public abstract static class StatusChecker extends Condition {
        public boolean isNotLive() {
            return false;
        }

        @Override
        public boolean shouldCount() {
            return isNotLive();
        }
    }

    /** Told the seconds left after each counted second. */
    public interface OnTickListener {
        void onTick(int lastTime);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long firstId;
    private final long secondId;
    private final long total;
    private final Condition condition;
    private long used;
    private boolean running = true;
    private OnTickListener listener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (condition == null || condition.isActive()) {
                used++;
                storeUsed(secondId, firstId, used);
                OnTickListener l = listener;
                if (l != null) {
                    l.onTick(getRemainingTime());
                }
            }
            if (running && getRemainingTime() > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * A timer of {@code total} seconds of which {@code used} are used, or more when this device
     * counted more for the lesson on an earlier entry; {@code extraUsed} of them were counted only
     * on this device. It starts at once. Its seconds are kept under the two ids
     * the other way round, the order in which the rooms read them back (for the lesson id and
     * course id given here: {@code getLocalUsed(courseId, lessonId)}).
     */
    public SellCountDownTimer(long firstId, long secondId, long roomId, int type, long total, long used,
                              int extraUsed, Condition condition) {
        this.firstId = firstId;
        this.secondId = secondId;
        this.total = total;
        this.used = Math.max(Math.max(0, used), getLocalUsed(secondId, firstId));
        this.condition = condition;
        storeUsed(secondId, firstId, this.used);
        storeTotal(secondId, firstId, total);
        logger.e("start", "total " + total + ", used " + this.used + ", extra " + extraUsed);
        handler.postDelayed(tick, 1000);
    }

    private static SharedPreferences prefs() {
        return LiveContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(long firstId, long secondId) {
        return firstId + "_" + secondId;
    }

    private static void storeUsed(long firstId, long secondId, long used) {
        prefs().edit().putLong("used_" + key(firstId, secondId), used).apply();
    }

    private static void storeTotal(long firstId, long secondId, long total) {
        prefs().edit().putLong("total_" + key(firstId, secondId), total).apply();
    }

    /** Seconds used on this device for the lesson. */
    public static int getLocalUsed(long firstId, long secondId) {
        return (int) prefs().getLong("used_" + key(firstId, secondId), 0L);
    }

    public static int getUsedDuration(long firstId, long secondId) {
        return getLocalUsed(firstId, secondId);
    }

    /** Seconds left for the lesson, as last counted on this device. */
    public static long computeRemaining(long firstId, long secondId) {
        long total = prefs().getLong("total_" + key(firstId, secondId), 0L);
        return Math.max(0L, total - getLocalUsed(firstId, secondId));
    }

    public static long getStoredCountdown(long firstId, long secondId) {
        return computeRemaining(firstId, secondId);
    }

    /** Seconds between two times given in milliseconds; 0 when the end is not after the start. */
    public static long computeCountDown(long endTimeMs, long startTimeMs) {
        return Math.max(0L, (endTimeMs - startTimeMs) / 1000L);
    }

    public void setOnTickListener(OnTickListener listener) {
        this.listener = listener;
    }

    public int getRemainingTime() {
        return (int) Math.max(0L, total - used);
    }

    public boolean isRunning() {
        return running && getRemainingTime() > 0;
    }

    /** Stops counting until {@link #resume}. */
    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (!running) {
            running = true;
            handler.postDelayed(tick, 1000);
        }
    }

    public void stop() {
        pause();
    }

    public void release() {
        stop();
        listener = null;
    }
}
