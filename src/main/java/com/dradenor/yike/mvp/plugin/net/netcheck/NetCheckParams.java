/*
 * Bundles settings the presenter reads: host activity, a stall-count threshold, an overlay timeout
 * in seconds, and two flags, either of which keeps the disconnect dialog from showing.
 */
package com.dradenor.yike.mvp.plugin.net.netcheck;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;

public class NetCheckParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity activity;
    public long timeout;
    public boolean showDialog = false;
    public boolean autoRetry = false;
    private long checkInterval;

    /**
     * checkInterval is compared with a count of consecutive stall reports, not a time, and timeout
     * is later multiplied by 1000, so it is in seconds.
     */
    public NetCheckParams(Activity activity, long checkInterval, long timeout, boolean showDialog, boolean autoRetry) {
        this.activity = activity;
        this.checkInterval = checkInterval;
        this.timeout = timeout;
        this.showDialog = showDialog;
        this.autoRetry = autoRetry;
    }

    public long getCheckInterval() {
        return checkInterval;
    }
}
