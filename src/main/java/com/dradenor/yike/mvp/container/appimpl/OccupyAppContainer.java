/*
 * Placeholder container that counts as ready as soon as it is built, expecting LOADED status.
 * onLoadData records the reported status and recomputes readiness from it. Status, level and PPT
 * signal callbacks are ignored.
 */
package com.dradenor.yike.mvp.container.appimpl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;

public class OccupyAppContainer extends AbsAppContainer {

    public static ChangeQuickRedirect changeQuickRedirect;

    public OccupyAppContainer(ContainerManager parent, String containerId) {
        // Readiness starts true with LOADED expected, so the container never blocks others before
        // any data arrives.
        super(parent, containerId);
        this.shouldStatus = ContainerStatus.LOADED;
        this.isSelfReady = true;
    }

    /**
     * Readiness can drop back to false here: reporting any status other than LOADED, for example
     * ACTIVE, sets isSelfReady to false until LOADED is reported again.
     */
    public void onLoadData(ContainerStatus status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 38822, new Class[]{ContainerStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        currentStatus = status;
        isSelfReady = currentStatus == shouldStatus;//ready only once the current status matches the expected one
        RecoverLog.logInfo("OccupyAppContainer", "currentStatus   " + currentStatus + "  shouldStatus  " + shouldStatus + "   isSelfReady  " + isSelfReady);
    }

    /**
     * The three callbacks below are deliberately empty; only onLoadData changes this container's
     * state.
     */
    @Override
    public void onStatusChanged(ContainerStatus status) {

    }

    @Override
    public void onLevelEvent(ContainerLevel level) {

    }

    @Override
    public void onSignal(PptJsAction signal, String payload) {

    }

}
