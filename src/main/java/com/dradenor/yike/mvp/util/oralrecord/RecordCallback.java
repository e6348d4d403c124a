package com.dradenor.yike.mvp.util.oralrecord;

/**
 * Events of one oral recording; a listener overrides the ones it needs.
 */
public abstract class RecordCallback implements OralSessionListener {
    /** Recording {@code localRecordId} started into {@code path}. */
    public void onRecordStart(long localRecordId, String path) {
    }

    /** Recording {@code localRecordId} ended; the audio is in {@code path}. */
    public void onRecordStop(long localRecordId, String path) {
    }

    public void onRecordError(RecordError error) {
    }

    // The session's events, handed on under the names above.

    @Override
    public void onStart(int startTime, String path) {
        onRecordStart(startTime, path);
    }

    @Override
    public void onStop(int startTime, String path) {
        onRecordStop(startTime, path);
    }

    @Override
    public void onError(RecordError error) {
        onRecordError(error);
    }
}
