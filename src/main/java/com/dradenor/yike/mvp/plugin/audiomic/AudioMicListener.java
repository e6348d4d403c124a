/*
 * Receives the five mic events from AudioMicCommandConsumer: open and close carry an AudioMicBean,
 * while result, selected and release carry an AudioMicMemberBean.
 */
package com.dradenor.yike.mvp.plugin.audiomic;

import com.dradenor.yike.mvp.plugin.audiomic.model.AudioMicBean;
import com.dradenor.yike.mvp.plugin.audiomic.model.AudioMicMemberBean;

public interface AudioMicListener {
    void onMicOpen(AudioMicBean audioMicBean);

    void onMicResult(AudioMicMemberBean audioMicMemberBean);

    void onMicClose(AudioMicBean audioMicBean);

    void onMicSelected(AudioMicMemberBean audioMicMemberBean);

    void onMicRelease(AudioMicMemberBean audioMicMemberBean);
}
