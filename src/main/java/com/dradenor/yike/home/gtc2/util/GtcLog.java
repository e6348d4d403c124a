/*
 * Holds one shared Logger named "GTCLog" for the GTC2 code to log through.
 */
package com.dradenor.yike.home.gtc2.util;

import com.syronix.common.logger.Logger;

public class GtcLog {

    public static Logger logger = new Logger("GTCLog", true);

}
