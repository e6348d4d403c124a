/* Stand-in for the stream player engine (not rebuilt): the player that pulls over RTC. */
package com.syronix.player.engine;

import android.content.Context;

public class RtcPlayer extends StreamPlayer {
    public RtcPlayer(Context context, boolean meetingMode) {
        super(context, meetingMode);
    }
}
