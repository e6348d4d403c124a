/*
 * Maps the hook name the web page reports into either an action or a status change on the
 * container view. UPDATE and RESET trigger the matching perform call and stop there. Any other
 * name is turned into a ContainerStatus and passed to updateStatus.
 */
package com.dradenor.yike.mvp.container.base.action;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView;
import com.dradenor.yike.mvp.container.base.ContainerStatus;

import org.json.JSONObject;

/**
 * 接收H5完成容器hook操作的回调
 */
@FeAction(name = "hookFinished")
public class HookFinishWebAction extends ContainerAction {

    public static final String HOOK_NAME = "hookName";
    public static Logger L = new Logger("ContainerAction", true);
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onContainerAction(Activity context, JSONObject params, AbsLifeCycleContainerView view) {
        // Skipped when an installed patch handles the call.
        if (PatchProxy.proxy(new Object[]{context, params, view}, this, changeQuickRedirect, false, 38933, new Class[]{Activity.class, JSONObject.class, AbsLifeCycleContainerView.class}, Void.TYPE).isSupported) {
            return;
        }
        String hookName = params.optString(HOOK_NAME);            // 取得容器状态名字
        L.d("onContainerAction", "hookFinished调用，hookName = " + hookName);

        // equals is case sensitive, so a name like "update" is not handled here and ends up as
        // NONE below.
        if (hookName.equals("UPDATE")) {                            // 直接通知容器执行update动作
            view.performUpdate();
            return;
        }
        if (hookName.equals("RESET")) {                             // 直接通知容器执行reset动作
            view.performReset();
            return;
        }

        // 接下来计算出当前容器的状态
        ContainerStatus status = ContainerStatus.NONE;

        // Both BOOTSTRAP and RESUME mean the container is active. A missing key gives an empty
        // string, and any unlisted name keeps NONE, which is still sent to updateStatus.
        switch (hookName) {
            case "LOAD":
                status = ContainerStatus.LOADED;
                break;
            case "BOOTSTRAP":
            case "RESUME":
                status = ContainerStatus.ACTIVE;
                break;
            case "PAUSE":
                status = ContainerStatus.PAUSED;
                break;
            case "DESTROY":
                status = ContainerStatus.DESTROYED;
                break;
        }
        view.updateStatus(status);
    }

}
