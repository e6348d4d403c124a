package com.dradenor.yike.mvp.plugin.ppt.capture.model;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.imsdk.common.ImLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * Shared capture state; the Activity is held through a weak reference so it can still be
 * collected.
 */
public class CaptureInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public WeakReference<Activity> activity;
    public boolean active = false;
    public String captureTemp;
    public int tempWidth;
    public int tempHeight;

    public String paintBase64;
    public String cocsBase64;
    public boolean pending = false;
    public boolean finished = false;

    public void setActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 47382, new Class[]{Activity.class}, Void.TYPE).isSupported)
            return;
        this.activity = new WeakReference<>(activity);
    }

    public void setCocsBase64(String cocsBase64) {
        if (PatchProxy.proxy(new Object[]{cocsBase64}, this, changeQuickRedirect, false, 47383, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        // Null or empty input is stored as the PICTURE_RETURN_NON marker, so after this call the
        // field is never null or empty.
        if (TextUtils.isEmpty(cocsBase64)) {
            cocsBase64 = "PICTURE_RETURN_NON";
        }
        this.cocsBase64 = cocsBase64;
        ImLogger.logWithTag(CaptureInfo.class.getSimpleName(), "cocsBase64:" + cocsBase64);
    }

    public void setCaptureTemp(String s, int width, int height) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 47384, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        // The size is stored even when s is empty and replaced by the marker.
        tempWidth = width;
        tempHeight = height;
        // Same empty-to-marker rule as setCocsBase64.
        if (TextUtils.isEmpty(s)) {
            s = "PICTURE_RETURN_NON";
        }
        this.captureTemp = s;
        ImLogger.logWithTag(CaptureInfo.class.getSimpleName(), "captureTemp:" + s);
    }

    public void setPaintBase64(String paintBase64) {
        if (PatchProxy.proxy(new Object[]{paintBase64}, this, changeQuickRedirect, false, 47385, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        // Same empty-to-marker rule as setCocsBase64.
        if (TextUtils.isEmpty(paintBase64)) {
            paintBase64 = "PICTURE_RETURN_NON";
        }
        this.paintBase64 = paintBase64;
        ImLogger.logWithTag(CaptureInfo.class.getSimpleName(), "paintBase64:" + paintBase64);
    }

    public void setPending(boolean isPending) {
        this.pending = isPending;
    }

    public void setFinished(boolean isFinished) {
        this.finished = isFinished;
    }

    /**
     * Clears active, both base64 fields, captureTemp and activity; pending, finished and the temp
     * size keep their values.
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47386, new Class[0], Void.TYPE).isSupported)
            return;
        active = false;
        if (!TextUtils.isEmpty(cocsBase64)) {
            cocsBase64 = null;
        }
        if (!TextUtils.isEmpty(paintBase64)) {
            paintBase64 = null;
        }
        captureTemp = null;
        activity = null;
    }
}
