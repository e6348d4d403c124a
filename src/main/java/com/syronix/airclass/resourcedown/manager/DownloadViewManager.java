/*
 * Shows one download-status screen at a time inside a container and relays download progress to
 * listeners. The public show methods each call switchState with removePresent true, which detaches
 * and releases the previous StateView and creates the new one, then attachView swaps that view
 * into the container. Progress takes two paths: notifyProgress and setStage go through a
 * ProgressDispatcher to registered listeners, while setProgress goes straight to the visible
 * screen. markRequestDone and showLoading(true) report back through DownloadViewCallback, and
 * release tears everything down, after which dispatcher calls do nothing and attachView returns
 * early.
 */
package com.syronix.airclass.resourcedown.manager;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.resourcedown.intent.DownloadIntent;
import com.syronix.airclass.resourcedown.cleanup.view.CleanSuccessView;
import com.syronix.airclass.resourcedown.cleanup.view.CleaningView;
import com.syronix.airclass.resourcedown.cleanup.view.DownloadErrorView;
import com.syronix.airclass.resourcedown.cleanup.view.LoadingView;
import com.syronix.airclass.resourcedown.cleanup.view.RequestErrorView;
import com.syronix.airclass.resourcedown.cleanup.view.TrafficRemindView;
import com.syronix.airclass.resourcedown.cleanup.view.UnzipErrorView;
import com.syronix.common.logger.Logger;

public class DownloadViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LiveBaseActivity activity;
    private ViewGroup container;
    private ProgressDispatcher dispatcher;
    private DownloadViewCallback callback;
    /**
     * The screen most recently chosen by switchState; attachView creates a LoadingView here if
     * none exists yet.
     */
    private StateView currentView;
    private String resourceId;
    private DownloadIntent downloadIntent;
    /**
     * Shared logger; the methods below log each state change through e() with the LiveDownManger
     * tag.
     */
    public static final Logger logger = new Logger("DownloadLog", true);

    /**
     * onPause fires from showLoading(true) and onRequestDone from markRequestDone, each after the
     * screen has been updated.
     */
    public interface DownloadViewCallback {
        void onPause();

        void onRequestDone();
    }

    /**
     * downloadIntent must be non-null and have its activity already set, because the activity is
     * copied here once and every StateView is built with it.
     */
    public DownloadViewManager(DownloadIntent downloadIntent, ViewGroup container, DownloadViewCallback callback) {
        this.activity = downloadIntent.activity;
        this.downloadIntent = downloadIntent;
        this.container = container;
        this.callback = callback;
        this.dispatcher = new ProgressDispatcher();
    }


    public void addProgressListener(ProgressDispatcher.ProgressListener progressListener) {
        if (PatchProxy.proxy(new Object[]{progressListener}, this, changeQuickRedirect, false, 20491, new Class[]{ProgressDispatcher.ProgressListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dispatcher is null after release, so these forwarding calls quietly do nothing then.
        if (null != dispatcher) {
            dispatcher.addListener(progressListener);
        }
    }

    public void removeProgressListener(ProgressDispatcher.ProgressListener progressListener) {
        if (PatchProxy.proxy(new Object[]{progressListener}, this, changeQuickRedirect, false, 20492, new Class[]{ProgressDispatcher.ProgressListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != dispatcher) {
            dispatcher.removeListener(progressListener);
        }
    }

    public void setStage(ProgressDispatcher.Stage stage) {
        if (PatchProxy.proxy(new Object[]{stage}, this, changeQuickRedirect, false, 20493, new Class[]{ProgressDispatcher.Stage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (dispatcher != null) {
            dispatcher.setStage(stage);
        }
    }

    public void notifyProgress(long progress, String desc) {
        if (PatchProxy.proxy(new Object[]{new Long(progress), desc}, this, changeQuickRedirect, false, 20494, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != dispatcher) {
            dispatcher.notifyProgress(progress, desc);
        }
    }

    public void attachView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20495, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After release the container is null and nothing is attached.
        if (container == null) {
            return;
        }

        // With no earlier switchState, the loading screen is the default.
        if (currentView == null) {
            currentView = new LoadingView(activity, this);
        }
        View currentShowView = currentView.getView();
        if (currentShowView == null) {
            return;
        }

        currentShowView.setVisibility(View.VISIBLE);
        // Clearing the container first keeps exactly one state view on screen.
        container.removeAllViews();
        container.addView(currentShowView);
    }

    public void detachView(StateView stateView) {
        if (PatchProxy.proxy(new Object[]{stateView}, this, changeQuickRedirect, false, 20496, new Class[]{StateView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == stateView) {
            return;
        }

        // The view is taken out of whatever parent holds it, not only the container, before the
        // StateView frees its own resources.
        View view = stateView.getView();
        if (null != view) {
            ViewParent parent = view.getParent();
            if (null != parent) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        stateView.release();
    }

    private void pauseDownload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20497, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("LiveDownManger", "暂停下载...");
        if (null != callback) {
            callback.onPause();
        }
    }


    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void markRequestDone() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20498, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Switching to loading first makes the following setProgress(100) land on the LoadingView;
        // passing false means onPause is not fired here.
        showLoading(false);
        // Listeners learn of the REQUEST stage before onRequestDone runs.
        setStage(ProgressDispatcher.Stage.REQUEST);
        setProgress(100);
        if (null != callback) {
            callback.onRequestDone();
        }
    }

    public void setProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 20499, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike notifyProgress, this value goes only to the visible screen, not to the listeners.
        if (null == currentView) {
            return;
        }
        currentView.setProgress(progress);
    }

    public boolean canDownload() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20500, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The result is whatever TrafficRemindView.isWifi reports; no other condition is checked.
        return TrafficRemindView.isWifi();
    }

    /**
     * 显示loading界面
     */
    public void showLoading(boolean pause) {
        if (PatchProxy.proxy(new Object[]{new Byte(pause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20501, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("LiveDownManger", "显示下载view...");
        // removePresent true detaches the old screen before attachView adds the new one; the pause
        // callback runs only after the loading view is shown.
        switchState(DownloadViewState.LOADING, true);
        attachView();

        if (pause) {
            pauseDownload();
        }
    }

    /**
     * 显示下载失败界面
     */
    public void showDownloadError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20502, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("LiveDownManger", "显示下载失败view...");
        switchState(DownloadViewState.DOWN_ERROR, true);
        attachView();
    }


    public void showTrafficRemind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20505, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("LiveDownManger", " 显示4g下载view... ");
        switchState(DownloadViewState.TRAFFIC_REMAIND, true);
        attachView();
    }

    /**
     * 显示清理
     */
    public void showCleaning() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20507, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("LiveDownManger", "显示清理中view...");
        switchState(DownloadViewState.CLEANING, true);
        attachView();
    }

    /**
     * 清理成功
     */
    public void showCleanSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20508, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("LiveDownManger", "显示清理成功view...");
        switchState(DownloadViewState.CLEAN_SUCCESS, true);
        attachView();
    }

    /**
     * Returns the screen for state without attaching it. A null state or a state equal to the
     * current one returns currentView unchanged, so repeated show calls reuse the same view.
     * Example: current LOADING and state DOWN_ERROR with removePresent true detaches and releases
     * the LoadingView, then builds and returns a new DownloadErrorView. With removePresent false
     * the old view is neither detached nor released, only replaced in currentView.
     */
    public StateView switchState(DownloadViewState state, boolean removePresent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{state, new Byte(removePresent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20509, new Class[]{DownloadViewState.class, Boolean.TYPE}, StateView.class);
        if (proxyResult.isSupported) {
            return (StateView) proxyResult.result;
        }
        if (null == state) {
            return currentView;
        }

        if (null != currentView) {
            if (state == currentView.getState()) {
                return currentView;
            } else if (removePresent) {
                detachView(currentView);
            }
        }

        // REQUEST_ERROR and UNZIP_ERROR have no show method in this class, so callers reach them
        // by calling switchState and then attachView.
        switch (state) {
            case LOADING:
                currentView = new LoadingView(activity, this);
                break;
            case DOWN_ERROR:
                currentView = new DownloadErrorView(activity, this);
                break;
            case REQUEST_ERROR:
                currentView = new RequestErrorView(activity, this);
                break;
            case TRAFFIC_REMAIND:
                currentView = new TrafficRemindView(activity, this);
                break;
            case UNZIP_ERROR:
                currentView = new UnzipErrorView(activity, this);
                break;
            case CLEANING:
                currentView = new CleaningView(activity, this);
                break;
            case CLEAN_SUCCESS:
                currentView = new CleanSuccessView(activity, this);
                break;
        }
        return currentView;
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20510, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("LiveDownManger", "释放资源...");
        // The current screen is detached and released before the container is cleared and dropped.
        detachView(currentView);
        if (container != null) {
            container.removeAllViews();
            container = null;
        }

        if (null != dispatcher) {
            dispatcher.clear();
            dispatcher = null;
        }
        // Clears TrafficRemindView's downloading state through its static setter.
        TrafficRemindView.setDownloading(false);

        // Dropping the callback means no later pause or request-done notice is delivered.
        activity = null;
        callback = null;
    }
}
