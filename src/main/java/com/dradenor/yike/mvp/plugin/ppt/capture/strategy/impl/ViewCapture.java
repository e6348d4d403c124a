/*
 * Captures the view passed at construction by drawing it synchronously into a bitmap of its own
 * size and reporting through the inherited callback. The resource argument of canCapture is
 * ignored.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.strategy.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.imsdk.common.ImLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.ppt.capture.callback.CapturePresenter;

//view下无webview 空白画板
public class ViewCapture extends CapturePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag = "YiCapture";
    private View view;

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void combineWith(CapturePresenter viewCapture, CapturePresenter capturePresenter) {

    }

    public ViewCapture(View view) {
        this.view = view;
    }

    @Override
    public boolean canCapture(ViewGroup resource) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, 47604, new Class[]{ViewGroup.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // The size check keeps createBitmap from being called with a zero dimension, which would
        // throw. A view not yet laid out reports 0 by 0 and skips the drawing.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        }
        // When drawing was skipped, the outcome depends on what the inherited bitmap already held.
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
