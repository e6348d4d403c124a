/*
 * Drives a Cocos-backed container through its lifecycle by comparing the desired status
 * (shouldStatus) with the current one, and it reports timing and failure events through
 * LifecycleReporter. Each updateContent call runs at most one step: init, bootstrap, resume,
 * pause, destroy or ensureState. Answer start (update) and end (reset) messages go to cocosView.
 * While the host is in the background they are parked in pending fields instead, and so is a
 * bootstrap. onResumeFromBackground replays at most one parked operation and then clears all
 * pending state, while the initializing and updating flags decide which quit or failure events get
 * reported.
 */
package com.dradenor.yike.mvp.container.callback2;

import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerOperate;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.callback.JsonProvider;
import com.dradenor.yike.mvp.container.util.LifecycleReporter;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.resourcedown.download.type.path.ResourcePathHelper;
import com.dradenor.yike.mvp.tracking.DotEvents;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CocosNaContainer extends ContainerBase {
    private boolean pendingLoad = false;
    private boolean updating = false;
    private boolean initializing = false;
    /**
     * Only one deferred operation is held, so a later background call overwrites an earlier one.
     * For example, a reset parked after an update replaces UPDATING with RESETING, while
     * pendingUpdateObject stays set.
     */
    private ContainerStatus pendingOperation = ContainerStatus.NONE;
    private JSONObject pendingUpdateObject;
    /**
     * Zero means no time has been recorded, and onResumeFromBackground resets both times to zero.
     */
    private long pendingUpdateTime = 0;
    private long pendingResetTime = 0;

    public CocosNaContainer(ContainerManager containerManager, String str) {
        // Uses screen type 354 when the caller gives none.
        this(containerManager,  str, 354);
    }

    public CocosNaContainer(ContainerManager containerManager, String str, int screenType) {
        // The level is always LEVEL_COCOS_INTERACT_DEFAULT; only the screen type differs between
        // the two constructors.
        super(containerManager, str, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, screenType);
    }

    @Override
    public void updateContent() {
        logInfo("PreCocosNaContainerkeyan:updateContent-" + containerId + " , " + (cocosView == null?null:cocosView.getContainerStatus()) + " ### " + shouldStatus + " , " + currentStatus);

        // While the view's status is a half status, the call returns with no transition and no
        // unchanged-status notification.
        if (cocosView != null && cocosView.getContainerStatus().isHalfStatus()) {
            return;
        }

        logInfo("" + containerId + " , "
                + (cocosView == null?null:cocosView.getContainerStatus()) + " ### " +
        shouldStatus + " , " + currentStatus);
        // Equal statuses only trigger notifyStatusUnchanged, and no lifecycle method runs.
        if (shouldStatus == currentStatus) {
            notifyStatusUnchanged();
            return;
        }

        logInfo("PreCocosNaContainer ### shouldStatus:" + shouldStatus + " , currentStatus:" + currentStatus);
        switch (shouldStatus) {
            case NONE: {
                break;
            }
            case LOADED: {
                if (currentStatus == ContainerStatus.NONE) {
                    initContainer();
                } else if (currentStatus.minus(ContainerStatus.LOADED) > 0) {
                    ensureState();
                }
                break;
            }
            // From LOADED the bootstrap goes through onBootstrap, which defers it while in the
            // background.
            case ACTIVE: {
                if (currentStatus == ContainerStatus.NONE) {
                    initContainer();
                } else {
                    if (currentStatus == ContainerStatus.LOADED) {
                        onBootstrap();
                    } else if (currentStatus == ContainerStatus.PAUSED) {
                        resumeContainer();
                    } else {
                        ensureState();
                    }
                }
                break;
            }
            // Reaching PAUSED from LOADED still goes through onBootstrap, and pauseContainer is
            // called only once the container is ACTIVE.
            case PAUSED: {
                if (currentStatus == ContainerStatus.NONE) {
                    initContainer();
                } else {
                    if (currentStatus == ContainerStatus.LOADED) {
                        onBootstrap();
                    } else if (currentStatus == ContainerStatus.ACTIVE) {
                        pauseContainer();
                    } else {
                        ensureState();
                    }
                }
                break;
            }
            // destroyContainer is called only from ACTIVE, so a PAUSED container is resumed first.
            // From any other status the target is rewritten before ensureState.
            case DESTROYED: {
                if (currentStatus == ContainerStatus.PAUSED) {
                    resumeContainer();
                } else {
                    if (currentStatus == ContainerStatus.ACTIVE) {
                        destroyContainer();
                    } else {
                        // Overwrites the DESTROYED target, so a later updateContent call compares
                        // against LOADED instead.
                        shouldStatus = ContainerStatus.LOADED;
                        ensureState();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onBootStart() {
        timestamp = System.currentTimeMillis();
        LifecycleReporter.report(DotEvents.INSTANCE.getRuntimeInitStart());
        // Stays true until bootstrap success or a runtime, load or bootstrap error. While it is
        // true, entering the background or registerSelf reports an init failure.
        initializing = true;
        
    }

    @Override
    public void onLoaded2() {
        LifecycleReporter.report(DotEvents.INSTANCE.getRuntimeInitSuccess());
        
    }

    /**
     * Notifies the host according to the failing phase, then classifies the error text. The
     * runtime prefix is checked first, then the LOAD, BOOTSTRAP, UPDATE and RESET operate names in
     * that order, so text that matches several names takes the first match.
     */
    @Override
    public void onError(ContainerStatus type, String error) {

        if (type == ContainerStatus.LOADING || type == ContainerStatus.BOOTING) {
            if (parentHost != null && parentHost.delegate != null) {
                parentHost.delegate.onLoadFail();
            }
        }
        if (type == ContainerStatus.UPDATING) {
            if (parentHost != null && parentHost.listener != null) {
                parentHost.listener.onUpdateFail();
            }
        }

        if (error.startsWith("runtime")) {
            initializing = false;
            LifecycleReporter.report(DotEvents.INSTANCE.getRuntimeInitFail(), "error", error);
            
        } else if (error.contains(ContainerOperate.LOAD.getOperate()) || error.contains(ContainerOperate.BOOTSTRAP.getOperate())) {
            initializing = false;
            LifecycleReporter.report(DotEvents.INSTANCE.getRuntimeInitFail(), "error", "reload", "lifecycle", "init");
        } else if (error.contains(ContainerOperate.UPDATE.getOperate())) {
            // Only an update error clears updating; a reset error changes no flag.
            updating = false;
            LifecycleReporter.report(DotEvents.INSTANCE.getRuntimeInitFail(), "error", "reload", "lifecycle", "update");
        } else if (error.contains(ContainerOperate.RESET.getOperate())) {
            LifecycleReporter.report(DotEvents.INSTANCE.getRuntimeInitFail(), "error", "reload", "lifecycle", "reset");
        }

    }

    @Override
    public void notifyBootstrapSuccess() {
        long nowTime = System.currentTimeMillis();
        // Duration is measured from timestamp, which onBootStart sets.
        LifecycleReporter.report(DotEvents.INSTANCE.getCocosContainerBootstrap(), "duration", String.valueOf(nowTime - timestamp));
        initializing = false;
    }

    @Override
    public void startLoading() {
        if (parentHost != null && parentHost.delegate != null) {
            parentHost.delegate.onLoadStart();
        }
    }

    @Override
    public void notifyLoadSuccess() {
        LifecycleReporter.report(DotEvents.INSTANCE.getCocosContainerLoad());
        // The game starts only after a successful load, and only if the view exists.
        if (cocosView != null) {
            cocosView.playGame();
        }
    }

    @Override
    public void notifyUpdateSuccess() {
        // Clearing updating here stops registerSelf from reporting this update as a quit.
        updating = false;
        if (parentHost != null && parentHost.listener != null) {
            parentHost.listener.onUpdateSuccess();
        }
        long nowTime = System.currentTimeMillis();
        // answerStartTime is set in onJsonMessage when the update is sent to the view.
        LifecycleReporter.report(DotEvents.INSTANCE.getCocosUpdateDone(), "duration", String.valueOf(nowTime - answerStartTime));
    }

    @Override
    public void notifyResetSuccess() {
        // Unblocks the container before reporting; the duration runs from resetStartTime, which
        // onUpdated sets.
        unblockContainer();
        long nowTime = System.currentTimeMillis();
        LifecycleReporter.report(DotEvents.INSTANCE.getCocosResetDone(), "duration", String.valueOf(nowTime - resetStartTime));
    }

    @Override
    public JsonProvider getBundleInfo() {
        
        // The provider builds a new user object on each call, and course, lecture and extra info
        // are always null.
        return new JsonProvider() {
            @Override
            public JSONObject getUserInfo() {
                JSONObject userObject = new JSONObject();
                try {
                    userObject.put("bundleUrl", "file://" + ResourcePathHelper.getLessonPath(101L, 102L) + File.separator);
                    userObject.put("resourceUrl", "file://" + DownloadPathHelper.getConfiguredDownPath(101L, 102L, "111") + File.separator);
                    userObject.put("internalProgramPath", "file://" + getProgramPath());
                    userObject.put("noCopyFile", 1);

                    userObject.put("isHalfTrue", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return userObject;
            }

            @Override
            public JSONObject getCourseInfo() {
                return null;
            }

            @Override
            public JSONObject getLectureInfo() {
                return null;
            }

            @Override
            public JSONObject getExtraInfo() {
                return null;
            }
        };
    }


    @Override
    public void onJsonMessage(JSONObject object) {
        // In the foreground the update goes straight to the view. In the background it is stored
        // with its arrival time so that onResumeFromBackground can replay it.
        if (!inBackground) {
            logInfo("PreCocosNaContainerkeyan lbp update-开始答题");
            if (cocosView != null) {
                //记录上报
                LifecycleReporter.report(DotEvents.INSTANCE.getCocosUpdateStart());
                answerStartTime = System.currentTimeMillis();
                cocosView.update(object);
                // updating is set only when the view exists; with a null view the message is
                // neither sent nor stored.
                updating = true;
            }
        } else {
            logInfo("PreCocosNaContainerkeyan mix update-开始答题，现在在后台，暂停透传答题");
            pendingOperation = ContainerStatus.UPDATING;
            pendingUpdateObject = object;
            pendingUpdateTime = System.currentTimeMillis();
        }
    }

    private long answerStartTime;
    private long resetStartTime;

    @Override
    public void onUpdated() {
        if (!inBackground) {
            logInfo("PreCocosNaContainerkeyan lbp reset-结束答题");
            if (cocosView != null) {
                // A reset is sent only when the view is UPDATED, RESETED or UPDATING, and any
                // other status is only logged. The empty JSONObject is the reset payload.
                if (cocosView.getContainerStatus() != ContainerStatus.UPDATED 
                        && cocosView.getContainerStatus() != ContainerStatus.RESETED
                        && cocosView.getContainerStatus() != ContainerStatus.UPDATING) {
                    logInfo("PreCocosNaContainer keyan reset 结束答题 containerNaCocosView.getContainerStatus()=" + cocosView.getContainerStatus());
                } else {
                    //记录上报
                    LifecycleReporter.report(DotEvents.INSTANCE.getCocosResetStart());
                    resetStartTime = System.currentTimeMillis();
                    cocosView.reset(new JSONObject());
                }
            } else {
                logInfo("PreCocosNaContainer keyan reset 结束答题 containerNaCocosView为null");
            }
        } else {
            logInfo("PreCocosNaContainerkeyan mix reset-结束答题，现在在后台，暂停透传结束答题");
            pendingOperation = ContainerStatus.RESETING;
            // A nonzero pendingResetTime stops a parked update from being replayed on resume.
            pendingResetTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onBootstrap() {
        //检查cocos是否处于后台状态，若是，则暂停通知
        if (!inBackground) {
            super.onBootstrap();
        } else {
            logInfo("PreCocosNaContainerkeyan mix 现在在后台，暂停执行boost");
            // onResumeFromBackground replays this through the BOOTING case.
            pendingOperation = ContainerStatus.BOOTING;
        }

    }

    @Override
    public void registerSelf() {
        super.registerSelf();

        // An init still running at registration is reported as a quit failure, unless
        // onEnterBackground already reported it.
        if (initializing) {
            if (!quitWhileBackground) {
                LifecycleReporter.report(DotEvents.INSTANCE.getRuntimeInitFail(), "error", "quit", "lifecycle", "init");
            }
        }

        if (updating) {
            long nowTime = System.currentTimeMillis();
            // An answer still in progress is closed with a quit error and its elapsed time.
            LifecycleReporter.report(DotEvents.INSTANCE.getCocosUpdateDone(), "duration", String.valueOf(nowTime - answerStartTime), "error", "quit");
        }

    }

    private long backgroundStartTime;
    private boolean inBackground;
    private boolean quitWhileBackground;
    /**
     * Sets inBackground, which makes onJsonMessage, onUpdated and onBootstrap defer their work. A
     * running init is reported once here, and quitWhileBackground suppresses the second report in
     * registerSelf.
     */
    public void onEnterBackground() {
        inBackground = true;
        backgroundStartTime = System.currentTimeMillis();
        if (initializing) {
            LifecycleReporter.report(DotEvents.INSTANCE.getRuntimeInitFail(), "error", "quitonpause", "lifecycle", "initing");
            quitWhileBackground = true;
        }
    }
    
    public void onResumeFromBackground() {
        if (cocosView != null) {
            // Runs before inBackground is cleared and before any replay.
            cocosView.recreateIfNeeded();
        }
        
        // Must be cleared before the replay; otherwise the replayed onJsonMessage, onUpdated or
        // onBootstrap would park the operation again instead of running it.
        inBackground = false;
        long nowTime = System.currentTimeMillis();
        if (pendingOperation != ContainerStatus.NONE) {
            logInfo("PreCocosNaContainer回前台继续执行生命周期：" + pendingOperation.toString() + "-inBackGroundTime-" + (nowTime - backgroundStartTime));
            switch (pendingOperation) {
                case UPDATING: {
                    // For example, an update parked at t and resumed at t+45 s is replayed.
                    // Resumed at t+61 s, or when a reset was also parked, the update is dropped
                    // and unblockContainer runs instead.
                    if (pendingUpdateObject != null && pendingResetTime == 0 && nowTime - pendingUpdateTime <= 60 * 1000) {
                        onJsonMessage(pendingUpdateObject);
                    } else {
                        //后台停留过久、已收到结束答题或没有暂存的题目时，不再恢复答题，直接解除容器阻塞
                        logInfo("PreCocosNaContainer回前台因后台时间过长，不再恢复临界时发的题，解除容器阻塞");
                        unblockContainer();
                    }
                    break;
                }
                case RESETING: {
                    onUpdated();
                    break;
                }
                case BOOTING: {
                    onBootstrap();
                    break;
                }
            }
        }
        // Pending state is cleared after the replay, including the parts that were not replayed.
        backgroundStartTime = 0;
        pendingUpdateTime = 0;
        pendingResetTime = 0;
        pendingOperation = ContainerStatus.NONE;
        pendingUpdateObject = null;

        // Pairs the earlier quitonpause report with an enteronresume report, then resets the flag.
        if (quitWhileBackground) {
            LifecycleReporter.report(DotEvents.INSTANCE.getRuntimeInitFail(), "error", "enteronresume", "lifecycle", "initing");
            quitWhileBackground = false;
        }
    }
}
