package com.syronix.services.api.app;

import android.app.Activity;

import com.baidu.homework.livecommon.LiveContext;

/** Answers which activity is in front. */
public class ActivityProvider {

    public Activity getActivity() {
        return LiveContext.getTopActivity();
    }
}
