package com.baidu.homework.livecommon.panel;

/** Counts the side panels (such as the in-class test entry) showing in the live room. */
public class PanelStateManager {
    private static final PanelStateManager INSTANCE = new PanelStateManager();

    private int showing;

    public static PanelStateManager getInstance() {
        return INSTANCE;
    }

    /** A panel became visible (the argument names it, or null). */
    public synchronized void notifyShow(Object panel) {
        showing++;
    }

    public synchronized void notifyHide(Object panel) {
        if (showing > 0) {
            showing--;
        }
    }
}
