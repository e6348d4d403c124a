/*
 * Rate-limits error logging per key. A shared concurrent map remembers when each key was last
 * written, and a message reaches LogUtil only once its key's interval has elapsed.
 */
package com.dradenor.yike.mvp.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

public class KeyedThrottleLogger {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Values are epoch milliseconds of the last write, or 0 for a key never written, so a new
     * key's first message passes the interval check.
     */
    static ConcurrentHashMap<String, Long> lastLogTimes = new ConcurrentHashMap<>();

    /**
     *
     * @param elementKey 特征值
     * @param message log日志
     * @param interval 时间间隔（毫秒），不大于0时立即写入，小于50时按50计算
     */
    public static void logOncePerInterval(String elementKey, String message,  int interval) {
        if (PatchProxy.proxy(new Object[]{elementKey, message, new Integer(interval)}, null, changeQuickRedirect, true, 50581, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // 最后出现时间
        Long lastTime = lastLogTimes.get(elementKey);
        if (lastTime == null) {
            lastLogTimes.put(elementKey, 0L);
        }

        // Clamps small positive intervals, so 20 becomes 50, while 0 or negative values pass
        // through unchanged and disable throttling.
        interval = (interval < 50 && interval > 0) ? 50 : interval;
        // 判断日志间隔时间[不大于0]
        if (interval <= 0) {
            LogUtil.logError(elementKey, message);

        } else {
            if (System.currentTimeMillis() - lastLogTimes.get(elementKey) >= interval) {
                LogUtil.logError(elementKey, message);
                // The timestamp is stored only after a write, so suppressed calls do not push the
                // window forward.
                lastLogTimes.put(elementKey, System.currentTimeMillis());
            }
        }
    }


}
