/*
 * Holds one shared logger, tagged "MixLittleStarLog", for the stage feature.
 */
package com.dradenor.yike.mvp.plugin.littlestar;

import com.syronix.common.logger.Logger;

/**
 * 日志工具类
 */
public class LittleStarLog {
    public static Logger LOG = new Logger("MixLittleStarLog", true);
}
