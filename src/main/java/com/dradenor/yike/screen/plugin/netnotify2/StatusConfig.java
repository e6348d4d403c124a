/*
 * Holds the status-check settings that StatusCheckPlugin reads from the switch config: the request
 * budget, the bound in seconds for the first random delay, and the seconds between polls.
 */
package com.dradenor.yike.screen.plugin.netnotify2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class StatusConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 重试次数
     */
    public int retryTimes;
    /**
     * 进教室随机延迟范围
     */
    public int delayRangeMax;
    /**
     * 重试间隔
     */
    public int retryInterval;

    /**
     * Lists all three fields, for log output.
     */
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51794, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "StatusConfig{" +
                "retryTimes=" + retryTimes +
                ", delayRangeMax=" + delayRangeMax +
                ", retryInterval=" + retryInterval +
                '}';
    }
}
