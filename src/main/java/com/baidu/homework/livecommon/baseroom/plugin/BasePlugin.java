package com.baidu.homework.livecommon.baseroom.plugin;

import com.baidu.homework.livecommon.baseroom.release.ReleaseTask;

import java.lang.ref.WeakReference;

/**
 * A room plugin registered with the task registry under its name. It holds its controller weakly;
 * releasing it leaves the controller to close itself.
 */
public abstract class BasePlugin<T> extends ReleaseTask<T> {

    public BasePlugin(WeakReference<T> controller) {
        super(Level.LOW_LEVEL, controller);
    }

    public T getController() {
        return getTarget();
    }

    public abstract void startPraise();

    public abstract String getName();

    @Override
    public String getTaskName() {
        return getName();
    }

    @Override
    public void release() {
    }
}
