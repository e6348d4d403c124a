/*
 * Contract for the collective-speaking component: start and stop recording, stop collective
 * speaking given a LiveSignal, and answer isSpeaking.
 */
package com.dradenor.yike.mvp.plugin.collectivespeaking.service;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface CollectiveSpeakService  extends ComponentProvider {

     void startRecord();

     void stopRecord();

     void stopCollectiveSpeak(LiveSignal liveSignal);

     boolean isSpeaking();
}
