package com.syronix.player.common;

/**
 * How the video fills the player view.
 */
public enum ScaleType {
    SCALE_TO_FIT, SCALE_TO_FILL, SCALE_CROP
}
