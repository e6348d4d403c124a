/*
 * Captures a playback video frame through the PlaybackVideoPlayer singleton. canCapture hands the
 * player a fresh PNG file path and a listener, then returns true before any result exists. When
 * the listener is called, error number 0 leads to decoding the file at the path it receives into
 * the inherited bitmap, which goes to onCaptureBitmap. A non-zero error number or a failed decode
 * goes to onCapture.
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
import com.dradenor.yike.mvp.playback.plugin.video.PlaybackVideoPlayer;
import com.dradenor.yike.mvp.plugin.video.ResultListener;

public class MvpVPCapture extends CapturePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag = "MvpVPCapture";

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
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 47591, new Class[]{ViewGroup.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // This class keeps no timeout, so if the player never calls the listener, the callback
        // never hears back.
        PlaybackVideoPlayer.getInstance().setEventListener(CaptureUtils.newPngFile().getAbsolutePath(), new ResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dradenor.yike.mvp.plugin.video.ResultListener
            public void onResult(int errorNo, String filePath) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorNo), filePath}, this, changeQuickRedirect, false, 47592, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Any non-zero errorNo skips decoding and goes straight to the failure report
                // below.
                if (errorNo == 0) {
                    // Decodes the filePath passed to the listener. decodeFile returns null for a
                    // missing or undecodable file, and that case is reported as failure.
                    MvpVPCapture.this.bitmap = BitmapFactory.decodeFile(filePath);
                    if (MvpVPCapture.this.bitmap != null) {
                        if (MvpVPCapture.this.callback != null) {
                            MvpVPCapture.this.callback.onCaptureBitmap(MvpVPCapture.this.bitmap);
                            ImLogger.log("MvpVPCapture", "success");
                            return;
                        }
                        return;
                    }
                    if (MvpVPCapture.this.callback != null) {
                        MvpVPCapture.this.callback.onCapture();
                        ImLogger.log("MvpVPCapture", "file to bitmap error");
                        return;
                    }
                    return;
                }
                if (MvpVPCapture.this.callback != null) {
                    MvpVPCapture.this.callback.onCapture();
                    ImLogger.log("MvpVPCapture", "feplayer error");
                }
            }
        });
        return true;
    }
}
