package com.syronix.player.common;

/**
 * Which engine plays a source: the native player, or the system's.
 */
public enum PlayerType {
    ZYB,
    SYSTEM
}
