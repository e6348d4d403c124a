/*
 * Runs container tasks in priority stages, one after another, and reports through
 * ContainerListener when all stages are done or cancelled. start stores the task list and begins
 * at Priority.FIRST. runTasks runs every action of the current priority, and advanceIfPriorityDone
 * moves on once no active task at that priority is still waiting for its container to become
 * ready. Stages with no tasks are skipped at once, and reaching Priority.END calls onLoaded() and
 * then cancel(). The running flag gates all of this, so calls made after cancel or release return
 * without doing any work.
 */
package com.dradenor.yike.mvp.container.util;

import com.baidu.homework.service.ServiceSwitch;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.util.SignalUtils.ContainerListener;
import com.dradenor.yike.mvp.container.util.SignalUtils.OpeInfo;
import com.dradenor.yike.mvp.container.util.SignalUtils.Priority;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 优先级任务执行类
 */
public class PriorityTaskRunner {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Current stage; it moves forward only through nextPriority() and is set to END by cancel.
     */
    private Priority priority;
    /**
     * Held by reference, and cancel() clears it, so a list given to start is emptied on
     * cancellation or completion.
     */
    public ArrayList<OpeInfo> tasks;
    public ContainerManager container;
    public ContainerListener callback;
    private boolean running = false;

    public PriorityTaskRunner(ContainerManager container, ContainerListener callback) {

        this.container = container;
        this.callback = callback;
    }

    public void cancel() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39671, new Class[0], Void.TYPE).isSupported) {
            return;
        }


        // onLoaded("cancel") is sent only while a run is in progress, so a second cancel, or one
        // before start, sends nothing.
        if (running && callback != null) {
            callback.onLoaded("cancel");
        }
        running = false;

        priority = Priority.END;
        if (tasks != null) {
            tasks.clear();
            tasks = null;
        }
    }

    public void start(ArrayList<OpeInfo> tasks) {

        if (PatchProxy.proxy(new Object[]{tasks}, this, changeQuickRedirect, false, 39672, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }

        // A second start replaces the current run without calling cancel, so no cancel notice is
        // sent for the replaced run.
        this.tasks = tasks;
        running = true;
        priority = Priority.FIRST;
        runTasks();
    }

    private void dumpTasks(String from) {

        if (PatchProxy.proxy(new Object[]{from}, this, changeQuickRedirect, false, 39673, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }


        ContainerLog.logger.e("Container_view", "任务runner: from = " + from + ", size = " + tasks.size() + ", priority = " + priority);
        for (OpeInfo task : tasks) {
            ContainerLog.logger.e("Container_view", "任务runner: 任务 = " + task.toString());
        }
    }

    public void runTasks() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39674, new Class[0], Void.TYPE).isSupported) {
            return;
        }


        if (!running) {
            return;
        }

        dumpTasks("任务循环遍历");

        //开关开启时刷新容器布局
        if (ServiceSwitch.enabled) {
            container.containerLayout.layoutContents();
        }


        // running is still true at this point, so the cancel() below also sends onLoaded("cancel")
        // right after onLoaded().
        if (priority == Priority.END) {
            ContainerLog.logger.e("Container_view", "任务runner执行: 成功");
            //end
            if (callback != null) {
                callback.onLoaded();
            }
            cancel();
            return;
        }

        ArrayList<OpeInfo> withPriorityItems = new ArrayList<OpeInfo>();
        for (OpeInfo task : tasks) {
            if (task.priority == priority) {
                withPriorityItems.add(task);
            }
        }

        //当前优先级任务为空
        if (withPriorityItems.isEmpty()) {
            ContainerLog.logger.e("Container_view", "任务runner执行: 当前优先级空，继续查找");
            priority = priority.nextPriority();
            // Empty stages recurse straight on, one call per skipped priority; the chain ends only
            // when running turns false or priority becomes END.
            runTasks();
        }
        //有任务行为
        else {
            //只打印本次执行的任务
            for (OpeInfo info : withPriorityItems) {
                ContainerLog.logger.e("Container_view", "任务runner执行: 任务 = " + info.toString());
            }
            //执行任务
            boolean allActive = true;
            for (OpeInfo info : withPriorityItems) {
                // An action may change its own task's active flag, which is read right after the
                // action runs.
                info.action.run();
                if (!info.active) {
                    allActive = false;
                }
            }
            //存在非激活任务时检查当前优先级是否完成
            if (!allActive) {
                advanceIfPriorityDone();
            }
        }
    }

    // 检查所有行为执行结果
    public void advanceIfPriorityDone() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39675, new Class[0], Void.TYPE).isSupported) {
            return;
        }


        if (!running) {
            return;
        }
        // Inactive tasks never hold a stage back. For example, with task A active and not ready
        // and task B inactive at the same priority, the stage waits until A's container sets
        // isSelfReady.
        boolean allActived = true;
        Iterator<OpeInfo> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            OpeInfo info = iterator.next();
            //全执行完成的显示的才行
            if (info.priority == priority
                    && info.active
                    && !info.container.isSelfReady) {

                allActived = false;
                break;
            }
        }
        //所有执行结果已完成
        if (allActived) {
            ContainerLog.logger.e("Container_view", "任务runner执行: 优先级[" + priority + "]任务执行完成，继续查找");
            priority = priority.nextPriority();
            runTasks();
        }
    }

    /** Same as {@link #cancel()}. */
    public void reset() {
        cancel();
    }

    /** Same as {@link #start}, with the tasks in the given order. */
    public void dispatch(java.util.List<OpeInfo> tasks) {
        start(new ArrayList<>(tasks));
    }

    public void release() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39676, new Class[0], Void.TYPE).isSupported) {
            return;
        }


        // cancel runs before the callback is dropped, so a run in progress still gets its cancel
        // notice.
        cancel();
        callback = null;
        container = null;
    }
}
