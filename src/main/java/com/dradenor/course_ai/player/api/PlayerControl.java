/*
 * Declares the playback contract a player component provides: listeners, a playlist with a start
 * offset, playback flags, transport and seek calls, position queries and the render view. The
 * no-argument loading helpers pass false to the boolean overloads. DefaultImpls offers static
 * forms in which a mask picks between the given flag and false.
 */
package com.dradenor.course_ai.player.api;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.syronix.player.controller.PlayerEventListener;
import com.syronix.player.render.UnionPlayerView;

public interface PlayerControl extends ComponentProvider {
	void addEventListener(PlayerEventListener listener);

	void setPlaylist(String[] videoList, long startMillis);

	void setMuted(boolean isMuted);

	void setSpeed(float speed);

	void setAutoPlay(boolean autoPlay);

	void setAutoRotate(boolean autoRotate);

	void setFullScreen(boolean fullScreen);

	void showVideoLoading(boolean stop);

	void removeVideoLoading(boolean needToStart);

	boolean isPlaying();

	boolean isReady();

	void play();

	void pause();

	void stop();

	void release();

	void seekTo(long positionInMs);

	long getCurrentPosition();

	long getDuration();

	UnionPlayerView getPlayerView();

	void reset();

	/** Pauses a playing video, resumes a paused one. */
	void togglePlayPause();

	default void showVideoLoading() {
		showVideoLoading(false);
	}

	default void removeVideoLoading() {
		removeVideoLoading(false);
	}

	/** A definition switch is under way while the loading cover is up. */
	default boolean isDefinitionSwitching() {
		// Returns whatever isPlaying returns, unless an implementation overrides this method.
		return isPlaying();
	}

	// Default-argument helpers: bit 0 of the mask means the flag was omitted and defaults to false.
	final class DefaultImpls {
		/**
		 * With bit 0 of mask set, the stop argument is ignored. For example, mask 1 with stop true
		 * calls showVideoLoading(false), while mask 0 passes true through.
		 */
		public static void showVideoLoading$default(PlayerControl playerControl, boolean stop, int mask, Object handler) {
			// A non-null handler is rejected before any call reaches the player.
			if (handler != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showVideoLoading");
			}
			playerControl.showVideoLoading((mask & 1) != 0 ? false : stop);
		}

		public static void removeVideoLoading$default(PlayerControl playerControl, boolean needToStart, int mask, Object handler) {
			if (handler != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: removeVideoLoading");
			}
			// This uses the same mask rule as above, applied to needToStart.
			playerControl.removeVideoLoading((mask & 1) != 0 ? false : needToStart);
		}
	}
}
