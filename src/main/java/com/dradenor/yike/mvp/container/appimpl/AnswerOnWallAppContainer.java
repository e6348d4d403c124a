/*
 * Wraps each status signal for the answer-on-wall feature into a JSON object and forwards it to
 * this container's view, and supplies that view as a NaAnswerOnWallView built from the container
 * parameters. Each public method first offers the call to the Robust PatchProxy and returns early
 * when a registered patch handles it.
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
import com.dradenor.yike.mvp.plugin.onwall.answer.NaAnswerOnWallView;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnswerOnWallAppContainer extends BaseContainer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AnswerOnWallAppContainer(ContainerManager containerManager, String containerId, ContainerLevel containerLevel) {
        super(containerManager, containerId, containerLevel, null, 8, null);
    }

    @Override
    public void onStatusChanged(LiveSignal model) {
        // When a patch registered in changeQuickRedirect supports this method, the call is
        // redirected there and the body below is skipped.
        if (PatchProxy.proxy(new Object[]{model}
                , this
                , changeQuickRedirect
                , false
                , 38816
                , new Class[]{LiveSignal.class}
                , Void.TYPE).isSupported) {
            return;
        }
        // The base class handles the signal first; the view then receives the whole LiveSignal
        // under the single key "Answer_on_wall".
        super.onStatusChanged(model);
        AbsLifeCycleContainerView containerView = getContainerView();
        JSONObject data = new JSONObject();
        try {
            data.put("Answer_on_wall", model);
        } catch (JSONException e) {
            // propagate the checked exception without declaring it
            throw AnswerOnWallAppContainer.<RuntimeException>rethrowUnchecked(e);
        }
        containerView.update(data);
    }

    @Override
    public AbsLifeCycleContainerView createContainerView(ContainerParams containerInfo) {
        // A patch result, when supported, replaces the view built below and is cast to
        // AbsLifeCycleContainerView.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{containerInfo}
                , this
                , changeQuickRedirect
                , false
                , 38817
                , new Class[]{ContainerParams.class}
                , AbsLifeCycleContainerView.class);
        if (result.isSupported) {
            return (AbsLifeCycleContainerView) result.result;
        }
        return new NaAnswerOnWallView(containerInfo);
    }

    /**
     * The call site fixes T to RuntimeException, so the compiler needs no throws clause, while the
     * erased cast lets the original checked exception escape unchanged; the return type only lets
     * callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
