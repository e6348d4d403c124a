/*
 * Forwards each log line from the Cocos runtime SDK to the container's debug logger, keeping the
 * SDK's own tag, unless a patch handles the call.
 */
package com.dradenor.yike.mvp.container.impl.cocos.jsb;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.container.util.ContainerLog;
import com.zybruntime.lib.ZYBCocosLogListener;

public class CocosLogListenerImpl implements ZYBCocosLogListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void logFromSDK(String tag, String message) {
        if (!PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 39159, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            ContainerLog.logger.d(tag, message);
        }
    }
}
