package com.baidu.homework.router.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Shows reward dialogs (a picture with a title) to the student.
 */
public interface IRewardDialogService extends IProvider {
    /** The dialog of a picture and a title; null when both are empty. */
    RewardDialogOption createDialogOption(String imageUrl, String title);

    void showRewardDialog(Activity activity, RewardDialogOption option);
}
