package com.dradenor.course_ai.player.api;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

/**
 * State setters and playback callbacks; on* methods carry no arguments, so handlers read state
 * from prior setter calls.
 */
public interface PlayerEvents extends ComponentProvider {

	void setVolume(float volume);

	void setPosition(long position);

	void setBufferProgress(int progress);

	void setTotalDuration(long duration);

	void setRepeatCount(int repeatCount);

	void setPlayMode(int mode);

	void onPrepared();

	void hideView();

	void toggleView();

	void onCompletion();

	void onError();

	/** Hides the bar (the auto-hide timer, the volume overlay). */
	default void onStart4() {
		hideView();
	}

	default void toggleControllerBar() {
		toggleView();
	}

	/** An interaction or the speed cover takes the screen: the bar goes away. */
	default void onPptShown() {
		hideView();
	}

	default void reset() {
		hideView();
	}

	/** A drag on the picture moves the seek position (the bar's setVolume is its drag-seek). */
	default void onSeek(float distance) {
		setVolume(distance);
	}

	/** The drag ended (the bar's onCompletion ends a drag). */
	default void onSeekFinish() {
		onCompletion();
	}

	/** The student's score shown on the bar (the bar's setBufferProgress shows it). */
	default void setScore(int score) {
		setBufferProgress(score);
	}

	/** The first frame: the bar shows the video's length (its setPosition shows the total). */
	default void onFirstFrame(long totalMs) {
		setPosition(totalMs);
	}
}
