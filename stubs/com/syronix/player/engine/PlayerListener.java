/* Stand-in for the stream player engine (not rebuilt): the room player's listener. */
package com.syronix.player.engine;

import com.syronix.player.listener.PayCoinStatus;

public interface PlayerListener extends PayCoinStatus {
}
