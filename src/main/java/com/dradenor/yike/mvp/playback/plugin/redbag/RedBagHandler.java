package com.dradenor.yike.mvp.playback.plugin.redbag;

/** The red-bag signal handler (36003 open, 36004 close, 36005 result list) bound to one plugin. */
public class RedBagHandler extends RedBagMessageParser {

    public RedBagHandler(RedBagPlugin plugin) {
        super(plugin);
    }
}
