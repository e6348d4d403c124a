package com.dradenor.yike.mvp.plugin.personalspeech;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

/**
 * Component contract for starting and stopping the personal speech interaction.
 */
public interface PersonalSpeechController extends ComponentProvider {
    boolean isSpeechEnabled();

    void startSpeech();

    void stopSpeech();
}
