package com.baidu.homework.livecommon.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.pagejump.LivePageJumpHelper;

import java.io.OutputStream;

/**
 * Small page helpers of the live modules: opening a URL in the app, saving a screenshot to the
 * gallery, the screen's size, and the user the live statistics belong to.
 */
public final class LiveHelper {
    private static final String TAG = "LiveHelper";

    private LiveHelper() {
    }

    /** Opens a web or app URL the way the app's pages open links. */
    public static void openUrl(Activity activity, String url) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            LivePageJumpHelper.pageJump(activity, url);
        }
    }

    /** The user the live statistics are recorded for. */
    public static void setUid(String uid) {
        EventTracker2.putExtra("uid", uid);
    }

    /** The whole screen's size in pixels. */
    public static Point getScreenSize(Context context) {
        return DensityUtil.getRealSize(context);
    }

    /** Saves the bitmap to the gallery; with {@code notify} the user is told how it went. */
    public static boolean saveScreenshot(Activity activity, Bitmap bitmap, boolean notify) {
        if (activity == null || bitmap == null) {
            return false;
        }
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "screenshot_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        boolean saved = false;
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    saved = out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot save the screenshot", e);
        }
        if (!saved && uri != null) {
            try {
                resolver.delete(uri, null, null);
            } catch (Exception e) {
                Log.w(TAG, "cannot remove the unsaved screenshot", e);
            }
        }
        if (notify) {
            ToastUtil.showToast(saved ? "截图已保存到相册" : "截图保存失败");
        }
        return saved;
    }
}
