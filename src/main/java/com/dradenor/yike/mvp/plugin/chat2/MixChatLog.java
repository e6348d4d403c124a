/*
 * Holds one shared Logger tagged "MixChat2Log" for the mix chat code.
 */
package com.dradenor.yike.mvp.plugin.chat2;

import com.syronix.common.logger.Logger;

public class MixChatLog {
  public static Logger logger = new Logger("MixChat2Log", true);
}
