/*
 * Lets one listener hear each player event under every name the app uses for it. Each public alias
 * passes its own index to a private fan-out for its family, and the fan-out calls every other
 * alias of that family. The int dispatching holds one bit per family, so an alias reached from
 * inside a fan-out that calls back into its own family stops at once instead of recursing. A
 * subclass can therefore override any one alias, may call super, and still runs once per incoming
 * call; BasePlayer.prepare relies on this by overriding only onPrepared and onError. Each fan-out
 * clears its bit in finally, so a handler that throws does not block later events of that family.
 */
package com.syronix.player.controller;

import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

/**
 * Hears a player's events; override what is needed. It has every event method the players call on
 * their listeners; the app's screens know the events under several names, so each event is handed
 * on to every name for it: a call to any one name reaches the others once (a subclass usually
 * overrides one of them, and may call super).
 */
public abstract class PlayerEventListener implements PlayerListener {
    /**
     * One bit per event family, from 1 up to 1 << 16, all within an int. Separate bits let a
     * handler in one family raise an event of another family, such as an error while completion is
     * being handled, while the first fan-out is still open.
     */
    private static final int PREPARED = 1;
    private static final int STARTED = 1 << 1;
    private static final int FIRST_FRAME = 1 << 2;
    private static final int PROGRESS = 1 << 3;
    private static final int DONE = 1 << 4;
    private static final int ERROR = 1 << 5;
    private static final int STREAM_FAILED = 1 << 6;
    private static final int BUFFER_START = 1 << 7;
    private static final int BUFFER_END = 1 << 8;
    private static final int SEEK_DONE = 1 << 9;
    private static final int STOPPED = 1 << 10;
    private static final int ACTION = 1 << 11;
    private static final int NEED_SWITCH = 1 << 12;
    private static final int SWITCH_FAILED = 1 << 13;
    private static final int DATA = 1 << 14;
    private static final int AI_POINT = 1 << 15;
    private static final int TRAFFIC = 1 << 16;

    /**
     * Holds the bits of the families whose fan-out is running on this listener. It is 0 when no
     * dispatch is under way.
     */
    private int dispatching;

    /**
     * Returns false when the family's bit is already set, which is what cuts off a re-entrant call
     * into the same family. Otherwise it sets the bit and returns true.
     */
    private boolean enter(int family) {
        if ((dispatching & family) != 0) {
            return false;
        }
        dispatching |= family;
        return true;
    }

    /**
     * Clears only this family's bit, so an outer fan-out of another family stays marked.
     */
    private void leave(int family) {
        dispatching &= ~family;
    }

    // prepared
    public void onPrepared() {
        prepared(0);
    }

    public void onPrepareComplete() {
        prepared(1);
    }

    /**
     * Example: a player calls onPrepareComplete on a subclass that overrides onPrepared and calls
     * super. prepared(1) sets PREPARED and calls onPrepared. Its super call reaches prepared(0)
     * and returns at enter. The bit is then cleared, so the override ran exactly once. The from
     * index skips the alias that started the dispatch, because that one is already running.
     */
    private void prepared(int from) {
        if (!enter(PREPARED)) {
            return;
        }
        try {
            if (from != 0) onPrepared();
            if (from != 1) onPrepareComplete();
        } finally {
            leave(PREPARED);
        }
    }

    // playing started
    public void onStart() {
        started(0);
    }

    public void onPlayStart() {
        started(1);
    }

    private void started(int from) {
        if (!enter(STARTED)) {
            return;
        }
        try {
            if (from != 0) onStart();
            if (from != 1) onPlayStart();
        } finally {
            leave(STARTED);
        }
    }

    // first picture (or sound)
    public void onFirstFrame() {
        firstFrame(0, 0L);
    }

    /** The first frame, with the time it took (ms). */
    public void onFirstFrame(long timeCost) {
        firstFrame(1, timeCost);
    }

    public void onFirstVideo() {
        firstFrame(2, 0L);
    }

    public void onFirstVideoOrAudio() {
        firstFrame(3, 0L);
    }

    public void onRenderStart() {
        firstFrame(4, 0L);
    }

    public void onPreviewStarted() {
        firstFrame(5, 0L);
    }

    /**
     * Only the onFirstFrame(long) entry carries a real cost. When any of the other five aliases
     * starts the fan-out, onFirstFrame(long) is called with 0.
     */
    private void firstFrame(int from, long timeCost) {
        if (!enter(FIRST_FRAME)) {
            return;
        }
        try {
            if (from != 0) onFirstFrame();
            if (from != 1) onFirstFrame(timeCost);
            if (from != 2) onFirstVideo();
            if (from != 3) onFirstVideoOrAudio();
            if (from != 4) onRenderStart();
            if (from != 5) onPreviewStarted();
        } finally {
            leave(FIRST_FRAME);
        }
    }

    // play position (ms) and a flag (after a seek / end reached, as the caller means it)
    public void onTimeUpdate(long position, boolean flag) {
        progress(0, position, flag);
    }

    public void onProgress(long position, boolean flag) {
        progress(1, position, flag);
    }

    public void onPlayProgress(long position, boolean flag) {
        progress(2, position, flag);
    }

    public void onPlayTime(long position, boolean flag) {
        progress(3, position, flag);
    }

    public void onTimeCount(long position, boolean flag) {
        progress(4, position, flag);
    }

    /**
     * The position and flag go unchanged to all five aliases. The flag's meaning is left to the
     * caller.
     */
    private void progress(int from, long position, boolean flag) {
        if (!enter(PROGRESS)) {
            return;
        }
        try {
            if (from != 0) onTimeUpdate(position, flag);
            if (from != 1) onProgress(position, flag);
            if (from != 2) onPlayProgress(position, flag);
            if (from != 3) onPlayTime(position, flag);
            if (from != 4) onTimeCount(position, flag);
        } finally {
            leave(PROGRESS);
        }
    }

    // played to the end
    public void onCompleted() {
        done(0);
    }

    public void onCompletion() {
        done(1);
    }

    public void onComplete() {
        done(2);
    }

    public void onPlayComplete() {
        done(3);
    }

    public void onPlayCompleted() {
        done(4);
    }

    public void onPlayEnded() {
        done(5);
    }

    public void onPlayFinished() {
        done(6);
    }

    public void onPlayEnd() {
        done(7);
    }

    /**
     * Eight names reach this one family. A player that calls two of them separately still produces
     * two full fan-outs.
     */
    private void done(int from) {
        if (!enter(DONE)) {
            return;
        }
        try {
            if (from != 0) onCompleted();
            if (from != 1) onCompletion();
            if (from != 2) onComplete();
            if (from != 3) onPlayComplete();
            if (from != 4) onPlayCompleted();
            if (from != 5) onPlayEnded();
            if (from != 6) onPlayFinished();
            if (from != 7) onPlayEnd();
        } finally {
            leave(DONE);
        }
    }

    // errors
    public void onError(int code, String message) {
        error(0, code, message);
    }

    public void onPlayError(int code, String message) {
        error(1, code, message);
    }

    /**
     * An error passes its code and message unchanged to both names.
     */
    private void error(int from, int code, String message) {
        if (!enter(ERROR)) {
            return;
        }
        try {
            if (from != 0) onError(code, message);
            if (from != 1) onPlayError(code, message);
        } finally {
            leave(ERROR);
        }
    }

    public void onInputStreamFailed() {
        streamFailed(0);
    }

    public void onVideoInputStreamFailed() {
        streamFailed(1);
    }

    private void streamFailed(int from) {
        if (!enter(STREAM_FAILED)) {
            return;
        }
        try {
            if (from != 0) onInputStreamFailed();
            if (from != 1) onVideoInputStreamFailed();
        } finally {
            leave(STREAM_FAILED);
        }
    }

    // buffering
    public void onBufferStart() {
        bufferStart(0);
    }

    public void onBufferingStart() {
        bufferStart(1);
    }

    private void bufferStart(int from) {
        if (!enter(BUFFER_START)) {
            return;
        }
        try {
            if (from != 0) onBufferStart();
            if (from != 1) onBufferingStart();
        } finally {
            leave(BUFFER_START);
        }
    }

    public void onBufferEnd() {
        bufferEnd(0);
    }

    public void onBufferingEnd() {
        bufferEnd(1);
    }

    private void bufferEnd(int from) {
        if (!enter(BUFFER_END)) {
            return;
        }
        try {
            if (from != 0) onBufferEnd();
            if (from != 1) onBufferingEnd();
        } finally {
            leave(BUFFER_END);
        }
    }

    // seek finished
    public void onSeekComplete() {
        seekDone(0, 0L, false);
    }

    public void onSeekCompleted() {
        seekDone(1, 0L, false);
    }

    public void onSeekEnd() {
        seekDone(2, 0L, false);
    }

    /** The seek finished at this position; the flag tells whether its frame is not shown yet. */
    public void onSeekComplete(long position, boolean frameNotReady) {
        seekDone(3, position, frameNotReady);
    }

    /**
     * Entries 0 to 2 pass position 0 and false, so onSeekComplete(long, boolean) cannot tell a
     * real seek to 0 from an alias that had no position.
     */
    private void seekDone(int from, long position, boolean frameNotReady) {
        if (!enter(SEEK_DONE)) {
            return;
        }
        try {
            if (from != 0) onSeekComplete();
            if (from != 1) onSeekCompleted();
            if (from != 2) onSeekEnd();
            if (from != 3) onSeekComplete(position, frameNotReady);
        } finally {
            leave(SEEK_DONE);
        }
    }

    /** A seek is under way, at this position. */
    public void onSeekProgress(long position) {
    }

    /**
     * This is a plain no-op with no aliases, unlike onStop and onPlayStop below, which fan out to
     * each other.
     */
    public void onPause() {
    }

    public void onStop() {
        stopped(0);
    }

    public void onPlayStop() {
        stopped(1);
    }

    private void stopped(int from) {
        if (!enter(STOPPED)) {
            return;
        }
        try {
            if (from != 0) onStop();
            if (from != 1) onPlayStop();
        } finally {
            leave(STOPPED);
        }
    }

    /**
     * onLoadStart and onReplay are single-name no-ops and reach no other method.
     */
    public void onLoadStart() {
    }

    public void onReplay() {
    }

    // play / pause / seek / resume, as the player's action
    public void onAction(com.syronix.player.core.PlayerAction action) {
        // A null action becomes a null name, which action() drops before claiming the family, so
        // no alias hears it.
        action(0, action == null ? null : action.name());
    }

    public void onAction(com.syronix.player.action.PlayerAction action) {
        action(1, action == null ? null : action.name());
    }

    public void onStateChanged(com.syronix.player.action.PlayerAction action) {
        action(2, action == null ? null : action.name());
    }


    /**
     * Converts through the constant's name because the two action enums are separate types.
     * valueOf throws IllegalArgumentException for a core constant that the action enum (PLAY,
     * PAUSE, RESUME, SEEK) lacks; the finally still clears ACTION.
     */
    private void action(int from, String name) {
        if (name == null || !enter(ACTION)) {
            return;
        }
        try {
            if (from != 0) onAction(com.syronix.player.core.PlayerAction.valueOf(name));
            if (from != 1) onAction(com.syronix.player.action.PlayerAction.valueOf(name));
            // onStateChanged shares the ACTION family, so entering from onAction of either enum
            // reaches it too, and the reverse also holds.
            if (from != 2) onStateChanged(com.syronix.player.action.PlayerAction.valueOf(name));
        } finally {
            leave(ACTION);
        }
    }

    // stream definition
    public void onNeedSwitchDefinition() {
        needSwitch(0);
    }

    public void onInputStreamNeedSwitchDefinition() {
        needSwitch(1);
    }

    private void needSwitch(int from) {
        if (!enter(NEED_SWITCH)) {
            return;
        }
        try {
            if (from != 0) onNeedSwitchDefinition();
            if (from != 1) onInputStreamNeedSwitchDefinition();
        } finally {
            leave(NEED_SWITCH);
        }
    }

    /**
     * The definition passes unchanged, including null, to both names.
     */
    public void onSwitchDefinitionFailed(ZmsEngineStreamDefinition definition) {
        switchFailed(0, definition);
    }

    public void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition definition) {
        switchFailed(1, definition);
    }

    private void switchFailed(int from, ZmsEngineStreamDefinition definition) {
        if (!enter(SWITCH_FAILED)) {
            return;
        }
        try {
            if (from != 0) onSwitchDefinitionFailed(definition);
            if (from != 1) onInputStreamSwitchDefinitionFail(definition);
        } finally {
            leave(SWITCH_FAILED);
        }
    }

    /**
     * Has no aliases, so a finished switch reaches only this name.
     */
    public void onInputStreamSwitchDefinitionFinish() {
    }

    // data received (bytes per interval) and whether it is blocking / on mobile data
    public void onPackReceived(int bytes, boolean flag) {
        data(0, bytes, flag);
    }

    public void onReceiveDataSpeed(int bytes, boolean flag) {
        data(1, bytes, flag);
    }

    /**
     * The byte count and flag pass unchanged to both names.
     */
    private void data(int from, int bytes, boolean flag) {
        if (!enter(DATA)) {
            return;
        }
        try {
            if (from != 0) onPackReceived(bytes, flag);
            if (from != 1) onReceiveDataSpeed(bytes, flag);
        } finally {
            leave(DATA);
        }
    }

    /** The stream reached an AI interaction point at this position. */
    public void onAiPositionFound(long position) {
        aiPoint(0, position);
    }

    public void onAiInteractFind(long position) {
        aiPoint(1, position);
    }

    /**
     * The AI interaction position passes as given to both names.
     */
    private void aiPoint(int from, long position) {
        if (!enter(AI_POINT)) {
            return;
        }
        try {
            if (from != 0) onAiPositionFound(position);
            if (from != 1) onAiInteractFind(position);
        } finally {
            leave(AI_POINT);
        }
    }

    /** Mobile data used so far (bytes), for the traffic tip. */
    public void onMobileRxTip(long bytes) {
        traffic(0, bytes);
    }

    public void onMobileTrafficTip(long bytes) {
        traffic(1, bytes);
    }

    /**
     * The byte total passes as given to both traffic-tip names.
     */
    private void traffic(int from, long bytes) {
        if (!enter(TRAFFIC)) {
            return;
        }
        try {
            if (from != 0) onMobileRxTip(bytes);
            if (from != 1) onMobileTrafficTip(bytes);
        } finally {
            leave(TRAFFIC);
        }
    }

    /**
     * onCacheTimeUpdate, onVideoSizeChanged and onPlaySignal each have a single name, so they are
     * plain no-ops that reach nothing else.
     */
    public void onCacheTimeUpdate(long cachedMs) {
    }

    public void onVideoSizeChanged() {
    }

    /** A signal the stream carries (type and two arguments). */
    public void onPlaySignal(int type, int arg1, int arg2) {
    }
}
