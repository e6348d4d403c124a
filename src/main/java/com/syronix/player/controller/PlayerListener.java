/*
 * Declares the callbacks players call on their listeners. Several pairs name the same event, such
 * as onBufferStart with onBufferingStart, onCompleted with onPlayEnd, and onError with
 * onPlayError.
 */
package com.syronix.player.controller;

import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.syronix.player.core.PlayerAction;

/** The events the players report; {@link PlayerEventListener} answers all of them. */
public interface PlayerListener {
    void onAction(PlayerAction action);

    void onPrepareComplete();

    void onPlayStart();

    void onPreviewStarted();

    void onTimeUpdate(long position, boolean seekComplete);

    void onCacheTimeUpdate(long cachedMs);

    void onBufferStart();

    void onBufferEnd();

    /**
     * A player that calls both names of a pair on a PlayerEventListener makes it handle the event
     * twice, because each call fans out on its own.
     */
    void onBufferingStart();

    void onBufferingEnd();

    void onSeekCompleted();

    void onSeekEnd();

    void onCompleted();

    void onPlayEnd();

    void onError(int code, String message);

    void onPlayError(int code, String message);

    void onInputStreamFailed();

    void onVideoSizeChanged();

    void onNeedSwitchDefinition();

    void onSwitchDefinitionFailed(ZmsEngineStreamDefinition definition);

    void onPackReceived(int bytes, boolean mobile);

    void onAiPositionFound(long position);

    void onMobileRxTip(long bytes);

    void onMobileTrafficTip(long bytes);

    void onPlaySignal(int type, int arg1, int arg2);
}
