/*
 * Holds one shared logger, tagged mvp_live_branch, for the branch feature.
 */
package com.dradenor.yike.mvp.plugin.plugin.branch.log;

import com.syronix.common.logger.Logger;

public class BranchLogger {

    public static Logger logger  = new Logger("mvp_live_branch", true);


}
