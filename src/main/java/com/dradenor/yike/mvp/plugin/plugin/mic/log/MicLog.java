package com.dradenor.yike.mvp.plugin.plugin.mic.log;

import com.syronix.common.logger.Logger;

/** The shared log of the video mic. */
public class MicLog {
    public static final Logger LOGGER = new Logger("MathVideoMic", true);
}
