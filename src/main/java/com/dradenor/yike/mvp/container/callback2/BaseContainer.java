/*
 * Hosts a web page in a container and keeps two statuses: shouldStatus, the target set through
 * onStatusChanged, and currentStatus, the state the page view reports. Calls such as create,
 * onBootstrap, resumeContainer, pauseContainer and destroyContainer drive containerView. The
 * anonymous viewListener receives the view's lifecycle callbacks, records each one in
 * currentStatus and then calls syncStatus, so the two statuses are compared again after every
 * change. The listener also measures load time between create and the first ACTIVE callback,
 * attaches the created view to parentHost, and reports errors and update/reset results to the
 * subclass hooks.
 */
package com.dradenor.yike.mvp.container.callback2;

import android.content.Intent;
import android.view.View;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.LiveLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.base.builder.ContainerBuilder;
import com.dradenor.yike.mvp.container.callback.ContainerViewListener;
import com.dradenor.yike.mvp.container.callback.ContainerViewLogger;
import com.dradenor.yike.mvp.container.callback.JsonProvider;
import com.dradenor.yike.mvp.container.impl.ContainerViewWebImpl;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;

/**
 * Base for web containers. It creates the container view, maps the view's lifecycle callbacks onto
 * currentStatus and leaves subclasses to act on them through syncStatus (their onLoaded).
 */
public abstract class BaseContainer extends AbsAppContainer {

    /**
     * Redirect hook read by PatchProxy; each guarded method returns at once, skipping its body,
     * when PatchProxy reports the call as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True only after onUpdated. Every other lifecycle callback and setPageInfo set it back to
     * false.
     */
    public boolean updateStatus = false;

    // 容器加载类型
    protected int loadType;

    /**
     * Null before create and again after destroyView. onBootstrap, resumeContainer, pauseContainer
     * and destroyContainer dereference it without a check, so they must run between those two
     * points.
     */
    public AbsLifeCycleContainerView containerView;
    public ContainerViewListener viewListener;

    /**
     * Wall-clock start of the current load in milliseconds. Zero means no measurement is pending.
     */
    private long loadStartTime;

    /**
     * Both statuses start at NONE. The listener is built here, but it only sees events once create
     * passes it to the builder.
     */
    public BaseContainer(ContainerManager parent, String containerId, ContainerLevel containerLevel, int loadType) {
        super(parent, containerId);
        this.containerLevel = containerLevel;
        this.loadType = loadType;
        this.viewListener = new ContainerViewLogger(containerId) {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActive() {
                // The guard is repeated in every callback below, each with its own method number.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39308, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onActive();
                BaseContainer.this.updateStatus = false;
                BaseContainer.this.logInfo("container onActive");
                BaseContainer.this.currentStatus = ContainerStatus.ACTIVE;
                long currentTimeMillis = System.currentTimeMillis();
                // Reports only loads that finish within 40000 ms. For example, create at 1000 and
                // onActive at 6000 send loadTime "5000". Zeroing the start time afterwards keeps a
                // later onActive from reporting the same load again.
                if (BaseContainer.this.loadStartTime > 0 && currentTimeMillis - BaseContainer.this.loadStartTime < 40000) {
                    EventTracker2.track(LiveStatEvents.containerLoadTime, new String[]{"loadType", loadType + "", "loadTime", (currentTimeMillis - BaseContainer.this.loadStartTime) + ""});
                    BaseContainer.this.loadStartTime = 0L;
                }
                // The status is synced before onContainerShow, so the subclass sees currentStatus
                // already set to ACTIVE.
                BaseContainer.this.syncStatus();
                BaseContainer.this.onContainerShow();
            }

            @Override
            public void onLoaded() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39309, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onLoaded();
                BaseContainer.this.updateStatus = false;
                BaseContainer.this.logInfo("container onLoaded");
                BaseContainer.this.currentStatus = ContainerStatus.LOADED;
                BaseContainer.this.syncStatus();
            }

            @Override
            public void onPaused() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39310, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onPaused();
                BaseContainer.this.updateStatus = false;
                BaseContainer.this.logInfo("container onPaused");
                BaseContainer.this.currentStatus = ContainerStatus.PAUSED;
                BaseContainer.this.syncStatus();
            }

            @Override
            public void onDestroyed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39311, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onDestroyed();
                BaseContainer.this.updateStatus = false;
                BaseContainer.this.logInfo("container onDestroyed");
                BaseContainer.this.currentStatus = ContainerStatus.DESTROYED;
                // The view is released before syncStatus runs, so the sync sees DESTROYED with no
                // containerView left.
                BaseContainer.this.destroyView();
                BaseContainer.this.syncStatus();
            }

            @Override
            public void onError(ContainerStatus status, String msg) {
                if (PatchProxy.proxy(new Object[]{status, msg}, this, changeQuickRedirect, false, 39312, new Class[]{ContainerStatus.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onError(status, msg);
                // The change callback runs before currentStatus is moved, so at that point it
                // still sees the old status.
                if (BaseContainer.this.updateCallback != null) {
                    BaseContainer.this.updateCallback.onContainerChanged(BaseContainer.this);
                }
                LiveLog.log(msg + "，强制ready");
                // Forces currentStatus to equal shouldStatus, treating the error as if the target
                // had been reached. syncStatus is not called here, and the status the view
                // reported reaches only onStateChanged.
                BaseContainer.this.currentStatus = BaseContainer.this.shouldStatus;
                BaseContainer.this.onStateChanged(status, msg);
            }

            @Override
            public void onUpdated() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39313, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onUpdated();
                // The flag is set before syncStatus, so the sync can tell an update apart from a
                // plain lifecycle change.
                BaseContainer.this.updateStatus = true;
                BaseContainer.this.syncStatus();
                BaseContainer.this.notifyUpdateSuccess();
            }


            @Override
            public void onReset() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39314, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onReset();
                BaseContainer.this.notifyResetSuccess();
            }

            @Override
            public void onViewCreated(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 39315, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onViewCreated(view);
                // Without a host, the view is neither stored nor attached, and destroyView will
                // not try to remove it.
                if (BaseContainer.this.parentHost != null) {
                    BaseContainer.this.createdView = view;
                    BaseContainer.this.parentHost.addContainerView(view);
                }
            }
        };


        this.currentStatus = ContainerStatus.NONE;
        this.shouldStatus = ContainerStatus.NONE;

        logInfo("container init");
    }

    /**
     * Only logs whether currentStatus matches shouldStatus, together with updateStatus. It changes
     * no state.
     */
    public void refreshReadyState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39295, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logInfo("container notifyStatus: isMatch status = " + (currentStatus == shouldStatus) + ", isUpdateStatus = " + updateStatus);
    }

    @Override
    public void onStatusChanged(ContainerStatus shouldStatus) {
        if (PatchProxy.proxy(new Object[]{shouldStatus}, this, changeQuickRedirect, false, 39296, new Class[]{ContainerStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new target drops any pending load-time measurement, so onActive reports a time only
        // for a load that no status change interrupted.
        this.loadStartTime = 0L;
        logInfo("container setShouldStatus " + shouldStatus);
        this.shouldStatus = shouldStatus;
        refreshReadyState();
        syncStatus();
    }

    public abstract JsonProvider createBootParamProvider();

    private View createdView;

    /**
     * parentHost must be non-null, because its activity is read directly. A new containerView
     * replaces the field, and loadStartTime is set only after load() returns.
     */
    public final void create(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 39297, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        url = url + "?isContainer=1";
        ContainerBuilder builder = new ContainerBuilder(parentHost.activity)
                .setListener(viewListener)
                .setCallback(createBootParamProvider())
                .setUrl(containerId);

        this.containerView = new ContainerViewWebImpl(builder.build(), url);
        // Runs the subclass hook after the view object exists but before load() is called.
        this.onViewShown();
        this.containerView.load();
        this.loadStartTime = System.currentTimeMillis();
        logInfo("container invokeCreate: " + url);
    }

    // 绑定View但不加载
    public void onViewShown() {
    }

    @Override
    public final void onBootstrap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39298, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.containerView.bootstrap();
        logInfo("container invokeBoot");
    }

    public final void resumeContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39299, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.containerView.resume();
        logInfo("container invokeResume");
    }

    public final void pauseContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39300, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.containerView.pause();
        logInfo("container invokePause");
    }

    public final void destroyContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39301, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.containerView.destroy();
        logInfo("container invokeDestroy");
    }

    @Override
    public void onLevelEvent(ContainerLevel containerLevel) {
        // no-op
    }

    /**
     * Keeps shouldStatus but resets currentStatus to NONE after dropping the view, so syncStatus
     * starts again from nothing toward the same target.
     */
    public final void rebuild() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39302, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logInfo("container invokeRebuild: curStatus = " + currentStatus + ", shouldStatus = " + shouldStatus);
        refreshReadyState();
        destroyView();
        this.currentStatus = ContainerStatus.NONE;
        syncStatus();
    }

    public void onStateChanged(ContainerStatus currentStatus, String msg) {
    }

    /**
     * The public verbs from here on each forward to one of the container methods above: loadPage
     * to create, reload to rebuild, load to onBootstrap, and so on.
     */
    public void loadPage(String url) {
        create(url);
    }

    public void reload() {
        rebuild();
    }

    public void load() {
        onBootstrap();
    }

    public void pause() {
        pauseContainer();
    }

    public void resume() {
        resumeContainer();
    }

    public void destroy() {
        destroyContainer();
    }

    /** Drops the page's view, so the next status drive builds it again. */
    public void refreshPage() {
        destroyView();
    }

    /**
     * Each step is null-checked, so a second call finds containerView null and skips release.
     * Clearing loadStartTime cancels any load-time report for the view that was dropped.
     */
    public void destroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39303, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logInfo("container destroyView");
        if (this.parentHost != null) {
            this.parentHost.removeView(createdView);
            this.createdView = null;
        }
        if (containerView != null) {
            containerView.release();
            containerView = null;
        }
        this.loadStartTime = 0L;
    }

    @Override
    public void onSignal(PptJsAction fun, String data) {
        if (PatchProxy.proxy(new Object[]{fun, data}, this, changeQuickRedirect, false, 39304, new Class[]{PptJsAction.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        logInfo("injectData: fun = " + fun + ", data = " + data);
        // A signal that arrives while there is no view is logged but not delivered. Otherwise, the
        // action's JS name and the data are passed to the view.
        if (containerView != null) {
            containerView.onReport(fun.getJsName(), data);
        }
    }

    public abstract void onContainerShow();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 39305, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the view only while one exists, and only after the superclass
        // has handled them.
        if (containerView != null) {
            containerView.onActivityResult2(requestCode, resultCode, data);
        }
    }

    @Override
    public final void setPageInfo(String id, boolean isUpdate) {
        if (PatchProxy.proxy(new Object[]{id, new Byte(isUpdate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39306, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setPageInfo(id, isUpdate);
        logInfo("container onPageChange = " + id);
        // A page change clears updateStatus, so an earlier onUpdated no longer counts for the new
        // page.
        this.updateStatus = false;
    }

    @Override
    public final String getContainerId() {
        return this.containerId;
    }

    @Override
    public void registerSelf() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39307, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.registerSelf();
        logInfo("container release");
        destroyView();
        this.currentStatus = ContainerStatus.NONE;
        this.viewListener = null;
        this.pageId = null;
    }

    /** Drives the view from currentStatus towards shouldStatus (see {@link #onLoaded()}). */
    public void syncStatus() {
        onLoaded();
    }

    @Override
    public abstract void notifyUpdateSuccess();

    @Override
    public void notifyResetSuccess() {
    }
}
