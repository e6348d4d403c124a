/*
 * Base class for containers that run a native Cocos game view inside the parent ContainerManager's
 * layout. Parent requests arrive through onStatusChanged and onStatusUpdate, which set
 * shouldStatus. The view's lifecycle callbacks, handled by the listener built in the constructor,
 * set currentStatus. notifyStatus marks the container ready only when the two statuses match, then
 * wakes the parent through onResume. createContainer builds the view, and later boot, resume,
 * pause and destroy calls drive it; resetContainer and releaseContainer tear it down and null
 * cocosView. Errors reset the container and retry a bounded number of times, and subclasses supply
 * the config, error display and hooks.
 */
package com.dradenor.yike.mvp.container.appimpl;

import android.content.Intent;
import android.view.View;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.LiveLog;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.brivolix.containermanager.NaContainerManager;
import com.brivolix.containermanager.callback.CocosInitTimeoutCallback;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.base.builder.ContainerBuilder;
import com.dradenor.yike.mvp.container.callback.Action;
import com.dradenor.yike.mvp.container.callback.ContainerViewListener;
import com.dradenor.yike.mvp.container.callback.ContainerViewLogger;
import com.dradenor.yike.mvp.container.callback.JsonProvider;
import com.dradenor.yike.mvp.container.impl.ContainerViewNaCocosImpl;
import com.dradenor.yike.mvp.container.impl.cocos.CocosInstaller;
import com.dradenor.yike.mvp.container.impl.cocos.model.PackageInfo2;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;

import java.io.File;

public abstract class CocosNaContainer extends AbsAppContainer {
    /**
     * Set to true only on the onError recovery path, and cleared again by setPageInfo.
     */
    protected boolean isRecovered = false;
    protected long lastTime;
    /**
     * Milliseconds stamp taken right after cocosView.create(). It is zeroed by onStatusChanged and
     * releaseContainer, so 0 means no creation is being timed.
     */
    protected long createTime;
    protected ContainerViewNaCocosImpl cocosView;
    /**
     * Passed to the superclass and used by getResourceDir to pick the container's download
     * directory.
     */
    protected int containerType;
    private ContainerViewListener lifecycleListener;
    private CocosInstaller.CpkInfo listener;

    /**
     * Starts with both statuses at NONE and isSelfReady true, so the parent does not wait on a
     * container that has not been driven yet. The listener built here is the only one handed to
     * views from createContainer.
     */
    public CocosNaContainer(ContainerManager parent, String containerId, ContainerLevel level, int type) {
        super(parent, containerId, type);
        this.containerLevel = level;
        this.containerType = type;
        this.currentStatus = ContainerStatus.NONE;
        this.shouldStatus = ContainerStatus.NONE;
        lifecycleListener = new ContainerViewLogger(containerId) {
            @Override
            public void onActive() {
                super.onActive();
                // onUpdated is the only listener callback that sets destroyed to true; every other
                // callback except onViewCreated clears it.
                destroyed = false;
                currentStatus = ContainerStatus.ACTIVE;
                notifyResumeSuccess();
                // onReset2 runs after readiness and load checks, so subclass activation logic sees
                // currentStatus already set to ACTIVE.
                checkLoaded();
                onReset2();
            }

            @Override
            public void onLoaded() {
                super.onLoaded();
                destroyed = false;
                currentStatus = ContainerStatus.LOADED;
                checkLoaded();
                logInfo("CocosNaContainerkeyan-收到onLoaded:");
                notifyLoadSuccess();
            }

            @Override
            public void onPaused() {
                super.onPaused();
                destroyed = false;
                currentStatus = ContainerStatus.PAUSED;
                checkLoaded();
            }

            @Override
            public void onReset() {
                super.onReset();
                destroyed = false;
                logInfo("CocosNaContainerkeyan-收到onReset:");
                notifyResetSuccess();
                hideView();
            }

            @Override
            public void onDestroyed() {
                super.onDestroyed();
                // Success is reported before the status changes to DESTROYED and before the view
                // is released and cocosView is nulled.
                notifyDestroySuccess();
                destroyed = false;
                currentStatus = ContainerStatus.DESTROYED;
                releaseContainer();
                checkLoaded();
            }

            @Override
            public void onError(ContainerStatus status, String msg) {
                super.onError(status, msg);
                onErrorMessage(msg);
                destroyed = false;
                LiveLog.log(msg + ",强制ready,重置容器");
                // Readiness is forced and the status is dropped to NONE before parent.onResume, so
                // the parent does not keep waiting on a failed container.
                isSelfReady = true;
                resetContainer();
                currentStatus = ContainerStatus.NONE;
                parent.onResume();

                // At most four recoveries are attempted, only when the container should be active
                // and isRecordType2 holds; parent.initCount is shared across the parent's
                // containers.
                if (shouldStatus == ContainerStatus.ACTIVE && isRecordType2() && parent.initCount < 4) {
                    // A null message is not counted either. For example, with initCount at 3, an
                    // EGL error keeps it at 3, so another retry stays possible.
                    if (msg != null && !msg.contains("EGL")) { //如果有EGL错误，就不计入错误次数了。
                        parent.initCount++;
                    }
                    AbsAppContainer container = parent.getContainer(containerId);
                    if (container instanceof CocosNaContainer) {
                        logInfo("CocosNaContainer 容器超时重试：container recover because of change state timeout");
                        // setPageInfo clears isRecovered, so the flag has to be set after this
                        // call or it would be lost.
                        container.setPageInfo(pageId, pageVisible);
                        isRecovered = true;
                        container.onStatusChanged(ContainerStatus.ACTIVE);
                        if (LiveContext.isDebugMode()) {
                            ToastUtil.show("自研容器加载超时，重试" + parent.initCount + "次");
                        }
                    }
                } else {
                    // Reached once four counted retries have happened, or when the target status
                    // is not ACTIVE or isRecordType2 is false.
                    logInfo("CocosNaContainer容器重启超过次数" + " container shouldStatus" + shouldStatus + " isRecordType() = " + isRecordType2());
                    if (updateCallback != null) {
                        updateCallback.onRestartFailed(CocosNaContainer.this);
                    }
                }
            }

            @Override
            public void onUpdated() {
                super.onUpdated();
                notifyUpdateDownloadSuccess();
                logInfo("CocosNaContainerkeyan-收到onUpdated:");
                // destroyed is set before notifyStatus, so the readiness check and the parent's
                // onResume run with the flag already true.
                destroyed = true;
                notifyStatus();
                showView();
            }

            @Override
            public void onViewCreated(View view) {
                super.onViewCreated(view);
                // Without a container layout, the view is neither added nor reported to
                // onViewPrepared.
                if (parent.containerLayout != null) {
                    onViewPrepared();
                    logInfo("CocosNaContainerkeyan-onViewCreated将runTime gameview添加到容器层:");
                    parent.containerLayout.addContainerView(view, containerLevel, containerId, null);
                }
            }
        };
        isSelfReady = true;
        if (isNativeContainer) {
            // The timeout callback is registered on the shared NaContainerManager instance, and
            // only for native containers.
            NaContainerManager.getInstance().setInitTimeoutCallback(new CocosInitTimeoutCallback() {
                @Override
                public void initTimeout() {
                    logInfo("CocosNaContainer容器重启超过次数");
                    if (updateCallback != null) {
                        updateCallback.onRestartFailed(CocosNaContainer.this);
                    }
                }
            });
        }
    }

    @Override
    public void onStatusChanged(ContainerStatus status) {
        // Clears any running creation timestamp, then records the new target and refreshes
        // readiness before onLoaded runs.
        createTime = 0;
        logInfo("CocosNaContainer-setShouldStatus,status:" + status + ",shouldStatus:" + shouldStatus + ",currentStatus" + currentStatus);
        this.shouldStatus = status;
        notifyStatus();
        onLoaded();
    }

    @Override
    public void onStatusUpdate(ContainerStatus status) {
        super.onStatusUpdate(status);
        // Unlike onStatusChanged, this only records the target; readiness is not recomputed and
        // the parent is not woken.
        this.shouldStatus = status;
    }

    @Override
    public void onLevelEvent(ContainerLevel level) {
        // Returning early when the level is unchanged skips a redundant layout update. Otherwise
        // the new level is stored even when there is no parent or layout to apply it to.
        if (containerLevel == level) {
            return;
        }

        containerLevel = level;

        if (parent != null && parent.containerLayout != null) {
            parent.containerLayout.setContainerLevel(containerId, containerLevel);
        }
    }

    /**
     * 返回容器相关地址
     */
    public String getResourceDir() {
        // The trailing separator makes gamePath in createContainer end with a directory separator.
        return DownloadPathHelper.getContainerResourcePath(containerType) + File.separator;
    }

    private void showView() {
        if (cocosView != null) {
            // Called only from onUpdated. It does nothing once the view has been released.
            cocosView.getOperateTimeout();
        }
    }

    private void hideView() {
        if (cocosView != null) {
            // Called from the listener's onReset, after the reset success has been reported.
            cocosView.onGameStop();
        }
    }

    /** The view became active again: same as {@link #notifyBootstrapSuccess()}. */
    public void notifyResumeSuccess() {
        notifyBootstrapSuccess();
    }

    /** An update reached the view: same as {@link #notifyUpdateSuccess()}. */
    public void notifyUpdateDownloadSuccess() {
        notifyUpdateSuccess();
    }

    /** The view asked for the container to close: same as {@link #notifyAiCloseContainer()}. */
    public void notifyCreateSuccess() {
        notifyAiCloseContainer();
    }

    /** The statuses already match: readiness is refreshed and the parent woken. */
    public void onStatusMatched() {
        notifyStatus();
    }

    /** Starts driving the container towards its target status. */
    public void launch() {
        onLoaded();
    }

    public void loadContainer() {
        createContainer();
    }

    /** Drops the view and drives the container again from NONE. */
    public void destroyContainer() {
        rebuild();
    }

    /**
     * Relies on pause(), which needs a live cocosView.
     */
    public void pauseContainer() {
        pause();
    }

    /**
     * Resumes the view through resume(), so createContainer must have run and the view must not
     * have been released since.
     */
    public void onLoadData2() {
        resume();
    }

    /** A reset the view never got counts as done. */
    public void finishResetOperation() {
        notifyResetDone();
    }

    /**
     * Readiness is a plain equality test. For example, currentStatus LOADED against shouldStatus
     * ACTIVE gives false until the view reports onActive.
     */
    public void notifyStatus() {
        logInfo("CocosNaContainercontainer notifyStatus: isMatch status = " + (currentStatus == shouldStatus));
        isSelfReady = currentStatus == shouldStatus;
        parent.onResume();
    }

    public void createContainer() {
        logInfo("CocosNaContainerkeyan-invokeCreate");
        PackageInfo2 packageInfo2 = new PackageInfo2();
        // The package name comes from the parent's lecture course and lesson ids, while the game
        // path comes from this container's type.
        packageInfo2.packageName = DownloadPathHelper.getPPTResourcesPathFallback(parent.lectureInfo.courseId
                , parent.lectureInfo.lessonId);
        packageInfo2.gamePath = getResourceDir();
        cocosView = new ContainerViewNaCocosImpl(new ContainerBuilder(parent.activity)
                .setListener(lifecycleListener)
                .setCallback(createConfig())
                .build(), packageInfo2, isNativeContainer);
        cocosView.setResourcePath(containerId);
        cocosView.setPrepareListener(new ContainerViewNaCocosImpl.PrepareListener() {
            @Override
            public void onPrepare() {
                onCreated();
            }
        });
        // The prepare listener is attached before create(), so an onPrepare fired during creation
        // already reaches onCreated. The create-success callback is attached only after create()
        // returns.
        cocosView.create();
        createTime = System.currentTimeMillis();
        cocosView.setCallback(new Action() {
            @Override
            public void execute() {
                notifyCreateSuccess();
            }
        });
    }

    @Override
    public void onBootstrap() {

        logInfo("CocosNaContainercontainer invokeBoot");
        // Like resume, pause and destroy2, this calls cocosView with no null check. It requires
        // createContainer to have run and no release since.
        cocosView.boot();
    }

    public final void resume() {
        cocosView.resume();
        logInfo("CocosNaContainercontainer invokeResume");
    }

    public final void pause() {
        cocosView.pause();
        logInfo("CocosNaContainercontainer invokePause");
    }

    public void destroy2() {
        cocosView.destroy();
        logInfo("CocosNaContainercontainer invokeDestroy");
    }

    public void rebuild() {
        logInfo("CocosNaContainercontainer invokeRebuild: curStatus = " + currentStatus + ", shouldStatus = " + shouldStatus);
        // Readiness is computed from the status before teardown. The status is then set to NONE,
        // so onLoaded drives the container again from scratch.
        notifyStatus();
        resetContainer();
        currentStatus = ContainerStatus.NONE;
        onLoaded();
    }

    @Override
    public void onCloseContainer(int reason) {
        super.onCloseContainer(reason);
        // No message is shown while the manager is releasing. For example, reason 10 shows
        // getTimeoutMessage(10), while reason 20 shows nothing, but both still go through
        // registerSelf teardown.
        if (!NaContainerManager.getInstance().isReleasing) {
            // 仅这些关闭原因需要提示错误信息
            if (reason == 0
                    || reason == 10
                    || reason == 30
                    || reason == 50
                    || reason == 80
                    || reason == 91) {
                onErrorMessage(getTimeoutMessage(reason));
            }
        }
        registerSelf();
    }

    /**
     * 暂停并停止游戏，然后释放容器
     */
    private void resetContainer() {
        // The game is paused and then stopped before release. When no view exists, only the layout
        // removal in releaseContainer runs.
        if (cocosView != null) {
            cocosView.pauseGame();
            cocosView.stopGame();
        }
        releaseContainer();
    }

    /**
     * 从容器层移除并释放Cocos视图
     */
    public void releaseContainer() {
        // Removal from the layout happens even when cocosView is already null, so repeated calls
        // only repeat this step.
        if (parent.containerLayout != null) {
            parent.containerLayout.removeContainerView(containerId);
        }
        if (cocosView != null) {
            cocosView.release();
            cocosView = null;
        }
        createTime = 0;
    }

    @Override
    public void setPageInfo(String pageId, boolean visible) {
        super.setPageInfo(pageId, visible);

        // Setting a page clears both flags, which is why onError sets isRecovered only after
        // calling setPageInfo.
        destroyed = false;
        isRecovered = false;
    }

    @Override
    public String getContainerId() {
        return containerId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cocosView != null) {
            // Results arriving after release are dropped.
            cocosView.onActivityResult2(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSignal(PptJsAction descripeAction, String data) {

        logInfo("CocosNaContainerkeyan injectData: fun = " + descripeAction + ", data = " + data);

        if (cocosView != null) {
            // A null action is only dereferenced here, so it passes the logging step and fails
            // only while a view exists.
            cocosView.onReport(descripeAction.getJsName(), data);
        }
    }

    /**
     * 具体容器的配置数据
     */
    public abstract JsonProvider createConfig();

    /**
     * 容器错误提示消息
     */
    public abstract void onErrorMessage(String msg);

    /**
     * 是否进行录制type
     */
    public abstract boolean isRecordType2();

    /**
     * 容器创建成功
     */
    public abstract void onCreated();

    /**
     * 容器激活成功，子类关注的特殊逻辑
     */
    public abstract void onReset2();

    /**
     * Called from the listener's onViewCreated just before the view is added to the container
     * layer, and only when that layer exists.
     */
    public abstract void onViewPrepared();

    public ContainerViewNaCocosImpl getCocosView() {
        // Returns null before createContainer runs and after any release or registerSelf.
        if (cocosView != null) {
            return cocosView;
        } else {
            return null;
        }
    }

    @Override
    public void registerSelf() {
        super.registerSelf();
        // Tears the view down first, then drops references. lifecycleListener is assigned only in
        // the constructor, so a later createContainer would give the builder a null listener.
        resetContainer();
        currentStatus = ContainerStatus.NONE;
        lifecycleListener = null;
        pageId = null;
        cocosView = null;
        listener = null;
    }
}
