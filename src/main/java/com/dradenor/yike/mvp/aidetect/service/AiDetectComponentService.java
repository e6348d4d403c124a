/*
 * Gesture-recognition service contract, provided as a component and looked up through
 * ServiceLocator, for example by the web capability check.
 */
package com.dradenor.yike.mvp.aidetect.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.dradenor.yike.mvp.commoninteract.choice.AbsCommonInteractView;

/**
 *  手势识别
 *
 */
public interface AiDetectComponentService extends ComponentProvider {
    void sendMessage(String content);
    void stop();
    AbsCommonInteractView getCommonInteract();
}
