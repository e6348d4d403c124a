package com.dradenor.yike.mvp.plugin.plugin.base;

/**
 * The host side of a plugin: the views a plugin shows itself in.
 */
public interface BasePluginView {
}
