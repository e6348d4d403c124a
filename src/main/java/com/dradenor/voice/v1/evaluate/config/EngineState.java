package com.dradenor.voice.v1.evaluate.config;

/**
 * Where an evaluation session is: started, stopped (waiting for the result) or finished (success,
 * failure, cancel or release). A new session starts with {@link #reset}.
 */
public class EngineState {
    private static final int IDLE = 0;
    private static final int STARTED = 1;
    private static final int STOPPED = 2;
    private static final int SUCCESS = 3;
    private static final int FAILED = 4;
    private static final int CANCELLED = 5;
    private static final int RELEASED = 6;

    private volatile int state = IDLE;

    public void reset() {
        state = STARTED;
    }

    public boolean isStarted() {
        return state == STARTED;
    }

    public boolean isFinished() {
        return state >= SUCCESS;
    }

    public void markStopped() {
        if (state == STARTED) {
            state = STOPPED;
        }
    }

    public void markSuccess() {
        if (!isFinished()) {
            state = SUCCESS;
        }
    }

    public void markFailed() {
        if (!isFinished()) {
            state = FAILED;
        }
    }

    public void markCancelled() {
        if (!isFinished()) {
            state = CANCELLED;
        }
    }

    public void release() {
        state = RELEASED;
    }
}
