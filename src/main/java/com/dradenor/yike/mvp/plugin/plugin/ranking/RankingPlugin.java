/*
 * Drives a two-stage ranking display: a progress view fed by live updates, then a result view
 * shown on a close message. A RankingSignalListener registered at construction passes updates to
 * updateProgress. Each update is cached in lastRankingData and bound to whichever view currentView
 * names through handler message 1, which limits refreshes to about one per two seconds.
 * handleCloseMsg moves to the result view, and once that view is current, showRankingProgress will
 * not swap back. Hiding the result view clears the cache and queued refreshes; onDestroy
 * unregisters the listener and releases both views.
 */
package com.dradenor.yike.mvp.plugin.plugin.ranking;

import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.plugin.ranking.model.RankingData;
import com.dradenor.yike.mvp.plugin.plugin.ranking.view.RankingProgressView;
import com.dradenor.yike.mvp.plugin.plugin.ranking.view.RankingResultView;
import com.dradenor.yike.mvp.plugin.plugin.ranking.view.RankingResultView2;

public class RankingPlugin extends PluginPresenterV2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Logger logger = new Logger("RankingPlugin", true);
    /**
     * Holds the newest update; null before the first update, after a failed parse, and after the
     * result view hides.
     */
    private RankingData lastRankingData;
    private Handler handler;
    private RankingProgressView progressView;
    /**
     * The view that refresh messages bind into: progressView, resultView, or null when neither is
     * active.
     */
    private RankingResultView currentView;
    private RankingResultView2 resultView;
    private RankingSignalListener signalListener;
    /**
     * Non-null while a delayed refresh is queued; updateProgress checks it so that only one
     * delayed refresh is scheduled at a time.
     */
    private Message pendingMessage;
    private long rankingId;

    public RankingPlugin(LiveBaseActivity liveBaseActivity, RankingResultView.ContainerProvider containerProvider, long rankingId) {
        super(liveBaseActivity);
        this.rankingId = -1L;
        this.pendingMessage = null;
        this.currentView = null;
        this.handler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.os.Handler
            public void handleMessage(Message message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 46811, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.handleMessage(message);
                // Message 1 is the only kind handled. It binds the cached data into the active
                // view and clears pendingMessage, so the next update may schedule another refresh.
                if (message.what == 1) {
                    // Empty data (null, or no groupInfo entries) is not bound, so the view keeps
                    // its previous content.
                    if (RankingPlugin.this.currentView != null && !RankingPlugin.this.isRankingDataEmpty(RankingPlugin.this.lastRankingData)) {
                        RankingPlugin.this.currentView.bindData(RankingPlugin.this.lastRankingData);
                    }
                    RankingPlugin.this.pendingMessage = null;
                }
            }
        };
        this.rankingId = rankingId;
        this.progressView = new RankingProgressView(liveBaseActivity, containerProvider, this.rankingId);
        this.resultView = new RankingResultView2(liveBaseActivity, containerProvider, this.rankingId);
        this.resultView.setOnHideListener(new RankingResultView.OnHideListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dradenor.yike.mvp.plugin.plugin.ranking.view.RankingResultView.OnHideListener
            public void onHide() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46812, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // When the result view hides, the cached data, the active view and any queued
                // refresh are all discarded, so the next ranking round starts from nothing.
                RankingPlugin.this.lastRankingData = null;
                RankingPlugin.this.currentView = null;
                RankingPlugin.this.handler.removeMessages(1);
                RankingPlugin.this.pendingMessage = null;
            }
        });
        // Registered here and removed again in onDestroy.
        this.signalListener = createSignalListener();
        addSignalConsumer(this.signalListener);
    }

    public RankingSignalListener createSignalListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46799, new Class[0], RankingSignalListener.class);
        if (result.isSupported) {
            return (RankingSignalListener) result.result;
        }
        return new RankingSignalListener(this);
    }

    public void showRankingProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46800, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("", "收到server信令: showRankingProgress mLastRankingData =" + this.lastRankingData);
        RankingProgressView rankingProgressView = this.progressView;
        if (rankingProgressView == null) {
            logger.e("", "收到server信令: showRankingProgress mProgressView == null");
            return;
        }
        RankingResultView rankingResultView2 = this.currentView;
        // While results are on screen, a progress request is ignored so that the result view is
        // not replaced.
        if (rankingResultView2 != null && (rankingResultView2 instanceof RankingResultView2)) {
            logger.e("", "收到server信令: 当前已经显示能量结果了，不再显示能量情况");
            return;
        }
        // currentView switches to the progress view before the empty check, so even without data,
        // later refresh messages bind into it once data arrives.
        this.currentView = rankingProgressView;
        if (isRankingDataEmpty(this.lastRankingData)) {
            logger.e("", "收到server信令: showRankingProgress isEmpty(mLastRankingData)");
            return;
        }
        this.progressView.showDefault();
        RankingData rankingData = this.lastRankingData;
        if (rankingData != null) {
            this.currentView.bindData(rankingData);
        }
    }

    public void updateProgress(RankingData rankingData) {
        if (PatchProxy.proxy(new Object[]{rankingData}, this, changeQuickRedirect, false, 46801, new Class[]{RankingData.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("", "收到server信令: updateProgress data=" + rankingData);
        // The first data is shown at once; later updates refresh the view at most every 2 seconds.
        if (this.lastRankingData == null) {
            this.lastRankingData = rankingData;
            this.handler.sendEmptyMessage(1);
        }
        // A null argument (failed parse) clears lastRankingData, so the next update is handled as
        // a first one again. While a delayed refresh is queued, updates only replace the cache:
        // three updates inside one 2 s window lead to a single bind of the last one.
        this.lastRankingData = rankingData;
        if (this.pendingMessage == null) {
            this.pendingMessage = new Message();
            this.pendingMessage.what = 1;
            this.handler.sendMessageDelayed(this.pendingMessage, 2000L);
        }
    }

    public void handleCloseMsg(final boolean animate) {
        if (PatchProxy.proxy(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46803, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("", "收到server信令: dealCloseMsg mLastRankingData=" + this.lastRankingData);
        // With no data and no visible progress view, the close message only logs and changes
        // nothing.
        if (isRankingDataEmpty(this.lastRankingData) && !this.progressView.isShowing()) {
            logger.e("", "收到server信令: dealCloseMsg isEmpty(mLastRankingData) && !mProgressView.isShowing()");
        } else if (this.lastRankingData != null && this.lastRankingData.isFinish == 1) {
            logger.e("", "收到server信令: dealCloseMsg1111 mLastRankingData=" + this.lastRankingData);
            // Finished data (isFinish == 1) switches to the result view immediately.
            showRankResult(animate);
        } else {
            // Otherwise showRankResult runs 200 ms later and reads lastRankingData at that moment,
            // so an update arriving in the gap is the one shown.
            this.handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46813, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    RankingPlugin.logger.e("", "收到server信令: dealCloseMsg2222 mLastRankingData=" + RankingPlugin.this.lastRankingData);
                    RankingPlugin.this.showRankResult(animate);
                }
            }, 200L);
        }
    }

    private void showRankResult(boolean animate) {
        if (PatchProxy.proxy(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46804, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("", "收到server信令: showRankResult mLastRankingData=" + this.lastRankingData);
        if (this.resultView == null) {
            logger.e("", "收到server信令: showRankResult mResultView == null");
            return;
        }
        RankingData rankingData = this.lastRankingData;
        if (rankingData == null) {
            logger.e("", "收到server信令: showRankResult mLastRankingData == null");
            return;
        }
        // removeMessages drops every queued message 1, not only pendingMessage, so no refresh can
        // rebind into the progress view after the switch.
        Message message = this.pendingMessage;
        if (message != null) {
            this.handler.removeMessages(message.what);
            this.pendingMessage = null;
        }
        if (this.progressView != null && this.progressView.isShowing()) {
            this.progressView.hide();
        }
        // A second close while results are visible stops here, leaving the result view and its
        // bound data unchanged.
        if (this.resultView.isShowing()) {
            logger.e("", "收到server信令: showRankResult mResultView.isShowing()");
            return;
        }
        // show is called only for finished data, but currentView still becomes the result view and
        // receives the data either way. On the delayed path with unfinished data, the data is
        // bound without show being called.
        if (rankingData.isFinish == 1) {
            this.resultView.show(animate);
        }
        this.currentView = this.resultView;
        this.currentView.bindData(this.lastRankingData);
    }

    /**
     * Null data, or data whose groupInfo is null or has size 0, counts as empty; callers use this
     * to skip binding and showing.
     */
    private boolean isRankingDataEmpty(RankingData rankingData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rankingData}, this, changeQuickRedirect, false, 46805, new Class[]{RankingData.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (rankingData == null) {
            return true;
        } else {
            return rankingData.groupInfo == null || rankingData.groupInfo.size() == 0;
        }
    }

    /**
     * Hides whichever view is visible and clears currentView, but keeps lastRankingData and any
     * queued refresh. A refresh that fires later finds currentView null and binds nothing. Because
     * progressView and resultView are used unchecked, this must not run after onDestroy.
     */
    public void closeRank() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46806, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("", "closeRank");
        if (this.progressView.isShowing()) {
            logger.e("", "closeRank mProgressView");
            this.progressView.hide();
        }
        if (this.resultView.isShowing()) {
            logger.e("", "closeRank mResultView");
            this.resultView.hide();
        }
        this.currentView = null;
    }

    /**
     * Reports only on the active view; returns false when no view is current, even if the other
     * view is showing.
     */
    public boolean isRankShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46807, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this.currentView != null) {
            return this.currentView.isShowing();
        }
        return false;
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 46808, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);
        removeSignalConsumer(this.signalListener);
        Handler handler = this.handler;
        if (handler != null) {
            // Cancels queued refreshes so the handler never binds into views that have been
            // released below.
            handler.removeMessages(1);
        }
        if (this.progressView != null) {
            this.progressView.release();
            this.progressView = null;
        }
        if (this.resultView != null) {
            this.resultView.release();
            this.resultView = null;
        }
        this.currentView = null;
    }
}
