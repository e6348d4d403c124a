package com.dradenor.yike.mvp.commoninteract.answer;

/**
 * Why an interaction view closes: the teacher's close signal, the close button, a newer
 * interaction, a successful submit or the student closing it.
 */
public enum InteractEvent {
    LCS,
    FORCE_CLOSE_BTN,
    NEW_INTERACT,
    SUBMIT_SUCCESS,
    ACTIVE_CLOSE
}
