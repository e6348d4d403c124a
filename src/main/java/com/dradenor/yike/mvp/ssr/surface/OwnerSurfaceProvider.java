/*
 * Adds access to the owner's avatar view on top of PluginData.
 */
package com.dradenor.yike.mvp.ssr.surface;

import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

public interface OwnerSurfaceProvider extends PluginData {
    HxLiveUserAvatarView getOwnerSurfaceView();
}
