/* Stand-in for the player SDK (not rebuilt): a player's use, whose tag goes with the play options (statistics of the player). */
package com.syronix.player.controller.listener;

public interface ProgressListener {
    String getTag();
}
