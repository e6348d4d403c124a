package com.baidu.homework.livecommon.pangtingtips;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.ToastUtil;

/**
 * Shows the teacher's tips to an auditing student on the room page.
 */
public class PtTipsPlugin {
    /** Tips from this many seconds on show as long toasts. */
    private static final int LONG_TIP_SECONDS = 3;
    private final Activity activity;

    public PtTipsPlugin(Activity activity) {
        this.activity = activity;
    }

    public void showTips(PtTipsBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.content) || ActivityUtils.isFinishingOrDestroyed(activity)) {
            return;
        }
        if (bean.duration >= LONG_TIP_SECONDS) {
            ToastUtil.showLongToast(bean.content);
        } else {
            ToastUtil.showToast(bean.content);
        }
    }

    public void handleTips(PtTipsBean bean) {
        showTips(bean);
    }
}
