/*
 * Sends a trace message to SignalLogger at debug level under the tag lcs-time-trace.
 */
package com.dradenor.yike.mvp.message.queue;

/**
 * @desc 信令跟踪日志工具类
 */
public class LcsTraceLogger {
    public static void logTrace(String msg) {
        com.syronix.airclass.live.plugin.lcs.log.SignalLogger.debug("lcs-time-trace", msg);
    }
}
