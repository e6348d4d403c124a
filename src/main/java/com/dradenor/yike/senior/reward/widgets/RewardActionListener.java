/*
 * Single callback that reward views fire after handling a user click.
 */
package com.dradenor.yike.senior.reward.widgets;

/**
 * 做动作的回调.
 */
public interface RewardActionListener {
    void onAction();
}
