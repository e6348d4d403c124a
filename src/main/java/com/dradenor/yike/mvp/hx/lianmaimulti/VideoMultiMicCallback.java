/*
 * Receives the multi-mic signals that VideoMultiMicParser decodes, with one method per signal
 * code, and each method gets the VideoMultiMicBean parsed from that signal's data.
 */
package com.dradenor.yike.mvp.hx.lianmaimulti;

import com.dradenor.yike.mvp.hx.lianmaimulti.bean.VideoMultiMicBean;

public interface VideoMultiMicCallback {
    void onMultiMicStart(VideoMultiMicBean videoMultiMicBean);

    void onMultiMicStop(VideoMultiMicBean videoMultiMicBean);

    void onMultiMicSwitch(VideoMultiMicBean videoMultiMicBean);

    void onMultiMicUpdate(VideoMultiMicBean videoMultiMicBean);

    void onMultiMicKick(VideoMultiMicBean videoMultiMicBean);

    void onMultiMicEnd(VideoMultiMicBean videoMultiMicBean);
}
