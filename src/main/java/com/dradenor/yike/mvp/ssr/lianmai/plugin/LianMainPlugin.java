package com.dradenor.yike.mvp.ssr.lianmai.plugin;

/**
 * The views the self-study room's mic plugin queries, as the room's mic service supplies them.
 */
public interface LianMainPlugin extends LianMaiPlugin {
}
