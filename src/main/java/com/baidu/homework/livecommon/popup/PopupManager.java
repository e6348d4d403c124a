package com.baidu.homework.livecommon.popup;

import java.util.ArrayList;
import java.util.List;

/**
 * Popups of the room that wait while a full-screen task (such as a class test) is open. While
 * paused, shown popups are queued and run on resume.
 */
public class PopupManager {

    private static final PopupManager INSTANCE = new PopupManager();
    private final List<Runnable> pending = new ArrayList<>();
    private int pauseCount;

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    public synchronized void pause(Object source) {
        pauseCount++;
    }

    public void resume(Object source) {
        List<Runnable> run = new ArrayList<>();
        synchronized (this) {
            if (pauseCount > 0) {
                pauseCount--;
            }
            if (pauseCount == 0) {
                run.addAll(pending);
                pending.clear();
            }
        }
        for (Runnable r : run) {
            r.run();
        }
    }

    public synchronized boolean isPaused() {
        return pauseCount > 0;
    }

    /** Shows the popup now, or queues it while paused. */
    public void show(Runnable popup) {
        synchronized (this) {
            if (pauseCount > 0) {
                pending.add(popup);
                return;
            }
        }
        popup.run();
    }

    public synchronized void clear() {
        pending.clear();
        pauseCount = 0;
    }
}
