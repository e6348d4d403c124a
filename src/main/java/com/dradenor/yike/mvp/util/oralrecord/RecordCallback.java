package com.dradenor.yike.mvp.util.oralrecord;

/**
 * Events of one oral recording; a listener overrides the ones it needs.
 */
public abstract class RecordCallback {
    /** Recording {@code localRecordId} started into {@code path}. */
    public void onRecordStart(long localRecordId, String path) {
    }

    /** Recording {@code localRecordId} ended; the audio is in {@code path}. */
    public void onRecordStop(long localRecordId, String path) {
    }

    public void onRecordError(RecordError error) {
    }
}
