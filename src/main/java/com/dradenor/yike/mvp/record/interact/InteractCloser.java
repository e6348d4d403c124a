/*
 * Closes every interactive question, in a fixed order. First it clears the PPT message and makes
 * the PPT visible. Next, ContainerFlags.useNaContainer picks exactly one container path:
 * NaContainerManager force-closes its container, or else ContainerManager resets every cocos
 * container. Last, it calls close on the component of each native host listed by ServiceLocator.
 * Failures in the container reset or in any single component close are caught, so the remaining
 * steps still run.
 */
package com.dradenor.yike.mvp.record.interact;

import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.brivolix.containermanager.NaContainerManager;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.util.ContainerFlags;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTViewService;

import java.util.List;

/**
 * 关闭所有互动题
 */
public class InteractCloser {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A null manager is allowed; the cocos path then falls back to the ContainerManager singleton.
     */
    public static void closeAll(ContainerManager mContainerManager) {
        if (PatchProxy.proxy(new Object[]{mContainerManager}, null, changeQuickRedirect, true, 48783, new Class[]{ContainerManager.class}, Void.TYPE).isSupported) {
            return;
        }
        PPTViewService pptViewService = ServiceLocator.getInstance().getService(PPTViewService.class);
        if (pptViewService != null) {
            //清除PPT上的活动题信令
            pptViewService.showMessage(null);
            pptViewService.setVisible(true);
        }
        if (ContainerFlags.useNaContainer) {
            NaContainerManager.getInstance().forceCloseContainer();
        } else {
            //清除所有cocos Interact
            if (mContainerManager == null) {
                mContainerManager = ContainerManager.getInstance();
            }
            if (mContainerManager != null) {
                // Exceptions from reset are swallowed without logging.
                try {
                    RecoverLog.logInfo("InteractAssistant", "请求关闭所有cocos互动题");
                    mContainerManager.reset(null);
                } catch (Exception e) {

                }
            }
        }

        List<ComponentHost.HostInfo> nativeHosts = ServiceLocator.getInstance().getNativeHosts();
        if (null != nativeHosts) {
            RecoverLog.logInfo("InteractAssistant", "请求关闭所有通用互动题");
            // Null hosts and hosts without a component are skipped, and a failing close only
            // prints its stack trace, so the loop still reaches later hosts.
            for (ComponentHost.HostInfo hostInfo : nativeHosts) {
                if (hostInfo != null && hostInfo.component != null) {
                    try {
                        hostInfo.component.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
