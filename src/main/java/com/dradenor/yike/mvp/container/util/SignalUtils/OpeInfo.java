/*
 * Packages one pending change to a sub-container as the container, a deferred Action, a Priority
 * and an active flag. The three static factories do their side effects at once, passing the level
 * to the container and logging, while the status change itself waits inside the returned Action
 * until run is called. The static checks read a container's stable or current status to decide
 * whether it may be activated, is running or is fully active.
 */
package com.dradenor.yike.mvp.container.util.SignalUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.util.ContainerLog;

/**
 * 封装子容器Change动作
 */
public class OpeInfo {
    /**
     * Robust redirect hook; when it handles a call, the method returns that result and skips its
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public OpeInfo(AbsAppContainer container, Action action, Priority priority, boolean active) {
        this.container = container;
        this.action = action;
        this.priority = priority;
        this.active = active;
    }

    public AbsAppContainer container;
    //信令操作
    public Action action;
    //信令级别
    public Priority priority;

    /**
     * All three factories set this to true; the active argument of the activate and update
     * factories goes to setPageInfo instead.
     */
    public boolean active;

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39744, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        return "OpeInfo{" +
                "container=" + container.getContainerId() +
                ", status = " + container.isSelfReady +
                ", opeAction=" + action +
                ", opePriority=" + priority +
                '}';
    }


    /**
     * True only for stable status NONE, LOADED or DESTROYED, so a container that isRunning reports
     * as ACTIVE or PAUSED is never activatable.
     */
    public static boolean canActivate(AbsAppContainer container) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{container}, null, changeQuickRedirect, true, 39745, new Class[]{AbsAppContainer.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return container.getStableStatus() == ContainerStatus.NONE
                || container.getStableStatus() == ContainerStatus.LOADED
                || container.getStableStatus() == ContainerStatus.DESTROYED;
    }

    public static boolean isRunning(AbsAppContainer container) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container}, null, changeQuickRedirect, true, 39746, new Class[]{AbsAppContainer.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return container.getStableStatus() == ContainerStatus.ACTIVE
                || container.getStableStatus() == ContainerStatus.PAUSED;
    }

    /**
     * Uses currentStatus and shouldStatus rather than the stable status and requires both to be
     * ACTIVE, so a container that is ACTIVE now but already targeted at another status counts as
     * not active. Unlike the other checks, it has no redirect hook.
     */
    public static boolean isActiveState(AbsAppContainer container) {

        return container.currentStatus == container.shouldStatus
                && container.currentStatus == ContainerStatus.ACTIVE;
    }

    /**
     * The level event fires now, when the task is created; run later only switches the container
     * to DESTROYED.
     */
    public static OpeInfo addDestroyTask(final AbsAppContainer container, Priority priority, final ContainerLevel level) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, priority, level}, null, changeQuickRedirect, true, 39748, new Class[]{AbsAppContainer.class, Priority.class, ContainerLevel.class}, OpeInfo.class);
        if (result.isSupported) {
            return (OpeInfo) result.result;
        }

        if (container != null && level != null) {
            container.onLevelEvent(level);
        }

        ContainerLog.logger.e("Container_view", "添加销毁任务，container =" + container.getContainerId() + ", priority = " + priority);
        return new OpeInfo(container, new Action() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39751, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                container.onStatusChanged(ContainerStatus.DESTROYED);
            }
        }, priority, true);
    }

    /**
     * Clears isSelfReady at creation, before the task runs, so the container reads as not ready
     * while the task waits. When run, the task sets the page through setPageInfo with the given
     * active flag and only then switches the status to ACTIVE.
     */
    public static OpeInfo addActivateTask(final AbsAppContainer container, Priority priority, final String pageId, final ContainerLevel level, final boolean active) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, priority, pageId, level, active ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, 39747, new Class[]{AbsAppContainer.class, Priority.class, String.class, ContainerLevel.class, Boolean.TYPE}, OpeInfo.class);
        if (result.isSupported) {
            return (OpeInfo) result.result;
        }

        if (container != null && level != null) {
            container.onLevelEvent(level);
        }

        ContainerLog.logger.e("Container_view", "添加激活任务，container =" + container.getContainerId() + ", priority = " + priority);
        container.isSelfReady = false;

        return new OpeInfo(container, new Action() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39750, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                container.setPageInfo(pageId, active);
                container.onStatusChanged(ContainerStatus.ACTIVE);
            }
        }, priority, true);
    }

    /**
     * Matches the activate task except that it leaves isSelfReady unchanged and calls onReset
     * after switching to ACTIVE, so the reset comes after the new page is set.
     */
    public static OpeInfo addUpdateTask(final AbsAppContainer container, Priority priority, final String pageId, final ContainerLevel level, final boolean active) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, priority, pageId, level, active ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, 39749, new Class[]{AbsAppContainer.class, Priority.class, String.class, ContainerLevel.class, Boolean.TYPE}, OpeInfo.class);
        if (result.isSupported) {
            return (OpeInfo) result.result;
        }

        if (container != null && level != null) {
            container.onLevelEvent(level);
        }

        ContainerLog.logger.e("Container_view", "添加更新任务，container =" + container.getContainerId() + ", priority = " + priority);
        return new OpeInfo(container, new Action() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39752, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                container.setPageInfo(pageId, active);
                container.onStatusChanged(ContainerStatus.ACTIVE);
                container.onReset();
            }
        }, priority, true);
    }
}
