/*
 * Takes a screenshot of the cocos lecture container. canCapture looks the container up in
 * ContainerManager, sends it a cocosScreenShot command through runJsCommand and schedules pollTask
 * on the inherited handler. pollTask checks every 50 ms for either a base64 image or a file path
 * in info, decodes whichever it finds and reports once through the inherited callback. A decoded
 * file is deleted after a successful callback. filePath and elapsed are the state the poll keeps
 * between runs.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.strategy.impl;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.homework.common.utils.BitmapUtils;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.imsdk.common.ImLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.CocosNaContainer;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.impl.ContainerViewNaCocosImpl;
import com.dradenor.yike.mvp.plugin.ppt.capture.callback.CapturePresenter;
import com.dradenor.yike.mvp.plugin.ppt.capture.model.CaptureUtils;

import java.io.File;

//cocos
public class RuntimeCapture extends CapturePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag = "RuntimeCapture";
    /**
     * Path of the file being decoded, kept so it can be deleted after a successful callback.
     */
    private String filePath;
    /**
     * Milliseconds of polling, counted from 50 in steps of 50; once it exceeds 4000 the next pass
     * gives up.
     */
    private long elapsed = 50;

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void combineWith(CapturePresenter runtimeCapture, CapturePresenter capturePresenter) {

    }

    @Override
    public boolean canCapture(ViewGroup resource) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, 47602, new Class[]{ViewGroup.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // The container is looked up by a fixed id; if none is registered the capture fails
        // immediately.
        AbsAppContainer container = ContainerManager.getInstance().getContainer("COCOS_LECTURE_ID_1");
        if (container == null) {
            if (callback != null) {
                callback.onError();
                ImLogger.log(tag, "cocosContainer null error");
            }
            return false;
        }
        // Only a CocosNaContainer is asked for a screenshot and polled.
        if (container instanceof CocosNaContainer) {
            ContainerViewNaCocosImpl containerViewCocos = ((CocosNaContainer) container).getCocosView();
            if (containerViewCocos == null) {
                if (callback != null) {
                    callback.onError();
                    ImLogger.log(tag, "containerViewCocos null error");
                }
                return false;
            }
            // The command passes the action type both as the first argument and inside its JSON
            // payload, with empty data.
            containerViewCocos.runJsCommand("cocosScreenShot", "{\"action_type\":\"cocosScreenShot\",\"data\":\"\"}");
            handler.postDelayed(pollTask, 50);
        }
        return true;
    }

    // Polls every 50 ms for a base64 image or a file path from cocos, giving up after about 4 s
    Runnable pollTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 47603, new Class[]{}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }

            if (!isActivityAlive()) {
                return;
            }

            if (elapsed > 4000) {
                if (callback != null) {
                    callback.onError();
                    ImLogger.log(tag, "timeout error");
                }
                return;
            }

            // base64Image takes priority. filePath is read only while base64Image is empty, and
            // the task reposts only when both are empty.
            if (TextUtils.isEmpty(info.base64Image)) {
                if (!TextUtils.isEmpty(info.filePath)) {
                    // The marker string in the path field means cocos produced no picture.
                    if (info.filePath.equals("PICTURE_RETURN_NON")) {
                        if (callback != null) {
                            callback.onError();
                            ImLogger.log(tag, "action return null error");
                        }
                        return;
                    }
                    filePath = info.filePath;
                    // The file is decoded with info.targetWidth and info.targetHeight. A null
                    // result goes to the error branch and the file is left in place.
                    bitmap = BitmapUtils.decodeScaled(new File(info.filePath), info.targetWidth, info.targetHeight);
                    if (bitmap != null) {
                        if (callback != null) {
                            callback.onSuccess(bitmap);
                            ImLogger.log(tag, "success");
                            // The file is removed only after a successful decode, and only when a
                            // callback was there to receive the bitmap.
                            FileUtils.deleteFile(filePath);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError();
                            ImLogger.log(tag, "base64 to bitmap error");
                        }
                    }
                } else {
                    handler.postDelayed(pollTask, 50);
                }
            } else {
                // The same marker in the base64 field also ends the capture as an error.
                if (info.base64Image.equals("PICTURE_RETURN_NON")) {
                    if (callback != null) {
                        callback.onError();
                        ImLogger.log(tag, "action return null error");
                    }
                    return;
                }
                bitmap = CaptureUtils.decodeBase64(info.base64Image);
                if (bitmap != null) {
                    if (callback != null) {
                        callback.onSuccess(bitmap);
                        ImLogger.log(tag, "success");
                    }
                } else {
                    if (callback != null) {
                        callback.onError();
                        ImLogger.log(tag, "base64 to bitmap error");
                    }
                }
            }
            elapsed += 50;
        }
    };
}
