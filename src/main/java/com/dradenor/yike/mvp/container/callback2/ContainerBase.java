/*
 * Abstract container that owns one cocos view and steps it toward a requested status.
 * onStatusChanged stores the target in shouldStatus, and the view listener records each status the
 * view reports in currentStatus; isSelfReady is true only while the two match. After each change,
 * onLoaded calls the subclass's updateContent, which takes the next step. invokeCreate must run
 * before the bootstrap, resume, pause and destroy calls, because those use cocosView without a
 * null check. On an error the view is torn down, and activation is retried while a counter shared
 * on the parent host stays below 4.
 */
package com.dradenor.yike.mvp.container.callback2;

import android.content.Intent;
import android.view.View;

import com.baidu.homework.livecommon.util.LiveLog;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.base.builder.ContainerBuilder;
import com.dradenor.yike.mvp.container.callback.ContainerViewListener;
import com.dradenor.yike.mvp.container.callback.ContainerViewLogger;
import com.dradenor.yike.mvp.container.callback.JsonProvider;
import com.dradenor.yike.mvp.container.impl.ContainerViewNaCocosImpl;
import com.dradenor.yike.mvp.container.impl.cocos.CocosInstaller;
import com.dradenor.yike.mvp.container.impl.cocos.model.PackageInfo2;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;

import java.io.File;

public abstract class ContainerBase extends AbsAppContainer{
    /**
     * Null until invokeCreate runs, and null again after releaseCocos.
     */
    protected ContainerViewNaCocosImpl cocosView;
    protected int roomType;
    private CocosInstaller.CpkInfo cpkInfo;
    /**
     * The runtime view added to the host layer, kept so releaseCocos can remove it.
     */
    private View gameView;
    /**
     * Built once here and given to every cocos view that invokeCreate builds.
     */
    private ContainerViewListener viewListener;
    protected boolean pageReady = false;
    protected long timestamp;
    /**
     * Set when invokeCreate finishes and reset to 0 by releaseCocos and onStatusChanged.
     */
    protected long createTime;

    public ContainerBase(ContainerManager parentHost, String name, ContainerLevel level, int roomType) {
        super(parentHost, name);
        this.containerLevel = level;
        this.roomType = roomType;
        this.currentStatus = ContainerStatus.NONE;
        this.shouldStatus = ContainerStatus.NONE;
        // Each callback records the reported status first and only then calls onLoaded, so
        // updateContent sees the new state.
        this.viewListener = new ContainerViewLogger(name) {
            @Override
            public void onActive() {
                super.onActive();
                destroyed = false;
                currentStatus = ContainerStatus.ACTIVE;
                // Bootstrap success is reported before updateContent runs; startLoading comes
                // last, once the container is already ACTIVE.
                notifyBootstrapSuccess();
                ContainerBase.this.onLoaded();
                startLoading();
            }

            @Override
            public void onLoaded() {
                super.onLoaded();
                destroyed = false;
                currentStatus = ContainerStatus.LOADED;
                ContainerBase.this.onLoaded();
                notifyLoadSuccess();
            }

            @Override
            public void onPaused() {
                super.onPaused();
                destroyed = false;
                currentStatus = ContainerStatus.PAUSED;
                ContainerBase.this.onLoaded();
            }

            @Override
            public void onReset() {
                super.onReset();
                destroyed = false;
                ContainerBase.this.logInfo("PreCocosNaContainerkeyan-收到onReset:");
                notifyResetSuccess();
                notifyGameStop();
            }

            @Override
            public void onDestroyed() {
                super.onDestroyed();
                destroyed = false;
                currentStatus = ContainerStatus.DESTROYED;
                // Release nulls cocosView and detaches the game view, so the following
                // updateContent finds no view.
                releaseCocos();
                ContainerBase.this.onLoaded();
            }

            @Override
            public void onError(ContainerStatus status, String msg) {
                super.onError(status, msg);
                ContainerBase.this.onError(status, msg);
                // The container is forced ready and reset to NONE with no view, which lets a later
                // updateContent rebuild it.
                destroyed = false;
                LiveLog.log(msg + ",强制ready,重置容器");
                isSelfReady = true;
                recreateCocos();
                currentStatus = ContainerStatus.NONE;
                // Retries only when ACTIVE was requested and the host's counter is below 4. For
                // example, a count of 3 allows one more retry and becomes 4, and later errors then
                // stop retrying.
                if (shouldStatus == ContainerStatus.ACTIVE && parentHost.count < 4) {
                    parentHost.count += 1;
                    // The container registered under this name gets the retry; it may be this one
                    // or a different instance.
                    AbsAppContainer container = parentHost.getContainer(name);
                    if (container instanceof ContainerBase) {
                        ContainerBase.this.logInfo("PreCocosNaContainercuotiben " + "课下容器超时重试：" + "container recover because of change state timeout");
                        container.onStatusChanged(ContainerStatus.ACTIVE);
                    }
                }
            }

            @Override
            public void onUpdated() {
                super.onUpdated();
                notifyUpdateSuccess();
                ContainerBase.this.logInfo("PreCocosNaContainerkeyan-收到onUpdated:");
                // This is the only place that sets destroyed to true; every other callback clears
                // it.
                destroyed = true;
                notifyStatus();
                stopGameView();
            }

            @Override
            public void onViewCreated(View view) {
                super.onViewCreated(view);
                // Without a host there is nowhere to attach the view, so it is not stored either.
                if (parentHost != null) {
                    onLoaded2();
                    ContainerBase.this.logInfo("PreCocosNaContainercuotiben-onViewCreated将runTime gameview添加到容器层:");
                    gameView = view;
                    parentHost.addContainerView(view);
                }
            }
        };
        // Both statuses start as NONE, so the container begins ready.
        this.isSelfReady = true;
    }

    public abstract void onError(ContainerStatus status, String msg);

    @Override
    public void onStatusChanged(ContainerStatus currentStatus) {
        createTime = 0;
        logInfo("PreCocosNaContainer-setShouldStatus,status:" + currentStatus+",shouldStatus:" + shouldStatus + ",currentStatus" + this.currentStatus);
        shouldStatus = currentStatus;
        // Readiness is recomputed before updateContent runs, so a newly requested status makes the
        // container not ready until the view reaches it.
        notifyStatus();
        onLoaded();
    }

    @Override
    public void onLevelEvent(ContainerLevel level) {

    }

    /**
     * Called when the cocos view reports that it is prepared.
     */
    public abstract void onBootStart();

    /**
     * Called before the created game view is added to the container layer.
     */
    public abstract void onLoaded2();

    /**
     * Called after the container has become active.
     */
    public abstract void startLoading();

    public abstract JsonProvider getBundleInfo();

    public String getContainerPath() {
        // The trailing separator lets callers append file names directly.
        return DownloadPathHelper.getContainerResourcePath(this.roomType) + File.separator;
    }

    private void stopGameView() {
        if (cocosView != null) {
            cocosView.getOperateTimeout();
        }
    }

    private void notifyGameStop() {
        if (cocosView != null) {
            cocosView.onGameStop();
        }
    }


    /** Drives the view from currentStatus towards shouldStatus. */
    @Override
    public void onLoaded() {
        updateContent();
    }

    public abstract void updateContent();

    @Override
    public abstract void notifyLoadSuccess();

    @Override
    public abstract void notifyResetSuccess();

    @Override
    public abstract void notifyUpdateSuccess();

    @Override
    public abstract void notifyBootstrapSuccess();

    /** The statuses already match: only readiness is refreshed. */
    public void notifyStatusUnchanged() {
        notifyStatus();
    }

    public void initContainer() {
        invokeCreate();
    }

    public void ensureState() {
        invokeRebuild();
    }

    public void pauseContainer() {
        invokePause();
    }

    public void resumeContainer() {
        invokeResume();
    }

    public void destroyContainer() {
        invokeDestroy();
    }

    /** The folder of the container's program, as {@link #getContainerPath()}. */
    public String getProgramPath() {
        return getContainerPath();
    }

    public void notifyStatus() {
        logInfo("PreCocosNaContainercontainer " + "notifyStatus: " + "isMatch status = " + (currentStatus == shouldStatus) );
        isSelfReady = currentStatus == shouldStatus;
    }

    public void invokeCreate() {
        logInfo("PreCocosNaContainerkeyan-invokeCreate");
        PackageInfo2 packageInfo = new PackageInfo2();
        packageInfo.gamePath = this.getContainerPath();
        // The listener and bundle info are attached at build time, so the view reports its
        // lifecycle back through viewListener.
        this.cocosView = new ContainerViewNaCocosImpl(new ContainerBuilder(this.parentHost.activity).setListener(this.viewListener).setCallback(this.getBundleInfo()).build(), packageInfo);
        this.cocosView.operateTimeout = 10000;
        this.cocosView.setResourcePath(containerId);
        // When the view reports it is prepared, control passes to the subclass's onBootStart.
        this.cocosView.setPrepareListener(new ContainerViewNaCocosImpl.PrepareListener() {
            @Override
            public void onPrepare() {
                ContainerBase.this.onBootStart();
            }
        });
        this.cocosView.create();
        createTime = System.currentTimeMillis();
    }

    @Override
    public void onBootstrap() {
        logInfo("PreCocosNaContainer" + "container " + "invokeBoot");
        this.cocosView.bootstrap();
    }

    public final void invokeResume() {
        this.cocosView.resume();
        logInfo("PreCocosNaContainer" + "container " + "invokeResume");
    }

    public final void invokePause() {
        this.cocosView.pause();
        logInfo("PreCocosNaContainer" + "container " + "invokePause");
    }

    public final void invokeDestroy() {
        this.cocosView.destroy();
        logInfo("PreCocosNaContainer" + "container " + "invokeDestroy");
    }

    public void invokeRebuild() {
        logInfo("PreCocosNaContainer" + "container " + "invokeRebuild: " + "curStatus = " + currentStatus + ", shouldStatus = " + shouldStatus);
        // The old view is torn down and currentStatus reset to NONE. If shouldStatus is, for
        // example, ACTIVE, notifyStatus then clears isSelfReady and onLoaded lets the subclass
        // build toward ACTIVE again.
        recreateCocos();
        currentStatus = ContainerStatus.NONE;
        notifyStatus();
        onLoaded();
    }

    private void recreateCocos() {
        if (cocosView != null) {
            // The game is paused and stopped before the view is released.
            cocosView.pauseGame();
            cocosView.stopGame();
        }
        releaseCocos();
    }

    public void releaseCocos(){
        if (parentHost != null) {
            // The game view is detached from the host before the cocos view is released.
            parentHost.removeView(gameView);
            gameView = null;
        }

        if (cocosView != null) {
            cocosView.release();
            cocosView = null;
        }
        createTime = 0;
    }

    @Override
    public void setPageInfo(String path, boolean isCurrentPage) {
        super.setPageInfo(path, isCurrentPage);
        destroyed = false;
        // A new page starts out not ready.
        pageReady = false;
    }

    @Override
    public String getContainerId() {
        return containerId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cocosView != null) {
            cocosView.onActivityResult2(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSignal(PptJsAction type, String info) {
        logInfo("PreCocosNaContainer" + "keyan " + "injectData: " + "fun = " + type + ", data = " + info);
        // Signals that arrive while no view exists are dropped; otherwise the action's JS name and
        // the data are forwarded.
        if (cocosView != null) {
            cocosView.onReport(type.getJsName(), info);
        }
    }

    @Override
    public void registerSelf() {
        super.registerSelf();
        // Tears down the view, then drops the listener, page, view and host references, so this
        // instance holds none of them afterwards.
        recreateCocos();
        currentStatus = ContainerStatus.NONE;
        viewListener = null;
        pageId = null;
        cocosView = null;
        cpkInfo = null;
        parentHost = null;
    }
}
