/*
 * Contract for a room component that starts and stops a speaking round and reports its visibility.
 */
package com.dradenor.yike.mvp.allspeak;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface BookSpeakService extends ComponentProvider {
    void startSpeak(int interactId);

    void setVisible(boolean visible);

    boolean isSpeaking();

    void stopSpeak();

    boolean isVisible();
}
