/* Stand-in for the stream player engine (not rebuilt): the player's start parameters as the stream side names them. */
package com.syronix.player.stream.config;

import com.syronix.player.engine.model.PlayerConfig;

public class PlayerParams extends PlayerConfig {
}
