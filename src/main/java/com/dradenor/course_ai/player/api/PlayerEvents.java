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

	void onStart4();

	void onPause2();

	void onCompletion();

	void onError();
}
