/*
 * Keeps one process-wide holder for the current page recovery task and its task queue, tied to an
 * activity, a lesson id and a class id. init stores these, creates a fresh queue, starts a task
 * through initRecover and asks it for the empty page id. The other methods forward start, finish,
 * auto-complete and stop requests to the held task, and some of them drop the task when it ends.
 * release shuts the queue, skips the task and sets released; after that, the methods that check
 * released return at once until init clears the flag.
 */
package com.dradenor.yike.mvp.plugin.ppt.recover;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

public class PageRecoverManager {
    /**
     * Created eagerly and never replaced, so every getInstance caller shares the same state across
     * init and release cycles.
     */
    private static PageRecoverManager instance = new PageRecoverManager();
    public static ChangeQuickRedirect changeQuickRedirect;
    private LiveBaseActivity activity;
    private long classId;
    private Logger log = new Logger("PageRecover_M", true);
    private long lessonId;
    private PageRecoverTask recoverTask;
    private boolean released;
    private RecoverTaskQueue taskQueue;
    public boolean initialized;

    private PageRecoverManager() {
    }

    public static PageRecoverManager getInstance() {
        return instance;
    }

    /**
     * Null before the first init and after release.
     */
    public RecoverTaskQueue getTaskQueue() {
        return this.taskQueue;
    }

    public void init(LiveBaseActivity activity, long lessonId, long classId) {
        if (!PatchProxy.proxy(new Object[]{activity, new Long(lessonId), new Long(classId)}, this, changeQuickRedirect, false, 47661, new Class[]{LiveBaseActivity.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            this.activity = activity;
            this.lessonId = lessonId;
            this.classId = classId;
            // Each init builds a new queue and replaces any earlier reference.
            this.taskQueue = new RecoverTaskQueue();
            // Cleared before initRecover and requestRecoverInfo run, because both return at once
            // while released is set.
            this.released = false;
            this.initialized = false;
            this.log.e("PageRecover_M", "调用，" + "init");
            initRecover();
            requestRecoverInfo("");
        }
    }

    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47662, new Class[0], Void.TYPE).isSupported) {
            this.log.e("PageRecover_M", "调用，" + "release");
            RecoverTaskQueue recoverTaskQueue = this.taskQueue;
            if (recoverTaskQueue != null) {
                // shutdown interrupts the queue's worker thread and clears pending tasks before
                // the reference is dropped.
                recoverTaskQueue.shutdown();
                this.taskQueue = null;
            }
            this.lessonId = 0;
            this.classId = 0;
            PageRecoverTask pageRecoverTask = this.recoverTask;
            if (pageRecoverTask != null) {
                // The task is skipped rather than finished, then dropped so isRecovering reports
                // false.
                pageRecoverTask.skipRecover();
            }
            this.recoverTask = null;
            this.released = true;
            this.activity = null;
        }
    }

    public void startQueue() {
        // startWorker creates its thread only when none exists, so repeated calls start no second
        // thread.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47663, new Class[0], Void.TYPE).isSupported && !this.released) {
            RecoverTaskQueue recoverTaskQueue = this.taskQueue;
            if (recoverTaskQueue != null) {
                recoverTaskQueue.startWorker();
            }
        }
    }

    /**
     * True from initRecover until the task is dropped by completeRecover (only when finishRecover
     * returns true), stopTask or release.
     */
    public boolean isRecovering() {
        return this.recoverTask != null;
    }

    public void initRecover() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47664, new Class[0], Void.TYPE).isSupported && !this.released) {
            this.log.e("PageRecover_M", "调用，" + "初始化恢复");
            PageRecoverTask pageRecoverTask = this.recoverTask;
            // A held task with status 1 is left running. Any other held task is skipped and
            // dropped, and a fresh task is started in its place.
            if (pageRecoverTask == null || pageRecoverTask.getStatus() != 1) {
                if (this.recoverTask != null) {
                    this.log.e("PageRecover_M", "调用，" + "initRecover，异常");
                    this.recoverTask.skipRecover();
                }
                // The new task takes the activity and ids held at this moment, so init must set
                // them before calling initRecover.
                this.recoverTask = new PageRecoverTask(this.activity, this.lessonId, this.classId);
                this.recoverTask.startRecover();
            }
        }
    }

    /**
     * Needs a held task; without one the call is only logged.
     */
    public void requestRecoverInfo(String pageId) {
        if (!PatchProxy.proxy(new Object[]{pageId}, this, changeQuickRedirect, false, 47665, new Class[]{String.class}, Void.TYPE).isSupported && !this.released) {
            this.log.e("PageRecover_M", "调用，" + "requestRecoverInfo");
            PageRecoverTask pageRecoverTask = this.recoverTask;
            if (pageRecoverTask == null) {
                this.log.e("PageRecover_M", "调用，" + "requestRecoverInfo，异常");
                return;
            }
            pageRecoverTask.startRecoverPage(pageId);
        }
    }

    public void completeRecover() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47666, new Class[0], Void.TYPE).isSupported && !this.released) {
            this.log.e("PageRecover_M", "调用，" + "completeRecover");
            PageRecoverTask pageRecoverTask = this.recoverTask;
            if (pageRecoverTask == null) {
                this.log.e("PageRecover_M", "调用，" + "completeRecover，异常");
                return;
            }
            // The task is dropped only when finishRecover returns true; otherwise it stays held
            // and isRecovering stays true.
            if (pageRecoverTask.finishRecover()) {
                this.recoverTask = null;
            }
        }
    }

    /**
     * The current task finished its recovery by itself. The task is kept (autoComplete relies on
     * that); only the end is noted.
     */
    public void onRecoverDone() {
        this.log.e("PageRecover_M", "调用，" + "onRecoverDone");
    }

    public void autoComplete() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47667, new Class[0], Void.TYPE).isSupported && !this.released) {
            this.log.e("PageRecover_M", "调用，" + "autoComplete");
            PageRecoverTask pageRecoverTask = this.recoverTask;
            if (pageRecoverTask == null) {
                this.log.e("PageRecover_M", "调用，" + "autoComplete，异常");
                return;
            }
            // Unlike completeRecover, this never drops the held task.
            pageRecoverTask.completeRecover();
        }
    }

    public void stopTask() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47668, new Class[0], Void.TYPE).isSupported && !this.released) {
            this.log.e("PageRecover_M", "调用，" + "stopTask");
            PageRecoverTask pageRecoverTask = this.recoverTask;
            if (pageRecoverTask == null) {
                this.log.e("PageRecover_M", "调用，" + "stopTask，异常");
                return;
            }
            // Skips without condition, unlike completeRecover, whose outcome depends on
            // finishRecover.
            pageRecoverTask.skipRecover();
            this.recoverTask = null;
        }
    }
}
