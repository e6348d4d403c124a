/*
 * Marker interface with no members that makes plugin data objects Java-serializable.
 */
package com.dradenor.yike.mvp.plugin.plugin.base;

import java.io.Serializable;

public interface PluginData extends Serializable {
}
