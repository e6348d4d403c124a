/*
 * Callbacks for restoring audio and reapplying mute state; RemoteMuteController implements both.
 */
package com.dradenor.yike.mvp.hx.mute;

public interface MuteListener {
    void restoreAudio();

    void restoreMuteState();
}
