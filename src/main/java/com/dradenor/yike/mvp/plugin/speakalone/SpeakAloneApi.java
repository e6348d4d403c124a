/*
 * Declares the contract for a speaking session as a component service: start or update it with a
 * StartPreviewAndUpBean, report events and submit status, read an int status, and release it.
 */
package com.dradenor.yike.mvp.plugin.speakalone;

import com.baidu.homework.common.net.model.v1.StartPreviewAndUpBean;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.dradenor.yike.mvp.plugin.speakalone.upload.SubmitRequest;

public interface SpeakAloneApi extends ComponentProvider {
    int getStatus();

    void release(long time);

    void reportEvent(String event, int type, int value);

    void reportStatus(SubmitRequest submitRequest, int code, String message);

    void startSession(StartPreviewAndUpBean startPreviewAndUpBean);

    void submitResult(StartPreviewAndUpBean startPreviewAndUpBean);
}
