/*
 * Runs two other capture presenters, a back one and a fore one set by combineWith, and merges
 * their results. canCapture gives each presenter the shared info and its own private callback,
 * starts both and schedules pollTask. The callbacks store a bitmap in backBitmap or foreBitmap and
 * set backDone or foreDone; a failure sets only the flag. Every 50 ms pollTask checks both flags,
 * and once both are set it reports the merged bitmap, the back bitmap alone, or failure.
 * combineWith has to run before canCapture, because canCapture uses both presenters.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.impl;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.baidu.homework.imsdk.common.ImLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.ppt.capture.callback.CaptureCallback;
import com.dradenor.yike.mvp.plugin.ppt.capture.callback.CapturePresenter;
import com.dradenor.yike.mvp.plugin.ppt.capture.model.CaptureUtils;

public class CombineCapture extends CapturePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    CapturePresenter backCapture;
    Bitmap backBitmap;
    boolean foreDone;
    /**
     * Starts at 50 for the delay before the first run, and each run that reaches its end adds 50.
     * So the timeout branch fires on the 81st run, when elapsedTime is 4050.
     */
    private long elapsedTime = 50L;
    // Waits for both captures and combines them; on timeout falls back to the background bitmap.
    Runnable pollTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // java.lang.Runnable
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47585, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (!CombineCapture.this.isActivityAlive()) {
                return;
            }
            // On timeout a back bitmap on its own still counts as success, whatever the fore side
            // did. Without one, failure is reported. Either way nothing is posted again.
            if (CombineCapture.this.elapsedTime > 4000) {
                if (CombineCapture.this.callback != null) {
                    if (CombineCapture.this.backBitmap != null) {
                        CombineCapture.this.callback.onCaptureBitmap(CombineCapture.this.backBitmap);
                        ImLogger.log("CombineCapture", "timeout-success");
                        return;
                    } else {
                        CombineCapture.this.callback.onCapture();
                        ImLogger.log("CombineCapture", "timeout-error");
                        return;
                    }
                }
                return;
            }
            // The callbacks set these flags on success and on failure alike, so a side being done
            // does not mean its bitmap exists.
            if (CombineCapture.this.backDone && CombineCapture.this.foreDone) {
                if (CombineCapture.this.callback != null) {
                    // Outcomes by case: if both sides have bitmaps, they are merged and a null
                    // merge counts as failure. If the back succeeds and the fore fails, the back
                    // bitmap alone is delivered. If the back fails, failure is reported whatever
                    // the fore returned.
                    if (CombineCapture.this.backBitmap != null && CombineCapture.this.foreBitmap != null) {
                        CombineCapture combineCapture = CombineCapture.this;
                        combineCapture.bitmap = CaptureUtils.combineBitmaps(combineCapture.backBitmap, CombineCapture.this.foreBitmap);
                        if (CombineCapture.this.bitmap != null) {
                            CombineCapture.this.callback.onCaptureBitmap(CombineCapture.this.bitmap);
                        } else {
                            CombineCapture.this.callback.onCapture();
                            ImLogger.log("CombineCapture", "combineBitmap-error");
                        }
                        ImLogger.log("CombineCapture", "allreture-success-all");
                    } else if (CombineCapture.this.backBitmap != null) {
                        CombineCapture.this.callback.onCaptureBitmap(CombineCapture.this.backBitmap);
                        ImLogger.log("CombineCapture", "allreture-success-back");
                    } else {
                        CombineCapture.this.callback.onCapture();
                        ImLogger.log("CombineCapture", "allreture-error");
                    }
                }
            } else {
                // One side is still pending, so check again in 50 ms.
                CombineCapture.this.handler.postDelayed(CombineCapture.this.pollTask, 50L);
            }
            CombineCapture.this.elapsedTime += 50;
        }
    };
    private final String tag = "CombineCapture";
    CapturePresenter foreCapture;
    Bitmap foreBitmap;
    boolean backDone = false;
    /**
     * Receives the back presenter's result. On failure backBitmap keeps its current value and only
     * the done flag is set.
     */
    CaptureCallback backCallback = new CaptureCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.dradenor.yike.mvp.plugin.ppt.capture.callback.CaptureCallback
        public void onCaptureBitmap(Bitmap bitmap) {
            if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 47581, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
                return;
            }
            CombineCapture.this.backBitmap = bitmap;
            CombineCapture.this.backDone = true;
            ImLogger.log("CombineCapture", "back-success");
        }

        @Override // com.dradenor.yike.mvp.plugin.ppt.capture.callback.CaptureCallback
        public void onCapture() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47582, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            CombineCapture.this.backDone = true;
            ImLogger.log("CombineCapture", "back-error");
        }
    };
    /**
     * Mirrors backCallback for the fore presenter, writing foreBitmap and foreDone.
     */
    CaptureCallback foreCallback = new CaptureCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.dradenor.yike.mvp.plugin.ppt.capture.callback.CaptureCallback
        public void onCaptureBitmap(Bitmap bitmap) {
            if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 47583, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
                return;
            }
            CombineCapture.this.foreBitmap = bitmap;
            CombineCapture.this.foreDone = true;
            ImLogger.log("CombineCapture", "fore-success");
        }

        @Override // com.dradenor.yike.mvp.plugin.ppt.capture.callback.CaptureCallback
        public void onCapture() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47584, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            CombineCapture.this.foreDone = true;
            ImLogger.log("CombineCapture", "fore-error");
        }
    };

    @Override // com.dradenor.yike.mvp.plugin.ppt.capture.callback.CapturePresenter
    public boolean isReady() {
        // True while combineWith has not supplied both presenters, and false once both are set.
        return this.backCapture == null || this.foreCapture == null;
    }

    @Override // com.dradenor.yike.mvp.plugin.ppt.capture.callback.CapturePresenter
    public void combineWith(CapturePresenter backCapture, CapturePresenter foreCapture) {
        this.backCapture = backCapture;
        this.foreCapture = foreCapture;
    }

    @Override // com.dradenor.yike.mvp.plugin.ppt.capture.callback.CapturePresenter
    public boolean canCapture(ViewGroup parent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 47579, new Class[]{ViewGroup.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Each child gets the same info object and its own callback before it starts, so each
        // result lands in the matching field. The children's return values are ignored. A child
        // that fails at once still reports through its callback, which marks its side done.
        this.backCapture.setInfo(this.info);
        this.backCapture.setCallback(this.backCallback);
        this.backCapture.canCapture(parent);
        this.foreCapture.setInfo(this.info);
        this.foreCapture.setCallback(this.foreCallback);
        this.foreCapture.canCapture(parent);
        // Polling starts 50 ms after both children were started.
        this.handler.postDelayed(this.pollTask, 50L);
        return true;
    }

    @Override // com.dradenor.yike.mvp.plugin.ppt.capture.callback.CapturePresenter
    public void recycleBitmap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47580, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After the inherited cleanup, each side's bitmap is recycled and its field is nulled so a
        // repeat call skips it. On the back-only paths the back bitmap is the very object passed
        // to onCaptureBitmap, so its receiver must be finished with it before this runs.
        super.recycleBitmap();
        ImLogger.log("capture", "relase");
        Bitmap bitmap = this.backBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.backBitmap = null;
        }
        Bitmap bitmap2 = this.foreBitmap;
        if (bitmap2 != null) {
            bitmap2.recycle();
            this.foreBitmap = null;
        }
    }
}
