/*
 * Holds one shared static Logger, tagged "MixScoreLog", for score code to log through.
 */
package com.dradenor.yike.mvp.record.service.score;

import com.syronix.common.logger.Logger;

public class ScoreLog {

    public static final Logger logger = new Logger("MixScoreLog",true);

}
