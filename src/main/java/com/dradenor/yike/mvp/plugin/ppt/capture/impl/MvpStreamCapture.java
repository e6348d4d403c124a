/*
 * Captures a screenshot of one remote stream, named by streamId, through the RemoteScreenCapture
 * given to the constructor. canCapture picks a save path and asks the remote capture to shoot that
 * stream into it. The path is a cache JPG while isCapturing is true and a regular JPG otherwise.
 * The PlayerCallback later decodes the file and reports to the inherited callback. With a null
 * remoteCapture nothing starts and no callback fires, yet canCapture still returns true.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.impl;

import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.baidu.homework.imsdk.common.ImLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.callback.PlayerCallback;
import com.dradenor.yike.mvp.plugin.ppt.capture.callback.CapturePresenter;
import com.dradenor.yike.mvp.plugin.ppt.capture.config.RemoteScreenCapture;
import com.dradenor.yike.mvp.plugin.ppt.capture.model.CaptureUtils;

public class MvpStreamCapture extends CapturePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RemoteScreenCapture remoteCapture;
    private final String tag = "MvpStreamCapture";
    private String streamId;
    /**
     * Target file of the latest canCapture; every call overwrites it.
     */
    private String streamPath;

    public MvpStreamCapture(String streamId, RemoteScreenCapture remoteScreenCapture) {
        this.streamId = streamId;
        this.remoteCapture = remoteScreenCapture;
    }

    /** A capture taken for a label (while capturing is on) goes to the cache, not the gallery. */
    private boolean isCacheCapture() {
        return isCapturing();
    }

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
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 47588, new Class[]{ViewGroup.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.remoteCapture != null) {
            // The cache-or-gallery choice is made when the request is sent, so a later change in
            // isCapturing does not move the file.
            if (isCacheCapture()) {
                this.streamPath = CaptureUtils.newCacheJpgFile().getAbsolutePath();
            } else {
                this.streamPath = CaptureUtils.newJpgFile().getAbsolutePath();
            }
            ImLogger.debug("MvpStreamCapture", "savePathWithJpgName:" + this.streamPath);
            // streamPath goes in as the last argument, as the file to write. The outcome arrives
            // in onSuccess with a file path or in onError.
            this.remoteCapture.takeRemoteScreenShot(this.streamId, new PlayerCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.syronix.player.callback.PlayerCallback
                public void onSuccess(String streamId, String filePath) {
                    if (PatchProxy.proxy(new Object[]{streamId, filePath}, this, changeQuickRedirect, false, 47589, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Decodes the filePath reported back rather than streamPath. A null bitmap is
                    // reported as failure.
                    MvpStreamCapture.this.bitmap = BitmapFactory.decodeFile(filePath);
                    if (MvpStreamCapture.this.bitmap != null) {
                        if (MvpStreamCapture.this.callback != null) {
                            // Only when the bitmap decoded does the callback get the file path
                            // through onCaptureError, followed by the bitmap.
                            MvpStreamCapture.this.callback.onCaptureError(filePath);
                            MvpStreamCapture.this.callback.onCaptureBitmap(MvpStreamCapture.this.bitmap);
                            ImLogger.log("MvpStreamCapture", "success streamId:" + streamId);
                            return;
                        }
                        return;
                    }
                    if (MvpStreamCapture.this.callback != null) {
                        MvpStreamCapture.this.callback.onCapture();
                        ImLogger.log("MvpStreamCapture", "file to bitmap error streamId" + streamId);
                    }
                }

                @Override // com.syronix.player.callback.PlayerCallback
                public void onError(PlayerCallback.ErrorType errorType, String errorInfo) {
                    if (PatchProxy.proxy(new Object[]{errorType, errorInfo}, this, changeQuickRedirect, false, 47590, new Class[]{PlayerCallback.ErrorType.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Every ErrorType is handled the same way, and errorInfo reaches only the log.
                    if (MvpStreamCapture.this.callback != null) {
                        MvpStreamCapture.this.callback.onCapture();
                        ImLogger.log("MvpStreamCapture", "onOthersCaptureFail ,errorInfo = " + errorInfo);
                    }
                }
            }, this.streamPath);
        }
        return true;
    }
}
