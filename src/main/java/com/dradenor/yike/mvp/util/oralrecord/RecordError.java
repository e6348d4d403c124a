package com.dradenor.yike.mvp.util.oralrecord;

/**
 * Why an oral recording failed.
 */
public enum RecordError {
    /** The microphone permission could not be asked for. */
    PERMISSION_FAIL("permission request failed"),
    /** The user refused the microphone permission. */
    PERMISSION_DENY("permission denied"),
    START_RECORD_ERROR("recording could not start"),
    STOP_RECORD_ERROR("recording could not stop");

    private final String errorStr;

    RecordError(String errorStr) {
        this.errorStr = errorStr;
    }

    public String getErrorStr() {
        return errorStr;
    }
}
