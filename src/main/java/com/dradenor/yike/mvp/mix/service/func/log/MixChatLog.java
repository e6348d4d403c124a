/*
 * Holds one shared Logger, named MixChatLog, for the mixed live room.
 */
package com.dradenor.yike.mvp.mix.service.func.log;

import com.syronix.common.logger.Logger;

/**
 * describe:混合直播间定制日志
 */

public class MixChatLog {

    public static final Logger logger = new Logger("MixChatLog", true);
}
