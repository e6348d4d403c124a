package com.baidu.homework.imsdk.common.net.model.rust;

/**
 * Channel a signal arrived through: the new or old long connection, recovery after a reconnect,
 * or the AI room's own signal sources.
 */
public enum RustSignalType {
    LCS_RUST,
    LCS_OLD,
    RECOVER_SIGNAL,
    CLOSE_INTERACT,
    AI_SIGNAL,
    AI_PLAY,
    AI_UN_LOCK,
    /** The lesson-board (LBP) channel. */
    LBP_SIGNAL
}
