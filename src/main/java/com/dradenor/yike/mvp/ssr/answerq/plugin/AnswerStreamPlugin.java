/*
 * Asks a plugin for a SurfaceView per stream id and a player controller, on top of the inherited
 * owner surface.
 */
package com.dradenor.yike.mvp.ssr.answerq.plugin;

import android.view.SurfaceView;

import com.dradenor.yike.mvp.ssr.surface.OwnerSurfaceProvider;
import com.dradenor.yike.mvp.video.StreamPlayerController;

public interface AnswerStreamPlugin extends OwnerSurfaceProvider {

    SurfaceView requestAnswerStreamView(String streamId);

    StreamPlayerController requestStreamController();
}
