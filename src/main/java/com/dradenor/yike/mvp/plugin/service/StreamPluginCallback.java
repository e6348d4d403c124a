/*
 * Empty marker type that StreamPluginService accepts as its listener.
 */
package com.dradenor.yike.mvp.plugin.service;

public interface StreamPluginCallback {
}
