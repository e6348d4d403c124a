/*
 * Handles a successful rank request for CommonPraiseRankPlugin. onResponse casts the result to
 * CommonPraiseRank and passes it to handleResponse. That method shows the server's rank only if
 * neither the error listener nor the timeout has claimed the shared AtomicBoolean. It then removes
 * the timeout Runnable so the timeout cannot also show a praise-0 rank.
 */
package com.dradenor.yike.mvp.lib_live_praise_rank.plugin;

import com.baidu.homework.common.net.NetRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.lib_live_praise_rank.model.CommonPraiseRank;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CommonPraiseRankPlugin$RankResponseListener extends NetRequest.ResponseListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AtomicBoolean ab;
    final CommonPraiseRankPlugin plugin;
    final Runnable runnable;

    CommonPraiseRankPlugin$RankResponseListener(AtomicBoolean atomicBoolean, CommonPraiseRankPlugin commonPraiseRankPlugin, Runnable runnable) {
        this.ab = atomicBoolean;
        this.plugin = commonPraiseRankPlugin;
        this.runnable = runnable;
    }

    @Override
    public void onResponse(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 40968, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The network layer delivers an Object; it must be a CommonPraiseRank here, or the cast
        // throws.
        handleResponse((CommonPraiseRank) obj);
    }

    public void handleResponse(CommonPraiseRank commonPraiseRank) {
        if (PatchProxy.proxy(new Object[]{commonPraiseRank}, this, changeQuickRedirect, false, 40967, new Class[]{CommonPraiseRank.class}, Void.TYPE).isSupported) {
            return;
        }
        // A set flag means the error listener or the timeout already showed a rank, so this late
        // result is dropped.
        if (this.ab.get()) {
            return;
        }
        this.ab.set(true);
        CommonPraiseRankPlugin.getHandler(this.plugin).removeCallbacks(this.runnable);
        CommonPraiseRankPlugin.deliverRank(this.plugin, commonPraiseRank);
    }
}
