/* Stand-in for the stream player engine (not rebuilt): the player that pulls over FLV. */
package com.syronix.player.engine;

import android.content.Context;

public class FlvPlayer extends StreamPlayer {
    public FlvPlayer(Context context, boolean meetingMode) {
        super(context, meetingMode);
    }
}
