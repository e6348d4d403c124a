package com.dradenor.yike.mvp.util.oralrecord;

/** Events of an oral recording session; a listener overrides those it needs. */
public interface OralSessionListener {
    /** Recording started at {@code startTime} (seconds into the lesson) into {@code path}. */
    default void onStart(int startTime, String path) {
    }

    default void onPause(int startTime, String path) {
    }

    default void onResume(int startTime, String path) {
    }

    default void onStop(int startTime, String path) {
    }

    /** Seconds recorded so far. */
    default void onRecordTime(int seconds) {
    }

    default void onVolume(int volume) {
    }

    default void onError(RecordError error) {
    }
}
