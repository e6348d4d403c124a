package com.baidu.homework.livecommon.floatwindow;

/**
 * Counts the floating windows shown over the room, so others can keep out of their way.
 */
public class FloatingWindowManager {

    private static final FloatingWindowManager INSTANCE = new FloatingWindowManager();
    private int showing;

    public static FloatingWindowManager getInstance() {
        return INSTANCE;
    }

    public synchronized void notifyShow(Object source) {
        showing++;
    }

    public synchronized void notifyHide(Object source) {
        if (showing > 0) {
            showing--;
        }
    }
}
