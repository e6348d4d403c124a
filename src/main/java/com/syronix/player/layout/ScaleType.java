package com.syronix.player.layout;

/** The picture scale types under the layout package's name; the same constants as the model ones. */
public final class ScaleType {
    public static final com.syronix.player.model.ScaleType SCALE_TO_FIT = com.syronix.player.model.ScaleType.SCALE_TO_FIT;
    public static final com.syronix.player.model.ScaleType SCALE_TO_CROPPING = com.syronix.player.model.ScaleType.SCALE_TO_CROPPING;

    private ScaleType() {
    }
}
