package com.dradenor.yike.mvp.plugin.ppt.param;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.playback.data.PlaybackData;
import com.dradenor.yike.mvp.plugin.ppt.model.PptInfo;

/** Builds the PPT plugin's settings. */
public final class PPTParams {
    private PPTParams() {
    }

    /** The settings of a replay's courseware. */
    public static PptInfo create(LiveBaseActivity activity, PlaybackData data) {
        return PptInfo.fromPlayback(activity, data);
    }
}
