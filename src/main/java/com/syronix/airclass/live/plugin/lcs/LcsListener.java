package com.syronix.airclass.live.plugin.lcs;

import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;

import java.util.List;

/**
 * Hears the long connection's progress in a room: start-up, each signal pack received and handled,
 * seeks, and the raw signal batches. Every step is optional to override.
 */
public abstract class LcsListener {
    public void onLcsInit() {
    }

    public void onLcsStart() {
    }

    public void onLcsReady() {
    }

    public void onSeekComplete(long timeStampMs, boolean isOpenGL) {
    }

    public void onPackReceived(long packId, boolean isOpenGL) {
    }

    public void onPackHandled(long packId, boolean isOpenGL) {
    }

    public void onMessageShown(long timeStampMs, boolean isOpenGL) {
    }

    /** A batch of raw signals of the given transport type. */
    public void onSignals(RustSignalType type, List rustMessageList) {
    }
}
