/*
 * Tracks the exercise of a recorded lesson's class test and opens its result page.
 * show(PlaybackInfo) records the id and opens the URL, while show(ExerciseNewListItem) only
 * records the id, so getExerciseId reflects whichever show ran last. openPage is the step the
 * maths subclass replaces.
 */
package com.syronix.airclass.live.plugin.livetest.playback.general;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.syronix.airclass.live.plugin.livetest.LiveTestPresenter;
import com.syronix.airclass.live.plugin.livetest.model.LiveTestConfig;
import com.syronix.airclass.live.plugin.livetest.model.PlaybackArgs;
import com.syronix.airclass.live.plugin.livetest.playback.PlaybackTestModel;

/**
 * The class test of a recorded lesson: the test's result page opens when the video reaches it.
 */
public class PlaybackGeneralPresenter extends LiveTestPresenter<LiveTestConfig, PlaybackArgs> {

    protected long exerciseId;

    public PlaybackGeneralPresenter(LiveTestConfig params, PlaybackArgs args) {
        super(params, args);
    }

    @Override
    public void show(PlaybackTestModel.PlaybackInfo info) {
        if (info == null) {
            return;
        }
        exerciseId = info.exerciseId;
        // exerciseId is updated even when the URL is empty and nothing opens.
        openPage(info.url);
    }

    @Override
    public void show(Videomap.ExerciseNewListItem item) {
        if (item != null) {
            exerciseId = item.exerciseId;
        }
    }

    public long getExerciseId() {
        return exerciseId;
    }

    protected void openPage(String url) {
        // Needs a non-empty URL and an activity in mData; otherwise it silently does nothing.
        if (!TextUtils.isEmpty(url) && mData != null && mData.mActivity != null) {
            LivePageJumpHelper.pageJump(mData.mActivity, url);
        }
    }
}
