/*
 * Wires a container whose view is the on-wall write view: on each status change it loads the view
 * and pushes the signal to it under on_wall_data.
 */
package com.dradenor.yike.mvp.container.appimpl;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.builder.ContainerParams;
import com.dradenor.yike.mvp.plugin.onwall.write.NaWriteOnWallContainerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上墙容器
 */
public final class OnWallAppContainer extends BaseContainer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public OnWallAppContainer(ContainerManager containerManager, String containerId, ContainerLevel containerLevel) {
        super(containerManager, containerId, containerLevel);
    }

    @Override
    public void onStatusChanged(LiveSignal model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 38820, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStatusChanged(model);
        // The view is loaded before the update, after the base class has handled the change.
        getContainerView().load();
        try {
            // The signal becomes the value of on_wall_data. A JSONException from building the
            // object is rethrown unchecked through sneakyThrow.
            getContainerView().update(new JSONObject().put("on_wall_data", model));
        } catch (JSONException e) {
            // sneakyThrow never returns; the throw statement lets the compiler treat this branch
            // as ending here.
            throw OnWallAppContainer.<RuntimeException>sneakyThrow(e);
        }
    }

    @Override
    public AbsLifeCycleContainerView createContainerView(ContainerParams containerInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{containerInfo}, this, changeQuickRedirect, false, 38821, new Class[]{ContainerParams.class}, AbsLifeCycleContainerView.class);
        if (proxy.isSupported) {
            return (AbsLifeCycleContainerView) proxy.result;
        }
        // Each call builds a new NaWriteOnWallContainerView from the given params.
        return new NaWriteOnWallContainerView(containerInfo);
    }

    // Rethrows a checked exception unchanged, without declaring or wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast does no runtime check. Callers infer T as RuntimeException and
        // need no throws clause.
        throw (T) thrown;
    }
}
