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

    /* The capture strategies read the page's answers under these names. */
    /** Cocos answer: Base64 image or the no-picture marker (same as cocsBase64). */
    public String action;
    public String base64Image;
    /** Drawing-board answer (same as paintBase64). */
    public String imageData;
    /** Captured file and the size to decode it at (same as captureTemp, tempWidth, tempHeight). */
    public String filePath;
    public int targetWidth;
    public int targetHeight;

    /* What the courseware page says about capturing and labels. */
    public boolean interactEnabled;
    public boolean captureEnabled;
    public boolean labelVisible;
    /** Label text of every board type is taken; else only of non-drawing-board types when set. */
    public boolean matchAllLabels;
    public boolean matchNonBoardLabels;
    public String labelText;
    /* Playback: while capturing every page message is taken, once the courseware is ready only
       those of non-drawing-board plugins. */
    public boolean capturing;
    public boolean pptReady;
    /** Title (or picture text) the playback page gave the capture. */
    public String title;

    /** A page message for the capture: its label text. */
    public void sendMessage(String message) {
        setLabelText(message);
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String lastError;
    public final java.util.Map<String, int[]> labelSizes = new java.util.HashMap<>();

    public void setInteractEnabled(boolean enabled) {
        this.interactEnabled = enabled;
    }

    public void setCaptureEnabled(boolean enabled) {
        this.captureEnabled = enabled;
    }

    public void setLabelVisible(boolean visible) {
        this.labelVisible = visible;
    }

    /** The page could not be captured (its address, or the stream id). */
    public void onCaptureError(String error) {
        this.lastError = error;
    }

    public void setLabelText(String text) {
        this.labelText = text;
    }

    /** The page selected a label by its key. */
    public void selectLabel(String labelKey) {
        setLabelText(labelKey);
    }

    public void setLabelSize(String label, int width, int height) {
        labelSizes.put(label, new int[]{width, height});
    }

    public void onLabelSize(String label, int width, int height) {
        setLabelSize(label, width, height);
    }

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
        this.action = cocsBase64;
        this.base64Image = cocsBase64;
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
        this.filePath = s;
        this.targetWidth = width;
        this.targetHeight = height;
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
        this.imageData = paintBase64;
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
        action = null;
        base64Image = null;
        imageData = null;
        filePath = null;
        activity = null;
    }
}
