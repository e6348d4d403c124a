/*
 * Receives class-switch requests and holds them back while the activity is not in the foreground.
 * The constructor builds a RoomSwitchController and a SignalSwitchHandler that calls back into
 * switchClassroom, then registers that handler. The lifecycle callbacks keep isStopped current. A
 * request that arrives after onStop is stored in pendingSwitch, and onResume schedules resumeTask
 * to apply it one second later. onDestroy releases the controller and unregisters the handler.
 */
package com.dradenor.yike.mvp.change;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.host.ComponentHost;
import com.baidu.homework.livecommon.baseroom.model.SwitchBean;
import com.baidu.homework.livecommon.baseroom.util.CpuArchUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.change.switchroom.RoomSwitchController;
import com.dradenor.yike.mvp.host.MvpHost;

/**
 * 切换教室组件
 */
public class DoChangeClassRoomComponentServiceImpl extends AbsComponentServiceV2 implements ClassSwitchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RoomSwitchController switchController;//切换直播间
    private SwitchBean pendingSwitch; //暂存切换教室数据
    private LiveBaseActivity activity;
    private SignalSwitchHandler signalHandler;

    public DoChangeClassRoomComponentServiceImpl(ComponentHost componentHost, MvpHost mvpHost) {
        super(componentHost);
        this.activity = mvpHost.getActivity();
        this.switchController = new RoomSwitchController(mvpHost);
        this.signalHandler = new SignalSwitchHandler(this, mvpHost.getMvpData().courseId, mvpHost.getMvpData().lessonId);
        registerSignal(signalHandler);
    }

    @Override
    public void switchClassroom(SwitchBean switchBean) {
        if (PatchProxy.proxy(new Object[]{switchBean}, this, changeQuickRedirect, false, 37924, new Class[]{SwitchBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cancels any resumeTask still waiting, so a stored switch cannot run after a newer
        // request. For example, a signal that arrives 300 ms after onResume runs at once, and the
        // stored bean is dropped when pendingSwitch is set to null.
        activity.removeFromHandler(resumeTask);
        // Only the latest request is kept while stopped; a second request overwrites the first.
        if (isStopped){
            CpuArchUtil.logger.e("cs-ChangeClassRoom","切换教室：非前台，暂存数据");
            pendingSwitch = switchBean;
        }else {
            CpuArchUtil.logger.e("cs-ChangeClassRoom","切换教室：前台，直接执行");
            pendingSwitch = null;
            switchController.switchClassroom(switchBean);
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 37925, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        // The stored switch is applied 1000 ms after resume rather than at once; a switchClassroom
        // call within that window removes this task.
        activity.postDelayedToHandler(resumeTask, 1000);
    }

    private Runnable resumeTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37929, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // pendingSwitch is cleared after running so a later resume does not apply the same
            // bean twice.
            if (pendingSwitch != null){
                CpuArchUtil.logger.e("cs-ChangeClassRoom","切换教室：回到前台，直接执行");
                if (switchController != null){
                    switchController.switchClassroom(pendingSwitch);
                }
                pendingSwitch = null;
            }
        }
    };

    /**
     * Set by onStop and cleared by onStart; it starts false, so requests that come before the
     * first stop run directly.
     */
    private boolean isStopped = false;
    @Override
    public void onStart(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 37926, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStart(owner);
        isStopped = false;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 37927, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
        isStopped = true;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 37928, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // The controller's release only dismisses its waiting dialog if that dialog is still
        // showing.
        if (switchController != null){
            switchController.release();
        }
        if (signalHandler != null){
            // Nulled after unregistering so a repeated onDestroy does not unregister the handler
            // twice.
            unregisterSignal(signalHandler);
            signalHandler = null;
        }
    }
}
