/*
 * Handles a failed rank request for CommonPraiseRankPlugin. It shares one AtomicBoolean and one
 * timeout Runnable with the matching response listener and the timeout. When that flag is still
 * unset, it claims the flag, cancels the pending timeout, and shows the rank with praise 0. The
 * failure is logged whether or not the flag was already taken.
 */
package com.dradenor.yike.mvp.lib_live_praise_rank.plugin;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.lib_live_praise_rank.model.CommonPraiseRank;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CommonPraiseRankPlugin$RankErrorListener extends NetRequest.ErrorListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AtomicBoolean ab;
    final CommonPraiseRankPlugin plugin;
    final Runnable runnable;

    CommonPraiseRankPlugin$RankErrorListener(AtomicBoolean atomicBoolean, CommonPraiseRankPlugin commonPraiseRankPlugin, Runnable runnable) {
        this.ab = atomicBoolean;
        this.plugin = commonPraiseRankPlugin;
        this.runnable = runnable;
    }

    @Override
    public void onErrorResponse(NetError netError) {
        // When PatchProxy.proxy reports isSupported, a redirect installed in changeQuickRedirect
        // handles the call instead, and this body returns at once.
        if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 40969, new Class[]{NetError.class}, Void.TYPE).isSupported) {
            return;
        }
        // A set flag means the response or the timeout already showed the rank, so only the log
        // line below runs.
        if (!this.ab.get()) {
            this.ab.set(true);
            CommonPraiseRankPlugin.getHandler(this.plugin).removeCallbacks(this.runnable);
            CommonPraiseRank commonPraiseRank = new CommonPraiseRank();
            commonPraiseRank.setPraise(0);
            CommonPraiseRankPlugin.deliverRank(this.plugin, commonPraiseRank);
        }
        CommonPraiseRankPlugin.getLogger(this.plugin).d(CommonPraiseRankPlugin.getLogTag(this.plugin), "isinrank failed = " + netError);
    }
}
