package com.dradenor.yike.mvp.plugin.aibanxue;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.dradenor.voice.v1.evaluate.PlaybackController;

/**
 * AI伴学显示接口(UI交互)
 */
public interface AiBxView extends ComponentProvider {

    /**
     * State codes are plain ints with no constants defined here, so callers and implementations
     * must agree on their values.
     */
    void setState2(int state);

    void setVisible(boolean visible);

    void setClickable(boolean clickable);

    void setAiEnabled(boolean enabled);

    void hideAll();

    void showAiIntro();

    void startAnimation();

    void stopAnimation();

    void showTip(String tip);

    void showTipWithCount(String tip, int count);
    /** Plays the audio at url, telling the listener how far it got (may be null). */
    void playAudioByUrl(String url, PlaybackController.ProgressListener progressListener);

    /** Plays the evaluation's audio at url ({@link #playAudioByUrl}). */
    default void showEvaluateResult(String url, PlaybackController.ProgressListener progressListener) {
        playAudioByUrl(url, progressListener);
    }

    /** The same as {@link #playAudioByUrl}. */
    default void playAudioWithProgress(String url, PlaybackController.ProgressListener progressListener) {
        playAudioByUrl(url, progressListener);
    }
}
