/*
 * A singleton holding a process-wide flag that marks a permission request in progress;
 * consumePermissionRequest reads and clears it in one step.
 */
package com.dradenor.yike.mvp.plugin.own;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;

/**
 * 自己的相关视图工具方法
 */
public final class MyViewUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final MyViewUtil INSTANCE = new MyViewUtil();

    /**
     * Static, so one value is shared by all callers; setRequestingPermission sets it.
     */
    private static boolean requestingPermission = false;
    private static Logger logger = new Logger("AiMyViewUtil", true);

    private MyViewUtil() {
    }

    public final void setRequestingPermission(boolean requesting) {
        requestingPermission = requesting;
    }

    /**
     * 消费请求权限的标志
     */
    public final boolean consumePermissionRequest() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45530,
                new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // One-shot: returns true once after each set and logs that the view is kept, then returns
        // false until the flag is set again.
        if (requestingPermission) {
            requestingPermission = false;
            logger.e("", "数字人当前正在申请权限，不移除view");
            return true;
        }
        return false;
    }
}
