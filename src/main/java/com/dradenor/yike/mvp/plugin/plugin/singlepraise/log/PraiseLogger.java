/*
 * Static error logging for the single-praise code through one shared Logger tagged singlePraise.
 */
package com.dradenor.yike.mvp.plugin.plugin.singlepraise.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

public class PraiseLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    private static Logger logger = new Logger("singlePraise", true);

    public static void logError(String msg){
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 47070, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty tag is passed, so the whole text travels in msg.
        logger.e("", msg);
    }
}
