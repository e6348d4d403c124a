package com.baidu.homework.router.provider;

import android.app.Activity;

import com.baidu.homework.base.BaseApplication;
import com.syronix.export.ActivityProvider;

/**
 * The app's top activity for the hybrid pages.
 */
public class LiveActivityProvider implements ActivityProvider {
    @Override
    public Activity getTopActivity() {
        return BaseApplication.getTopActivity();
    }
}
