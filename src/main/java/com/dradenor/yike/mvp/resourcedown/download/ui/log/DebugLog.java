/*
 * Shows a toast prefixed with "debug：" only when AppContextHolder reports a debug build, so
 * release builds drop the message silently. The PatchProxy check can replace the whole call.
 */
package com.dradenor.yike.mvp.resourcedown.download.ui.log;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DebugLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void debug(String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 49277, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (AppContextHolder.isDebug()) {
            ToastUtil.showToast((CharSequence) ("debug：" + str));
        }
    }
}
