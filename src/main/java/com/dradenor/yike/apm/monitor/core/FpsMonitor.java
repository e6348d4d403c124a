/*
 * Measures frame rate by counting Choreographer frame callbacks between reads of the metric.
 * launch registers the callback, doFrame re-registers itself after each frame because a posted
 * frame callback fires only once, and stop removes it. getFpsInfo turns the count since the
 * previous read into realTimeFps and a stall flag, then resets the count. The value is therefore a
 * per-second rate only when the metric is read about once a second.
 */
package com.dradenor.yike.apm.monitor.core;

import android.view.Choreographer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.apm.model.base.BaseModel;
import com.dradenor.yike.apm.monitor.base.BaseEye;
import com.dradenor.yike.apm.monitor.model.FpsMetric;

public class FpsMonitor extends BaseEye implements Choreographer.FrameCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int caton;
    private final int catonThreshold = 5;
    private int frameCount;
    private FpsMetric fpsInfo;
    private long lastFrameTime;
    /**
     * The start of the current one-second window in wall-clock milliseconds; 0 means no frame has
     * been seen yet.
     */
    private long windowStart;

    public FpsMonitor() {
        this.fpsInfo = new FpsMetric();
    }

    @Override
    public void init() {
    }

    @Override
    public void launch() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35661, new Class[0], Void.TYPE).isSupported) {
            // Choreographer.getInstance is per thread, so launch must run on a Looper thread, and
            // doFrame then runs on that same thread.
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!PatchProxy.proxy(new Object[]{new Long(frameTimeNanos)}, this, changeQuickRedirect, false, 35662, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            if (this.windowStart == 0) {
                this.windowStart = System.currentTimeMillis();
            }
            this.frameCount++;
            this.lastFrameTime = System.currentTimeMillis();
            // At each one-second boundary the count is only capped at 120 and the window
            // restarted. Only getFpsInfo clears the count itself.
            if (this.lastFrameTime - this.windowStart >= 1000) {
                if (this.frameCount > 120) {
                    this.frameCount = 120;
                }
                this.windowStart = System.currentTimeMillis();
            }
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    @Override
    public void stop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35663, new Class[0], Void.TYPE).isSupported) {
            Choreographer.getInstance().removeFrameCallback(this);
        }
    }

    @Override
    public BaseModel getMetric() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35665, new Class[0], BaseModel.class);
        if (result.isSupported) {
            return (BaseModel) result.result;
        }
        return getFpsInfo();
    }

    public FpsMetric getFpsInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35664, new Class[0], FpsMetric.class);
        if (result.isSupported) {
            return (FpsMetric) result.result;
        }
        if (this.fpsInfo != null) {
            if (this.frameCount > 120) {
                this.frameCount = 120;
            }
            this.fpsInfo.realTimeFps = this.frameCount;
            // Five or fewer frames since the last read mark a stall. For example, 3 frames give
            // caton 1, 58 frames give realTimeFps 58 and caton 0, and 200 frames are first capped
            // to 120.
            if (this.frameCount <= 5) {
                this.caton = 1;
            } else {
                this.caton = 0;
            }
            this.fpsInfo.caton = this.caton;
            // The count is handed to DispatchTimeTracker before the reset below, so it receives
            // the same value that is reported in realTimeFps.
            DispatchTimeTracker.recordCount(this.frameCount);
            this.frameCount = 0;
            this.caton = 0;
        }
        return this.fpsInfo;
    }
}
