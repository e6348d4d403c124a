/*
 * Implements every container view callback by writing one line through ContainerLog.logger.e under
 * the tag Container_view, naming the callback. onError also adds the status and the message. Each
 * callback first asks PatchProxy.proxy whether the call is supported and, if it is, returns
 * without logging. Instances keep no state beyond the name given at construction, so the same
 * logger can be shared by callers.
 */
package com.dradenor.yike.mvp.container.callback;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.util.ContainerLog;

public class ContainerViewLogger implements ContainerViewListener {

    /**
     * Static redirect handle consulted at the top of each callback.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Name of the container this logger was created for, set once in the constructor.
     */
    private String containerName;

    public ContainerViewLogger(String containerName) {
        this.containerName = containerName;
    }

    @Override
    public void onViewCreated(View containerView) {
        // Both the view and this instance go to PatchProxy, so a supported redirect receives them
        // instead of the log call.
        if (PatchProxy.proxy(new Object[]{containerView}, this, changeQuickRedirect, false, 39183, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the event name is logged; the created view itself is not written out.
        ContainerLog.logger.e("Container_view", "onViewCreated");
    }

    @Override
    public void onActive() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39184, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ContainerLog.logger.e("Container_view", "onActive");
    }

    @Override
    public void onLoaded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39185, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ContainerLog.logger.e("Container_view", "onLoaded");
    }

    @Override
    public void onPaused() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39186, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ContainerLog.logger.e("Container_view", "onPaused");
    }

    @Override
    public void onUpdated() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39187, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ContainerLog.logger.e("Container_view", "onUpdated");
    }

    @Override
    public void onReset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39188, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ContainerLog.logger.e("Container_view", "onReset");
    }

    @Override
    public void onDestroyed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39189, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ContainerLog.logger.e("Container_view", "onDestroyed");
    }

    @Override
    public void onError(ContainerStatus containerStatus, String message) {
        if (PatchProxy.proxy(new Object[]{containerStatus, message}, this, changeQuickRedirect, false, 39190, new Class[]{ContainerStatus.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // String concatenation turns a null status or message into the text null, so the line is
        // still written.
        ContainerLog.logger.e("Container_view", "onError: containerStatus = " + containerStatus + ", message = " + message);
    }
}
