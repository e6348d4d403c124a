package com.dradenor.yike.mvp.mix.service.gesture;

/**
 * While isInteracting is true, GestureDragListener skips seeking and calls onInteractionHandled
 * after each event.
 */
public interface InteractionGuard {
    boolean isInteracting();

    /** After an event while interacting: the gesture UI closes ({@link #forceCloseUI()}). */
    default void onInteractionHandled() {
        forceCloseUI();
    }

    void forceCloseUI();
}
