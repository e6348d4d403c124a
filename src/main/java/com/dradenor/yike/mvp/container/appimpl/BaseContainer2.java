/*
 * Runs one web-backed container view and keeps two states for it: currentStatus, which the view
 * reports through the listener built in the constructor, and shouldStatus, the target set by
 * onStatusChanged or onStatusUpdate. createView builds and loads the view, then onBootstrap,
 * resume, pause, destroy3 and onDestroy forward lifecycle commands to it. Listener callbacks
 * update currentStatus, show or hide the view in manager's containerLayout, track load time and
 * call the inherited checkLoaded and notify methods. destroyView, reset2, rebuild and registerSelf
 * release the view and set currentStatus back to NONE. Subclasses supply createBridge and may
 * override wrapView, onPrepare and onLoadError.
 */
package com.dradenor.yike.mvp.container.appimpl;

import android.content.Intent;
import android.view.View;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.LiveLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.base.builder.ContainerBuilder;
import com.dradenor.yike.mvp.container.callback.Action;
import com.dradenor.yike.mvp.container.callback.ContainerViewListener;
import com.dradenor.yike.mvp.container.callback.ContainerViewLogger;
import com.dradenor.yike.mvp.container.callback.JsonProvider;
import com.dradenor.yike.mvp.container.impl.ContainerViewWebImpl;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;

/**
 * 容器实现基类.
 */
public abstract class BaseContainer2 extends AbsAppContainer {
    /**
     * Passed to the PatchProxy.proxy calls in this class's own methods; when the proxy result
     * isSupported, the method returns without running its body. The anonymous listener and action
     * declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once in the constructor and set to null by registerSelf; createView hands whatever it
     * holds to the view builder.
     */
    public ContainerViewListener containerListener;
    /**
     * Null before createView and after destroyView. onBootstrap, resume, pause, destroy3 and
     * onDestroy use it without a null check, so they need a prior createView; onSignal and
     * onActivityResult check for null and skip.
     */
    public AbsLifeCycleContainerView containerView;
    /** The page bridge of the current view: the same view as {@link #containerView}. */
    public AbsLifeCycleContainerView bridge;
    /**
     * Set true only by onUpdated; cleared by onActive, onLoaded, onPaused, onDestroyed and
     * setPageInfo. notifyStatus logs it.
     */
    public boolean isUpdateStatus = false;
    protected int recoverCount;
    /**
     * Stamped by createView once load() returns; 0 means no load time is waiting to be reported.
     * onStatusChanged, destroyView and a report in onActive reset it to 0.
     */
    private long loadStartTime; //容器开始加载的时间

    /**
     * Stores the level and builds the listener before setting both statuses to NONE, so a view
     * created later always gets this listener.
     */
    public BaseContainer2(final ContainerManager manager, final String containerId, ContainerLevel containerLevel, final int loadType) {
        super(manager, containerId, loadType);
        this.containerLevel = containerLevel;
        this.recoverCount = loadType;
        // Each callback first runs the ContainerViewLogger handler of the same name, then updates
        // this container's state.
        containerListener = new ContainerViewLogger(containerId) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActive() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38724, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onActive();
                isUpdateStatus = false;
                logInfo("container onActive");
                currentStatus = ContainerStatus.ACTIVE;
                long currTime = System.currentTimeMillis();
                // 只上报 40 秒以内的加载耗时
                if (loadStartTime > 0 && (currTime - loadStartTime < 40000)) {
                    // Example: loading starts at 1000 ms and onActive arrives at 36000 ms, so
                    // loadTime 35000 is tracked; arriving at 42000 ms instead, the 41000 ms gap
                    // fails the check and nothing is sent.
                    EventTracker2.track(LiveStatEvents.containerLoadTime, new String[]{"loadType", "" + loadType
                            , "loadTime", "" + (currTime - loadStartTime)});
                    // Zeroing limits the report to the first onActive after createView; later
                    // onActive calls find 0 and skip.
                    loadStartTime = 0;
                }
                // onViewCreated added the view hidden; it becomes visible only here, once the view
                // reports active.
                if (manager.containerLayout != null) {
                    logInfo("container visible");
                    manager.containerLayout.setVisible(containerId, true);
                }
                notifyBootstrapSuccess();
                checkLoaded();
            }

            @Override
            public void onLoaded() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38725, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onLoaded();
                isUpdateStatus = false;
                logInfo("container onLoaded");
                currentStatus = ContainerStatus.LOADED;
                checkLoaded();
                notifyLoadSuccess();
            }

            @Override
            public void onPaused() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38726, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onPaused();
                isUpdateStatus = false;
                logInfo("container onPaused");
                currentStatus = ContainerStatus.PAUSED;
                checkLoaded();
            }

            @Override
            public void onDestroyed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38727, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onDestroyed();
                // Listeners reached from notifyDestroySuccess still see the previous currentStatus
                // and a live containerView, because both change only after this call.
                notifyDestroySuccess();
                isUpdateStatus = false;
                logInfo("container onDestroyed");
                currentStatus = ContainerStatus.DESTROYED;
                // Releases the view and removes it from the layout, so containerView is null once
                // this callback ends.
                destroyView();
                checkLoaded();
            }

            @Override
            public void onError(ContainerStatus status, String str) {
                if (PatchProxy.proxy(new Object[]{status, str}, this, changeQuickRedirect, false, 38728, new Class[]{ContainerStatus.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onError(status, str);
                // Lets updateCallback see the container before its state is forced below.
                if (updateCallback != null) {
                    updateCallback.onContainerChanged(BaseContainer2.this);
                }
                logInfo(" WebView容器 container onError: " + str + " error recoverCount " + manager.initCount);
                LiveLog.log(str + "，强制ready");
                // Forces currentStatus to the target and marks the container self-ready even
                // though the view failed, then resumes the manager so it does not wait on this
                // container.
                currentStatus = shouldStatus;
                isSelfReady = true;
                manager.onResume();
                // retryTimes reads manager.initCount and lessonID reads manager.roomId.
                EventTracker2.track(LiveStatEvents.containerLoadTimeout, new String[]{"loadType", ""+loadType,
                        "pageId", pageId,
                        "retryTimes", ""+manager.initCount,
                        "shouldStatus", ""+shouldStatus,
                        "lessonID", ""+manager.roomId
                });
                // Hook that does nothing unless a subclass overrides it.
                onLoadError(str);
            }

            @Override
            public void onUpdated() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38729, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onUpdated();
                notifyUpdateSuccess();
                // Unlike the other callbacks, this one leaves currentStatus unchanged and only
                // sets the update flag.
                isUpdateStatus = true;
                checkLoaded();
            }

            @Override
            public void onReset() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38730, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onReset();
                notifyResetSuccess();
            }

            @Override
            public void onViewCreated(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 38731, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onViewCreated(view);
                // Subclasses may wrap the view before it is added; the default returns it
                // unchanged.
                View view2 = wrapView(view);
                if (manager.containerLayout != null) {
                    logInfo("container onViewCreated, invisible");
                    // Uses the level stored at this moment, so a level set by onLevelEvent before
                    // the view existed still applies.
                    manager.containerLayout.addContainer(view2, BaseContainer2.this.containerLevel, containerId, null);
                    manager.containerLayout.setVisible(containerId, false);
                }
            }
        };
        this.currentStatus = ContainerStatus.NONE;
        this.shouldStatus = ContainerStatus.NONE;
        logInfo("container init");
    }

    /**
     * Releases the view and clears both statuses, so the notifyStatus log that follows always
     * reports a match (NONE equals NONE).
     */
    public void reset2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38699, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        destroyView();
        this.currentStatus = ContainerStatus.NONE;
        this.shouldStatus = ContainerStatus.NONE;
        notifyStatus();
    }

    @Override
    public void onLevelEvent(ContainerLevel containerLevel) {
        // Returns early when the level is unchanged; with no view or no layout, the new level is
        // only stored for onViewCreated to use later.
        if (PatchProxy.proxy(new Object[]{containerLevel}, this, changeQuickRedirect, false, 38701, new Class[]{ContainerLevel.class}, Void.TYPE).isSupported || this.containerLevel == containerLevel) {
            return;
        }
        this.containerLevel = containerLevel;
        if (this.containerView != null && this.parent.containerLayout != null) {
            this.parent.containerLayout.setContainerLevel(this.containerId, containerLevel);
        }
    }

    /**
     * In this class it only writes a log line saying whether currentStatus equals shouldStatus and
     * whether isUpdateStatus is set.
     */
    public void notifyStatus() {
        boolean z = false;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38702, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("container notifyStatus: isMatch status = ");
        if (this.currentStatus == this.shouldStatus) {
            z = true;
        }
        sb.append(z);
        sb.append(", isUpdateStatus = ");
        sb.append(this.isUpdateStatus);
        logInfo(sb.toString());
    }

    /**
     * Zeroing loadStartTime means any status change after createView cancels that load's time
     * report; the new target is then logged and the inherited onLoaded runs.
     */
    @Override
    public void onStatusChanged(ContainerStatus containerStatus) {
        if (PatchProxy.proxy(new Object[]{containerStatus}, this, changeQuickRedirect, false, 38703, new Class[]{ContainerStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        loadStartTime = 0;
        logInfo("container setShouldStatus " + containerStatus);
        this.shouldStatus = containerStatus;
        notifyStatus();
        onLoaded();
    }

    /**
     * Sets the target like onStatusChanged but skips the log and the onLoaded call.
     */
    @Override
    public void onStatusUpdate(ContainerStatus containerStatus) {
        if (PatchProxy.proxy(new Object[]{containerStatus}, this, changeQuickRedirect, false, 38704, new Class[]{ContainerStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStatusUpdate(containerStatus);
        this.shouldStatus = containerStatus;
    }

    public void onPrepare() {
    }

    /**
     * For url "page" the view loads "page?isContainer=1"; setUrl on the builder receives
     * containerId, not the URL. onPrepare runs after the view object exists but before load(), and
     * the load timer starts only after load() returns.
     */
    public final void createView(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 38705, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        String url2 = url + "?isContainer=1";
        // Both fields point at the same new view; destroyView clears them together.
        this.bridge = this.containerView = new ContainerViewWebImpl(new ContainerBuilder(this.parent.activity).setListener(this.containerListener).setCallback(createBridge()).setUrl(containerId).build(), url2, isNativeContainer);
        onPrepare();
        this.containerView.load();
        loadStartTime = System.currentTimeMillis();
        logInfo("container invokeCreate: " + url2);
        // Whenever the view runs this action, the container calls notifyAiCloseContainer.
        this.containerView.setCallback(new Action() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38732, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                notifyAiCloseContainer();
            }
        });
    }

    @Override
    public final void onBootstrap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38706, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requires createView to have run first, since containerView is used without a null check.
        this.containerView.bootstrap();
        logInfo("container invokeBoot");
    }

    public final void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38707, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.containerView.resume();
        logInfo("container invokeResume");
    }

    public final void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38708, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.containerView.pause();
        logInfo("container invokePause");
    }

    /** Drives the container to DESTROYED. */
    public void destroy() {
        // Goes through onStatusChanged, so the target becomes DESTROYED and onLoaded runs, instead
        // of calling the view directly as destroy3 does.
        onStatusChanged(ContainerStatus.DESTROYED);
    }

    public final void destroy3() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38709, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Tells the view to destroy without touching shouldStatus; the listener's onDestroyed does
        // the cleanup when the view reports back.
        this.containerView.destroy();
        logInfo("container invokeDestroy");
    }

    @Override
    public void onDestroy(LiveSignal liveSignal) {
        if (PatchProxy.proxy(new Object[]{liveSignal}, this, changeQuickRedirect, false, 38710, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        // The signal, with a trace point attached, goes to the view as extra destroy params.
        this.containerView.destroyWithParams(SignalTraceCollector.attachTracePoint(null, liveSignal));
        logInfo("container invokeDestroy");
    }

    @Override
    public void onCloseContainer(int i) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 38711, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Calls super first, so the base class handles the close before the checks and teardown
        // below.
        super.onCloseContainer(i);
        // Only these close codes notify updateCallback and pass getTimeoutMessage to onLoadError.
        // Every code still ends in registerSelf, which tears the view down.
        if (i == 0 || i == 10 || i == 30 || i == 50 || i == 80 || i == 91) {
            if (updateCallback != null) {
                updateCallback.onContainerChanged(this);
            }
            // The message is built from the close code; it reaches onLoadError only for the listed
            // codes.
            onLoadError(getTimeoutMessage(i));
        }
        registerSelf();
    }

    public final void rebuild() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38712, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Logs before destroyView, so the statuses shown are those before the rebuild.
        logInfo("container invokeRebuild: curStatus = " + this.currentStatus + ", shouldStatus = " + this.shouldStatus);
        notifyStatus();
        destroyView();
        // Only currentStatus is reset; shouldStatus keeps the target, so the rebuilt view starts
        // from NONE while the goal stays the same.
        this.currentStatus = ContainerStatus.NONE;
        onLoaded();
    }

    public void destroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38713, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Can run with no view present: release is skipped, but removeContainer is still called
        // and the timer is still cleared.
        logInfo("container destroyView");
        AbsLifeCycleContainerView absLifeCycleContainerView = this.containerView;
        if (absLifeCycleContainerView != null) {
            absLifeCycleContainerView.release();
            // Clearing both references together keeps bridge from pointing at a released view.
            this.bridge = this.containerView = null;
        }
        if (this.parent.containerLayout != null) {
            this.parent.containerLayout.removeContainer(this.containerId);
        }
        loadStartTime = 0;
    }

    @Override
    public void onSignal(PptJsAction pptJsAction, String str) {
        if (PatchProxy.proxy(new Object[]{pptJsAction, str}, this, changeQuickRedirect, false, 38714, new Class[]{PptJsAction.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        logInfo("injectData: fun = " + pptJsAction + ", data = " + str);
        AbsLifeCycleContainerView absLifeCycleContainerView = this.containerView;
        if (absLifeCycleContainerView != null) {
            // Sends the action's JS name with the raw data string; with no view the signal is only
            // logged and dropped.
            absLifeCycleContainerView.onReport(pptJsAction.getJsName(), str);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), intent}, this, changeQuickRedirect, false, 38715, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(i, i2, intent);
        AbsLifeCycleContainerView absLifeCycleContainerView = this.containerView;
        if (absLifeCycleContainerView != null) {
            // Forwarded only when a view exists; otherwise only the superclass sees the result.
            absLifeCycleContainerView.onActivityResult2(i, i2, intent);
        }
    }

    @Override
    public final void setPageInfo(String str, boolean z) {
        // The boolean goes to the proxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{str, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38716, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setPageInfo(str, z);
        logInfo("container onPageChange = " + str);
        // A new page starts with the update flag cleared until onUpdated runs again.
        this.isUpdateStatus = false;
    }

    @Override
    public final String getContainerId() {
        return this.containerId;
    }

    @Override
    public void registerSelf() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38717, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.registerSelf();
        logInfo("container release");
        destroyView();
        this.currentStatus = ContainerStatus.NONE;
        this.containerListener = null;
        this.pageId = null;
    }

    public View wrapView(View view) {
        return view;
    }

    /**
     * Called once per createView; the result becomes the callback given to the view builder.
     */
    public abstract JsonProvider createBridge();

    public void onReady() {
    }

    /**
     * Receives the listener's onError string or, from onCloseContainer, the timeout message for
     * one of the listed codes.
     */
    public void onLoadError(String str) {
    }
}
