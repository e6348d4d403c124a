/* Stand-in for the stream player engine (not rebuilt): the picture quality a stream is pulled in. */
package com.syronix.player.engine.model;

public enum RtcDefinition {
    RTC_SD, RTC_HD, RTC_FHD, RTC_AUTO
}
