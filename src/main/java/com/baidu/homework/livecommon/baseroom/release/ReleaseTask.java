package com.baidu.homework.livecommon.baseroom.release;

import java.lang.ref.WeakReference;

/**
 * A piece of room UI that can be closed when something with a higher priority appears. The target
 * is held weakly, so a registered task never keeps a closed plugin alive.
 */
public abstract class ReleaseTask<T> {

    /** LOW_LEVEL tasks close whenever the room clears its lowest level; SOFT ones only on request. */
    public enum Level {
        LOW_LEVEL,
        SOFT
    }

    private final Level level;
    private final WeakReference<T> target;

    public ReleaseTask(Level level, WeakReference<T> target) {
        this.level = level;
        this.target = target;
    }

    /** A LOW_LEVEL task. */
    public ReleaseTask(WeakReference<T> target) {
        this(Level.LOW_LEVEL, target);
    }

    public Level getLevel() {
        return level;
    }

    /** The target, or null once it has been collected. */
    public T getTarget() {
        return target == null ? null : target.get();
    }

    public abstract void release();

    /** The registry key; one task per name. */
    public abstract String getTaskName();
}
