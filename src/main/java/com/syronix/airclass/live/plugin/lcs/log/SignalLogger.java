/*
 * Holds one logger tagged SignalLog; debug writes through it under the caller's tag.
 */
package com.syronix.airclass.live.plugin.lcs.log;

import com.syronix.common.logger.Logger;

public class SignalLogger {

    /**
     * 信令消息统一日志输出
     */
    public static Logger logger = new Logger("SignalLog", true);

    public static void debug(String lcs, String msg) {
        logger.d(lcs, msg);
    }

}
