/*
 * Saves a bitmap into the system image gallery under a timestamped title and then broadcasts a
 * media-scan request. It returns false instead of throwing when any step fails.
 */
package com.dradenor.highschool.aisdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public class ImageSaver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean saveToGallery(Context context, Bitmap bitmap) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, bitmap}, null, changeQuickRedirect, true, 29732, new Class[]{Context.class, Bitmap.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The current millisecond time makes the name differ between calls, as "zyb_camera_"
        // followed by the epoch millis. The same string is used as both title and description.
        String str = "zyb_camera_" + System.currentTimeMillis();
        try {
            String insertImage = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, str, str);
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            // insertImage returns null when the insert fails. new File(null) then throws
            // NullPointerException, which the catch turns into false.
            intent.setData(Uri.fromFile(new File(insertImage)));
            context.sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
