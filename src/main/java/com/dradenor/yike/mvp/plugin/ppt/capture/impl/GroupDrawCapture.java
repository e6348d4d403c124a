/*
 * Captures a view group synchronously by drawing it into a new bitmap of the same size and handing
 * that bitmap to the inherited callback; isReady always reports false and combineWith does
 * nothing.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.baidu.homework.imsdk.common.ImLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.ppt.capture.callback.CapturePresenter;

public class GroupDrawCapture extends CapturePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag = "YiCapture";

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void combineWith(CapturePresenter webPaintCapture, CapturePresenter groupDrawCapture) {

    }

    @Override
    public boolean canCapture(ViewGroup resource) {
        // When a Robust redirect claims this method, its boolean result is returned and the
        // drawing below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, 47596, new Class[]{ViewGroup.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // ARGB_8888 uses four bytes per pixel, so a 1280 by 720 group needs about 3.7 MB. A zero
        // width or height makes createBitmap throw, so the group must already be laid out.
        bitmap = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        resource.draw(canvas);
        if (bitmap != null) {
            callback.onSuccess(bitmap);
            ImLogger.log(tag, "success");
        } else {
            callback.onError();
            ImLogger.log(tag, "error");
        }
        return true;
    }
}
