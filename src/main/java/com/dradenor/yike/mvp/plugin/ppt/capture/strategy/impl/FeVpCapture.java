/*
 * Captures a frame through the shared VideoPlayerController. canCapture creates a new png file,
 * passes its absolute path to prepare and returns true at once. The listener later decodes the
 * file it is told about and reports to the inherited callback. The resource argument is not used.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.strategy.impl;

import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.baidu.homework.imsdk.common.ImLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.video.VideoPlayerController;
import com.dradenor.yike.mvp.plugin.video.ResultListener;
import com.dradenor.yike.mvp.plugin.ppt.capture.callback.CapturePresenter;
import com.dradenor.yike.mvp.plugin.ppt.capture.model.CaptureUtils;

import java.io.File;

//fe视频
public class FeVpCapture extends CapturePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag = "FeVPCapture";

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void combineWith(CapturePresenter fevpCapture, CapturePresenter capturePresenter) {

    }

    @Override
    public boolean canCapture(ViewGroup resource) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, 47600, new Class[]{ViewGroup.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        File file = CaptureUtils.newPngFile();
        // The result arrives later through onResult, so true here only means the request was sent.
        VideoPlayerController.getInstance().prepare(file.getAbsolutePath(), new ResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(int code, String errmsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), errmsg}, this, changeQuickRedirect, false, 47601, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Code 0 is treated as success. In that case the second argument is read as the
                // path of the image file rather than as a message.
                if (code == 0) {
                    // decodeFile returns null for a missing or undecodable file, which leads to
                    // the error branch below.
                    bitmap = BitmapFactory.decodeFile(errmsg);
                    if (bitmap != null) {
                        if (callback != null) {
                            callback.onSuccess(bitmap);
                            ImLogger.log(tag, "success");
                        }
                    } else {
                        if (callback != null) {
                            callback.onError();
                            ImLogger.log(tag, "file to bitmap error");
                        }
                    }
                } else {
                    // Any non-zero code is reported as a player error without reading the file.
                    if (callback != null) {
                        callback.onError();
                        ImLogger.log(tag, "feplayer error");
                    }
                }
            }
        });
        return true;
    }

}
