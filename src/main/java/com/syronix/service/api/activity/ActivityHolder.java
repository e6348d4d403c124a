package com.syronix.service.api.activity;

import android.app.Activity;

import com.baidu.homework.livecommon.LiveContext;

/**
 * The activity in front, for services that act on the page the user sees.
 */
public class ActivityHolder {
    /** The activity in front, or null when none is. */
    public Activity getActivity() {
        return LiveContext.getTopActivity();
    }
}
