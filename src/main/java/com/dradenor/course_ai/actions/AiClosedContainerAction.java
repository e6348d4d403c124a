/*
 * Handles the "aiClosedContainer" front-end action when an interactive container closes. It tells
 * AiInteractManager that the interaction in params ended, then either invokes the container's own
 * callback or has the shared ContainerManager reset or destroy containers, and finally asks
 * AiInteractManager to start the next interaction. The close is always recorded before the next
 * interaction is requested.
 */
package com.dradenor.course_ai.actions;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.dradenor.annotation.FeAction;
import com.dradenor.course_ai.signal.AiInteractManager;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView;
import com.dradenor.yike.mvp.container.base.action.ContainerAction;
import com.dradenor.yike.mvp.container.impl.ContainerViewWebImpl;
import com.dradenor.yike.mvp.container.util.ContainerFlags;

import org.json.JSONObject;

@FeAction(name = "aiClosedContainer")
public final class AiClosedContainerAction extends ContainerAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Logger logger = new Logger("ContainerAction", true);

    public final Logger getL() {
        return this.logger;
    }

    /**
     * Replaces the logger that onContainerAction writes to; the field starts as a logger tagged
     * "ContainerAction".
     */
    public final void setL(Logger logger) {
        if (PatchProxy.proxy(new Object[]{logger}, this, changeQuickRedirect, false, 28498, new Class[]{Logger.class}, Void.TYPE).isSupported) {
            return;
        }
        this.logger = logger;
    }

    @Override
    public void onContainerAction(Activity activity, JSONObject params, AbsLifeCycleContainerView containerView) {
        // When a Robust patch is installed for this method, the patched code runs and the body
        // below is skipped.
        if (PatchProxy.proxy(new Object[]{activity, params, containerView}, this, changeQuickRedirect, false, 28499, new Class[]{Activity.class, JSONObject.class, AbsLifeCycleContainerView.class}, Void.TYPE).isSupported) {
            return;
        }
        this.logger.d("AiClosedContainerAction", "params = " + params);
        // A missing "interactId" reports 0.
        AiInteractManager.onInteractClosed(params.optLong("interactId", 0L));
        // Non-web containers, and the web container with id "H5_INTERACT_ID_1", take the reset
        // path; any other web container takes the destroy path. For example, a
        // ContainerViewWebImpl with another id and the flag off leads to destroy(null).
        if (!(containerView instanceof ContainerViewWebImpl) || "H5_INTERACT_ID_1".equals(containerView.containerId)) {
            if (ContainerFlags.enabled) {
                containerView.invokeCallback();
            } else {
                ContainerManager.getInstance().reset(null);
            }
        } else if (ContainerFlags.enabled) {
            containerView.invokeCallback();
        } else {
            ContainerManager.getInstance().destroy(null);
        }
        // Runs after every branch, so the next interaction starts only once this container has
        // been handled.
        AiInteractManager.doNextInteract();
    }
}
