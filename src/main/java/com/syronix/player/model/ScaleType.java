package com.syronix.player.model;

/** How the picture fills its view: whole picture inside, or cropped to fill. */
public enum ScaleType {
    SCALE_TO_FIT,
    SCALE_TO_CROPPING
}
