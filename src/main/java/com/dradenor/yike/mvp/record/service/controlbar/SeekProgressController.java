/*
 * Process-wide holder that moves a PlaybackSeekView's progress to match a playback position. The
 * view is held through a weak reference, so the controller does not keep it alive. updateProgress
 * scales a position against the stored duration into a per-mille value and hands it to
 * setProgress2. setView (or bindSeekView) and setDuration must both be called before updates show;
 * both return this so the calls can be chained.
 */
package com.dradenor.yike.mvp.record.service.controlbar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.playback.plugin.bar.widget.PlaybackSeekView;

import java.lang.ref.WeakReference;

public class SeekProgressController {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static SeekProgressController instance = new SeekProgressController();
    }

    private static SeekProgressController instance = InstanceHolder.instance;

    /**
     * Null until setView is called. If the view is never set or has been collected, setProgress2
     * throws inside its try block, and the update is lost after the stack trace is printed.
     */
    private WeakReference<PlaybackSeekView> viewRef;

    /**
     * Zero until setDuration is called, and updateProgress does nothing while it stays zero.
     */
    private long duration;

    public static SeekProgressController getInstance() {
        return instance;
    }

    private SeekProgressController() {
    }

    /** Same as {@link #setView(PlaybackSeekView)}. */
    public SeekProgressController bindSeekView(PlaybackSeekView view) {
        return setView(view);
    }

    public SeekProgressController setView(PlaybackSeekView view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 48895, new Class[]{PlaybackSeekView.class}, SeekProgressController.class);
        if (proxy.isSupported) {
            return (SeekProgressController) proxy.result;
        }
        this.viewRef = new WeakReference<>(view);
        return this;
    }

    public SeekProgressController setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void setProgress2(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 48896, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            this.viewRef.get().setProgress(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateProgress(long currentPosition) {
        if (PatchProxy.proxy(new Object[]{new Long(currentPosition)}, this, changeQuickRedirect, false, 48897, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // For example, 30000 ms of 120000 ms gives 250. While the duration is still 0, the
        // update is skipped.
        if (this.duration == 0) {
            return;
        }
        // The division is done in float, so large long positions do not overflow before scaling. A
        // position past the duration gives a value above 1000, which is passed on unchanged.
        setProgress2((int) ((((float) currentPosition) * 1.0f) / ((float) this.duration) * 1000.0f));
    }
}
