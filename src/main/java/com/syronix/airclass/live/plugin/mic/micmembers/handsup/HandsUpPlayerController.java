package com.syronix.airclass.live.plugin.mic.micmembers.handsup;

/**
 * Log channel of the mic hang-up requests (the hands-up player's side of a session).
 */
public final class HandsUpPlayerController {

    private HandsUpPlayerController() {
    }
}
