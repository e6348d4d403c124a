package com.dradenor.yike.mvp.plugin.personalspeech;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

/**
 * Component contract for starting and stopping the personal speech interaction.
 */
public interface PersonalSpeechController extends ComponentProvider {
    boolean isSpeechEnabled();

    /** Whether the student is on stage in the personal speech interaction: the interaction is running. */
    default boolean isOnStage() {
        return isSpeechEnabled();
    }

    void startSpeech();

    void stopSpeech();
}
