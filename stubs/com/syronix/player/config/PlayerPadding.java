/* Stand-in for the player SDK (not rebuilt): how a pulled teacher stream is laid out, read from the room's settings; a dual layout is shown on two surfaces. */
package com.syronix.player.config;

import com.syronix.player.option.PlayOptions;

public class PlayerPadding extends PlayOptions {
    public com.syronix.player.model.PlayerPadding padding;

    /** Reads {"dual":..,"main":{..},"sub":{..}}; anything else gives one plain picture. */
    public static PlayerPadding parse(String json) {
        PlayerPadding result = new PlayerPadding();
        result.padding = com.syronix.player.model.PlayerPadding.fromJson(json);
        result.multiView = result.padding.dual;
        return result;
    }
}
