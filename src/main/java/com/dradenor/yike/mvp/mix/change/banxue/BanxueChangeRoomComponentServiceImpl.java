/*
 * Takes room-switch requests from the signal handler it registers in the constructor and runs them
 * through a RoomSwitcher, but only while the activity is in the foreground. onStart and onStop
 * keep a background flag. A request that arrives while stopped is stored, and onResume posts a
 * runnable that replays it one second later. Each new request first cancels any posted replay, so
 * only the latest request survives. The handler is unregistered on destroy.
 */
package com.dradenor.yike.mvp.mix.change.banxue;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.model.SwitchBean;
import com.baidu.homework.livecommon.baseroom.util.CpuArchUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.host.MvpHost;

public class BanxueChangeRoomComponentServiceImpl extends AbsComponentServiceV2 implements RoomSwitchTarget {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LiveBaseActivity activity;
    private RoomSwitcher roomSwitcher;
    /**
     * Route of the latest request, stored in both the foreground and background cases; the replay
     * reads it together with pendingSwitch.
     */
    private String pendingRoute;
    /**
     * Non-null only while a background request waits for replay; it is cleared once the request is
     * replayed or replaced.
     */
    private SwitchBean pendingSwitch;
    private Runnable switchRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41165, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Null means the switch already ran in the foreground or was replaced, so a resume
            // with nothing stored does nothing.
            if (pendingSwitch != null) {
                CpuArchUtil.logger.e("cs-ChangeClassRoom", "切换教室：回到前台，直接执行");
                if (roomSwitcher != null) {
                    roomSwitcher.switchRoom(pendingSwitch, pendingRoute);
                }
                // Cleared after running, so a later resume does not repeat the same switch.
                pendingSwitch = null;
            }
        }
    };
    /**
     * Set in onStop and cleared in onStart; it starts false, so requests before the first stop run
     * at once.
     */
    private boolean inBackground = false;
    private SwitchCommandHandler commandHandler;

    public BanxueChangeRoomComponentServiceImpl(ComponentHost host, MvpHost roomContext) {
        super(host);
        this.activity = roomContext.getActivity();
        roomSwitcher = new RoomSwitcher(roomContext);
        commandHandler = new SwitchCommandHandler(this, roomContext.getMvpData().courseId, roomContext.getMvpData().lessonId);
        registerSignal(commandHandler);
    }

    @Override
    public void switchRoom(SwitchBean bean, String route) {
        if (PatchProxy.proxy(new Object[]{bean, route}, this, changeQuickRedirect, false, 41160, new Class[]{SwitchBean.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dropping any queued replay and stored bean keeps an older request from running after
        // this one. For example, A is stored in the background, resume posts the replay, and B
        // arrives within the second: only B runs.
        activity.removeFromHandler(switchRunnable);
        pendingSwitch = null;
        pendingRoute = route;
        if (inBackground) {
            CpuArchUtil.logger.e("cs-ChangeClassRoom", "切换教室：非前台，暂存数据");
            pendingSwitch = bean;
        } else {
            CpuArchUtil.logger.e("cs-ChangeClassRoom", "切换教室：前台，直接执行");
            roomSwitcher.switchRoom(bean, pendingRoute);
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 41161, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        // 回到前台后延迟执行暂存的切换
        activity.postDelayedToHandler(switchRunnable,1000);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 41162, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStart(owner);
        inBackground = false;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 41163, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
        // From here on, requests are stored instead of run.
        inBackground = true;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 41164, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // The null check and reset make a second destroy call harmless.
        if (commandHandler != null) {
            unregisterSignal(commandHandler);
            commandHandler = null;
        }
    }
}
