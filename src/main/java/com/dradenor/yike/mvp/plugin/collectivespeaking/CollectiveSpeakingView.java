/*
 * Contract for a component-provided view that callers drive through visibility, lifecycle and
 * state calls and query for mic and speaking status. A nested callback carries its events back as
 * strings plus a boolean toggle.
 */
package com.dradenor.yike.mvp.plugin.collectivespeaking;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.baidu.homework.livecommon.signal.LiveSignal;

public interface CollectiveSpeakingView extends ComponentProvider {

    public interface CollectiveSpeakingViewCallback {
        void onCancel(String reason);

        void onError(String message);

        void onResult(String result);

        void onStart();

        void onSubmit(String content);

        void onToggle(boolean enabled);
    }

    void hide();

    boolean isMicOn();

    boolean isSpeaking();

    void refreshLayout();

    void reset();

    void setSpeakEnabled(boolean enabled);

    void setState(int state);

    void show();

    /**
     * Takes the same LiveSignal type that CollectiveSpeakingConsumer passes to its listener.
     */
    void showSpeakerInfo(LiveSignal liveSignal);

    void start();

    void stop();

    /** Drops the player, the users and the listeners; the view is done. */
    void stopSpeaking();
}
