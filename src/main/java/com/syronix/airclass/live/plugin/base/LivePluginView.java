package com.syronix.airclass.live.plugin.base;

/**
 * The room side a plugin puts its views on.
 */
public interface LivePluginView {
}
