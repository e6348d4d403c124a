/*
 * Declares what the branch component must expose: showing a BranchData state now or at a progress
 * point, reporting finished and continuable playback, reading progress, and taking a player with
 * its orientation.
 */
package com.dradenor.yike.mvp.plugin.plugin.branch.view;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.syronix.player.callback.PlayerCallback;
import com.dradenor.yike.mvp.plugin.plugin.branch.model.BranchData;

public interface BranchView extends ComponentProvider {

    /**
     * 停留在当前一步的状态
     */
    void showStatus(BranchData branchStatus);

    /**
     * 跳转到指定时间点，显示状态是时间点的状态
     */
    void showStatusAt(BranchData branchStatus, float progress);

    /**
     * 已完成或回放状态
     */
    boolean isFinished();

    /**
     * 回放状态，可以播放下一段
     */
    boolean isContinuable();

    /**
     * 获取当前播放进度
     */
    float getProgress();

    /**
     * 设置播放器
     */
    void attachPlayer(String orientation, PlayerCallback playerCallback);
}
