/*
 * Receives a player position, which FeVideoBridge compares with a ready state.
 */
package com.dradenor.yike.mvp.plugin.video;

public interface VideoStateListener {

    void onStateChanged(int position);
}
