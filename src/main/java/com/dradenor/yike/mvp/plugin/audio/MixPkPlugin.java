/*
 * Turns PK stage-on and stage-off actions into per-student calls on a StudentStageListener
 * supplied by its creator. Each notify method walks the action's user list and forwards every uid
 * together with the action's single audio-type flag.
 */
package com.dradenor.yike.mvp.plugin.audio;

import com.baidu.homework.common.net.model.v1.PkStageOffActionBean;
import com.baidu.homework.common.net.model.v1.PkStageOnActionBean;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.hx.interact1vn.InteractPluginParams;

public class MixPkPlugin extends PluginPresenterV2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives every per-student callback; it is set once in the constructor and never replaced.
     */
    private final StudentStageListener listener;

    public MixPkPlugin(InteractPluginParams params, StudentStageListener listener) {
        super(params.activity);
        this.listener = listener;
    }

    /**
     * 通知学生组下台
     */
    public void notifyStudentsOff(PkStageOffActionBean action) {
        // When a Robust hot patch is loaded for this method, the patched code runs instead and the
        // body here is skipped.
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 43772, new Class[]{PkStageOffActionBean.class}, Void.TYPE).isSupported) {
            return;
        }
        for (Long uid : action.uid) {
            listener.OnStudentStageOff(uid, action.isAudioType());
        }
    }

    /**
     * 通知学生组上台
     * @param action 上台通知
     */
    public void notifyStudentsOn(PkStageOnActionBean action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 43771, new Class[]{PkStageOnActionBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty positions list produces no callbacks.
        for (PkStageOnActionBean.PositionBean bean : action.positions) {
            listener.OnStudentStageOn(bean.uid, action.isAudioType());
        }
    }
}
