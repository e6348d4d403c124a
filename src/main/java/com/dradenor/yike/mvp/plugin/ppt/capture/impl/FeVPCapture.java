/*
 * Captures a video frame through the FeVideoBridge singleton. canCapture registers a fresh PNG
 * file path and a listener with the bridge, then returns true before any result exists. The
 * listener later decodes the file at the path it receives into the inherited bitmap and passes it
 * to onCaptureBitmap. A non-zero error number or a failed decode is reported through onCapture.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.impl;

import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.baidu.homework.imsdk.common.ImLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.ppt.capture.callback.CapturePresenter;
import com.dradenor.yike.mvp.plugin.ppt.capture.model.CaptureUtils;
import com.dradenor.yike.mvp.plugin.video.ResultListener;
import com.dradenor.yike.mvp.plugin.video.bridge.FeVideoBridge;

public class FeVPCapture extends CapturePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag = "FeVPCapture";

    @Override // com.dradenor.yike.mvp.plugin.ppt.capture.callback.CapturePresenter
    public boolean isReady() {
        return false;
    }

    @Override // com.dradenor.yike.mvp.plugin.ppt.capture.callback.CapturePresenter
    public void combineWith(CapturePresenter backCapture, CapturePresenter foreCapture) {
    }

    @Override // com.dradenor.yike.mvp.plugin.ppt.capture.callback.CapturePresenter
    public boolean canCapture(ViewGroup parent) {
        // When an installed patch supports this method, the patch's result is returned in place of
        // the body.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 47586, new Class[]{ViewGroup.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // This class keeps no timeout, so if the bridge never calls the listener, the callback
        // never hears back.
        FeVideoBridge.getInstance().setResultListener(CaptureUtils.newPngFile().getAbsolutePath(), new ResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dradenor.yike.mvp.plugin.video.ResultListener
            public void onResult(int errorNo, String filePath) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorNo), filePath}, this, changeQuickRedirect, false, 47587, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A non-zero errorNo skips decoding and goes straight to the failure report at the
                // end.
                if (errorNo == 0) {
                    // Decodes the filePath handed to the listener. decodeFile returns null for a
                    // missing or undecodable file, and that is reported as failure.
                    FeVPCapture.this.bitmap = BitmapFactory.decodeFile(filePath);
                    if (FeVPCapture.this.bitmap != null) {
                        if (FeVPCapture.this.callback != null) {
                            FeVPCapture.this.callback.onCaptureBitmap(FeVPCapture.this.bitmap);
                            ImLogger.log("FeVPCapture", "success");
                            return;
                        }
                        return;
                    }
                    if (FeVPCapture.this.callback != null) {
                        FeVPCapture.this.callback.onCapture();
                        ImLogger.log("FeVPCapture", "file to bitmap error");
                        return;
                    }
                    return;
                }
                if (FeVPCapture.this.callback != null) {
                    FeVPCapture.this.callback.onCapture();
                    ImLogger.log("FeVPCapture", "feplayer error");
                }
            }
        });
        return true;
    }
}
