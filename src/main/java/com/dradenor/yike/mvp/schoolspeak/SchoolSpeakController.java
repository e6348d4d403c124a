/*
 * Component contract for the speaking session: start by interact id, end with or without a toast,
 * query showing and device state, and hold a suspended flag.
 */
package com.dradenor.yike.mvp.schoolspeak;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface SchoolSpeakController extends ComponentProvider {
    void hideSpeak(boolean silent);

    boolean isRecommendDevice();

    boolean isShowing();

    boolean isSuspended();

    void markInteract();

    void recheckPermission();

    void resumeSpeak();

    void setSuspended(boolean suspended);

    void showSpeak(int interactId);
}
