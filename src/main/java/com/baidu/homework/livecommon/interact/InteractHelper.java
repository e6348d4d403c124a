package com.baidu.homework.livecommon.interact;

/**
 * Holds the one listener told when an in-room interaction takes over the screen; a new one
 * replaces the old, null clears it.
 */
public class InteractHelper {
    private static final InteractHelper INSTANCE = new InteractHelper();

    public interface InteractListener {
        void onInteractStart();
    }

    private InteractListener listener;

    public static InteractHelper getInstance() {
        return INSTANCE;
    }

    public void setListener(InteractListener listener) {
        this.listener = listener;
    }
}
