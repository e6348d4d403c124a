/*
 * A CollectionUtils.Filter run on each danmaku of a Scheduler.Step. It measures items that are not
 * yet measured through the renderer, and counts type-1 items that share a time layer. It may wait
 * on the dispatcher lock for up to waitMs, then sends the item with Step.send. It returns 1 when
 * the step is finished or stopped, when the captured item's time is below the config threshold,
 * when the wait is interrupted, or when elapsed time reaches timeScale * 3800 ms; every other path
 * returns 0. lastLayer and count carry over between calls on one filter instance.
 */
package com.dradenor.yike.danmu.render;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.danmu.core.model.BaseDanmaku;
import com.dradenor.yike.danmu.core.model.Border;
import com.dradenor.yike.danmu.core.model.CollectionUtils;
import com.dradenor.yike.danmu.core.model.timing.Timing;
import com.dradenor.yike.danmu.core.util.TimeUtil;

public class DanmakuDrawFilter extends CollectionUtils.Filter {
    public static ChangeQuickRedirect changeQuickRedirect;
    int lastLayer = 0;
    /**
     * Position of the current item within its layer, passed to renderer.dispatch.
     */
    int count = 0;
    final DanmakuDispatcher.Scheduler.Step step;
    final BaseDanmaku captured;
    final boolean noWait;
    final int index;
    final long baseTime;
    final long waitMs;
    final long startTime;

    DanmakuDrawFilter(DanmakuDispatcher.Scheduler.Step step, BaseDanmaku captured, boolean noWait, int index, long baseTime, long waitMs, long startTime) {
        this.step = step;
        this.captured = captured;
        this.noWait = noWait;
        this.index = index;
        this.baseTime = baseTime;
        this.waitMs = waitMs;
        this.startTime = startTime;
    }

    public int filter(BaseDanmaku danmaku) {
        Object proxy = PatchProxy.proxy(new Object[]{danmaku}, this, changeQuickRedirect, false, 35800, new Class[]{BaseDanmaku.class}, Integer.TYPE);
        if (((PatchProxyResult) proxy).isSupported) {
            return ((Integer) ((PatchProxyResult) proxy).result).intValue();
        }
        if (this.step.finished || this.step.stopped) {
            return 1;
        }
        if (this.captured.getTime() < this.step.scheduler.dispatcher.config.threshold) {
            return 1;
        }
        Border border = danmaku.getBorder();
        // An item whose border has an image returns 0 without being sent.
        if (border != null && border.getImage() != null) {
            return 0;
        }
        // Only noWait, or an item that is not live and is shown, goes on; any other item returns 0
        // unsent.
        if (this.noWait || (!danmaku.isLive() && danmaku.isShown())) {
            if (!danmaku.isMeasured()) {
                this.step.scheduler.dispatcher.engine.renderer.dispatch(danmaku, this.count, this.index, null, true, this.step.scheduler.dispatcher.engine);
            }
            // A prepared item that has never been drawn returns 0 unsent.
            if (danmaku.drawCount == 0 && danmaku.isPrepared()) {
                return 0;
            }
            if (danmaku.getType() == 1) {
                // With baseTime 10000, interval 500 and time 11200, the layer is 2. A following
                // item in layer 2 raises count to 1, and an item in a new layer resets it to 0.
                // The dispatch above has already used the old count.
                int layer = (int) ((danmaku.getTime() - this.baseTime) / this.step.scheduler.dispatcher.engine.timing.interval);
                if (this.lastLayer == layer) {
                    this.count++;
                } else {
                    this.count = 0;
                    this.lastLayer = layer;
                }
            }
        } else {
            return 0;
        }
        if (!this.noWait && !this.step.skipWait) {
            try {
                synchronized (this.step.scheduler.dispatcher.lock) {
                    // Holding the lock's monitor is required by wait; a notify on the same lock
                    // ends the wait before waitMs runs out.
                    this.step.scheduler.dispatcher.lock.wait(this.waitMs);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends this call with 1, and the item is not sent.
                return 1;
            }
        }
        DanmakuDispatcher.Scheduler.Step.send(this.step, danmaku, false);
        if (!this.noWait) {
            long timeSpend = TimeUtil.now() - this.startTime;
            Timing timing = this.step.scheduler.dispatcher.engine.timing;
            // With timeScale 1 the budget is 3800 ms, so 4000 ms elapsed since startTime gives 1.
            if (timeSpend < this.step.scheduler.timeScale * 3800L) {
                return 0;
            }
            return 1;
        }
        return 0;
    }

    @Override
    public int filter(Object obj) {
        Object proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 35801, new Class[]{Object.class}, Integer.TYPE);
        if (((PatchProxyResult) proxy).isSupported) {
            return ((Integer) ((PatchProxyResult) proxy).result).intValue();
        }
        return filter((BaseDanmaku) obj);
    }
}
