/*
 * Holds one shared Logger tagged "AiBx" plus a singleton instance, with no other state.
 */
package com.dradenor.yike.mvp.animation2;

import com.syronix.common.logger.Logger;

public final class AiBxConstants {
    public static final AiBxConstants INSTANCE = new AiBxConstants();

    private AiBxConstants() {
    }

    public static final Logger logger = new Logger("AiBx", true);
}
