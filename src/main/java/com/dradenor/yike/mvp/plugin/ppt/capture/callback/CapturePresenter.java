/*
 * Base for a capture strategy that holds the view to capture, the shared CaptureInfo, the result
 * bitmap, the callback and a capturing flag. setContainer stores the view and runs the subclass's
 * canCapture on it straight away. Subclasses supply isReady and combineWith.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.callback;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.ppt.capture.model.CaptureInfo;

public abstract class CapturePresenter implements CaptureCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * new Handler() binds to the Looper of the thread that builds the presenter, so an instance
     * must be created on a thread that has a Looper.
     */
    protected Handler handler = new Handler();
    public CaptureCallback callback;
    public Bitmap bitmap;
    public CaptureInfo info;
    /*
     * 是否在截图过程中
     */
    private boolean capturing = false;

    public void setInfo(CaptureInfo info) {
        this.info = info;
    }

    public void setCapturing(Boolean capturing) {
        if (PatchProxy.proxy(new Object[]{capturing}, this, changeQuickRedirect, false, 47379, new Class[]{Boolean.class}, Void.TYPE).isSupported)
            return;
        // The Boolean is unboxed here, so passing null throws NullPointerException.
        this.capturing = capturing;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public void setCallback(CaptureCallback callback) {
        this.callback = callback;
    }

    /** The view the capture is taken of. */
    protected ViewGroup container;

    /** Takes the capture of this view; the callback hears the result. */
    public void startCapture(ViewGroup root) {
        canCapture(root);
    }

    /** Hands over the view to capture and starts the capture on it. */
    public void setContainer(ViewGroup container) {
        // The field is set before the capture starts, so canCapture and later code see the same
        // view that is passed as root.
        this.container = container;
        startCapture(container);
    }


    public boolean isActivityAlive() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47380, new Class[0], Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        // False when no info was set, when info holds no activity reference (CaptureInfo.reset
        // clears it), or when the weakly held activity has been garbage collected.
        return info == null ? false : info.activity == null ? false : info.activity.get() != null;
    }

    public abstract boolean isReady();

    public abstract void combineWith(CapturePresenter other, CapturePresenter dest);

    public void recycleBitmap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47381, new Class[0], Void.TYPE).isSupported)
            return;
        if (bitmap != null) {
            bitmap.recycle();
            // Nulling after recycle turns a second call into a no-op and keeps later code from
            // using a recycled bitmap.
            bitmap = null;
        }
    }

}
