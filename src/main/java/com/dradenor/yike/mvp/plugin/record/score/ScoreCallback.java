/*
 * Lets RcdScorePlugin call back to its owner to apply a score update, and to get the frame over a
 * user's avatar, where null means skip the animation.
 */
package com.dradenor.yike.mvp.plugin.record.score;

import android.widget.FrameLayout;

import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;

public interface ScoreCallback extends PluginData {

    void notifyUserScoreUpdata(long uid, int score, int totalScore);

    FrameLayout getScoreAnimParent(long uid);
}
