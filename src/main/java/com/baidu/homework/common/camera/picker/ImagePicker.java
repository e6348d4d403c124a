/*
 * Wraps the Matisse gallery in two static calls. One opens an image-only grid picker for a result.
 * The other reads the chosen Uris back from the result Intent.
 */
package com.baidu.homework.common.camera.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.homework.common.utils.DirectoryManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.dradenor.parent.R;

import java.util.List;

/**
 * 媒体选择器封装，基于Matisse库
 */
public final class ImagePicker {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The private constructor makes this the only instance; both operations are static.
     */
    public static final ImagePicker INSTANCE = new ImagePicker();

    /**
     * 图片目录配置
     */
    private static final DirectoryManager.DirectoryConfig PICTURES_DIRECTORY =
            new DirectoryManager.DirectoryConfig("Pictures", -1);

    static {
        // Runs once when the class is initialized, so the Pictures directory is registered before
        // either picker call runs.
        DirectoryManager.registerDirectory(PICTURES_DIRECTORY);
    }

    private ImagePicker() {
    }

    /**
     * 打开媒体选择器
     *
     * @param activity    当前Activity
     */
    public static final void openMatisse(Activity activity, int maxSelectable,
                                         int requestCode, boolean isOriginalEnable, boolean isShowCamera,
                                         String applyBtnText) {
        if (PatchProxy.proxy(new Object[]{
                activity, Integer.valueOf(maxSelectable), Integer.valueOf(requestCode),
                Byte.valueOf(isOriginalEnable ? (byte) 1 : (byte) 0),
                Byte.valueOf(isShowCamera ? (byte) 1 : (byte) 0), applyBtnText
        }, null, changeQuickRedirect, true, 5424, new Class[]{
                Activity.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, String.class
        }, Void.TYPE).isSupported) {
            return;
        }
        // One true flag turns on numbered selection, in-picker capture and a public capture
        // location.
        Boolean bool = Boolean.TRUE;
        // The selection returns to activity's onActivityResult under requestCode. Captured photos
        // are exposed through the fileprovider authority, and the grid cell size comes from
        // folder_picker_thumb_size.
        Matisse.from(activity).choose(MimeType.ofImage())
                .countable(bool.booleanValue()).originalEnable(isOriginalEnable).showSingleMediaType(true).capture(bool.booleanValue())
                .captureStrategy(new CaptureStrategy(bool.booleanValue(), "com.dradenor.parent.fileprovider")).maxSelectable(maxSelectable)
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.folder_picker_thumb_size)).restrictOrientation(1)
                .imageEngine(new GlideEngine()).forResult(requestCode);
    }

    public static final List<Uri> obtainSelectedUris(Intent data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 5428, new Class[]{Intent.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Pass the Intent delivered with the requestCode given to openMatisse. The list holds the
        // Uris of the selected images.
        List<Uri> uris = Matisse.obtainResult(data);
        return uris;
    }
}
