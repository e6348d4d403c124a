/*
 * Rate-limits pickUp log lines through one static timestamp shared by every caller.
 */
package com.dradenor.yike.mvp.plugin.plugin.floatingbutton.listener;

import com.syronix.common.logger.LogcatHelper;

/**
 * 控制日志输出
 * 0.3s输出一次
 */
public class PickUpLogger {
    private static long lastLogTime = 0;

    public static void logThrottled(String message) {
        // A message within 300 ms of the last printed one is dropped, not queued.
        if (System.currentTimeMillis() - lastLogTime > 300) { // 0.3s输出一次
            LogcatHelper.e("pickUp " + message);
            lastLogTime = System.currentTimeMillis();
        }
    }
}
