package com.baidu.homework.router.service;

/**
 * One reward dialog, as {@link IRewardDialogService} creates and shows it.
 */
public interface RewardDialogOption {
}
