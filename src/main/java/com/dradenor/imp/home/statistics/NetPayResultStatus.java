package com.dradenor.imp.home.statistics;

/** Remembers whether an ad's exposure was already reported, so it is reported once. */
public interface NetPayResultStatus {
    boolean isSuccess();

    void onResult(boolean success);
}
