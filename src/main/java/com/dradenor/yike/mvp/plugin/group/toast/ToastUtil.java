/*
 * Shows a toast for non-empty text and logs the current activity's content width and a horizontal
 * offset along the way.
 */
package com.dradenor.yike.mvp.plugin.group.toast;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.LiveToast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToastUtil {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static void showToast(String content) {
    // A supported PatchProxy result replaces the body, and null or empty content shows nothing.
    if (PatchProxy.proxy(new Object[]{content}, (Object)null, changeQuickRedirect, true, 44838, new Class[]{String.class}, Void.TYPE).isSupported) {
      ;
    } else if (!TextUtils.isEmpty(content)) {
      Activity activity = LiveContext.getCurrentActivity();
      int offsetX = 0;
      if (activity != null) {
        View contentView = activity.findViewById(16908290);
        int width = contentView.getWidth();
        LegacyLogger.log("showToast content [ " + content + " ] width [ " + width + " ]");
        // Only a positive width yields an offset, computed as half the view width minus half the
        // screen width. For example, 800 and 1080 give 400 - 540 = -140, which is logged as 0.
        if (width > 0) {
          offsetX = width / 2 - DensityUtil.getScreenWidth() / 2;
        }
      }

      LegacyLogger.log("showToast content [ " + content + " ] offsetX [ " + (offsetX >= 0 ? offsetX : 0) + " ]");
      LiveToast.show((CharSequence)content);
    }
  }
}
