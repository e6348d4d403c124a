/*
 * Receives each timed capture request with the configured x and y.
 */
package com.dradenor.yike.mvp.hx.previewscreenshot;

public interface ScreenShotCallback {
	void onPositionChanged(int x, int y);
}
