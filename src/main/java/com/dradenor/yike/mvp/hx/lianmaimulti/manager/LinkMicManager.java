package com.dradenor.yike.mvp.hx.lianmaimulti.manager;

/**
 * Whether the student is linked to the teacher's mic (连麦) right now; the link-mic service sets it
 * when a session starts and ends.
 */
public final class LinkMicManager {
    public static final LinkMicManager INSTANCE = new LinkMicManager();
    private volatile boolean linkMicOn;

    private LinkMicManager() {
    }

    public boolean isLinkMicOn() {
        return linkMicOn;
    }
}
