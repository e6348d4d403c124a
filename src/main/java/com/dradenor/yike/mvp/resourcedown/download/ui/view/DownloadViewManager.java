/*
 * Manages the full-screen pages shown while a room's resources are requested, downloaded and
 * unzipped: loading, three error pages, a 4G traffic prompt, and disk-cleaning pages. Each show
 * method calls switchView to put a new page for the target state into currentView, then calls
 * attachView to make that page's view the only child of the container. Step and progress events go
 * through a DownloadEventDispatcher that the manager owns, and each page is built with a reference
 * to this manager. errorCode is set from outside and picks both the error messages and whether
 * showLoading(true) frees disk space before calling onPause. After release, the container and
 * dispatcher are null, so attachView and the listener, step and progress calls do nothing.
 */
package com.dradenor.yike.mvp.resourcedown.download.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.playback.control.PlaybackHost;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.resourcedown.preload.DiskSpaceCleaner;
import com.dradenor.yike.mvp.resourcedown.download.type.intent.RoomDownIntent;
import com.dradenor.yike.mvp.resourcedown.loading.page.CleanSuccessView;
import com.dradenor.yike.mvp.resourcedown.loading.page.CleaningView;
import com.dradenor.yike.mvp.resourcedown.loading.page.DownloadErrorView;
import com.dradenor.yike.mvp.resourcedown.loading.page.ErrorViewBase;
import com.dradenor.yike.mvp.resourcedown.loading.page.LoadingPageView;
import com.dradenor.yike.mvp.resourcedown.loading.page.RequestErrorState;
import com.dradenor.yike.mvp.resourcedown.loading.page.TrafficRemindState;
import com.dradenor.yike.mvp.resourcedown.loading.page.UnzipErrorState;
import com.dradenor.yike.mvp.util.ViewModeResolver;

public class DownloadViewManager {
    /**
     * PatchProxy checks this first in each method, and when it reports a call supported, the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from the intent. It is passed to every page and checked against PlaybackHost when
     * events are reported.
     */
    private LiveBaseActivity activity;
    private ViewGroup container;
    /**
     * Null until the first switchView or attachView call. After that it is always the page most
     * recently built by switchView.
     */
    private DownloadView currentView;
    private DownloadEventDispatcher dispatcher;
    /**
     * Set by the caller. "104" selects the storage-space messages and the cleanThenPause path, and
     * getErrorCode turns null into "".
     */
    private String errorCode;
    private ViewActionListener listener;
    /**
     * Supplies courseId, lessonId and landscape. The constructor reads intent.activity, so a null
     * intent throws there and params is never null afterwards.
     */
    private RoomDownIntent params;
    public static final Logger logger = new Logger("DownloadLog", true);

    /**
     * onPause is called from pauseDownload, either directly or after cleanup finishes, and onRetry
     * is called from startRequest.
     */
    public interface ViewActionListener {
        void onPause();

        void onRetry();
    }

    public DownloadViewManager(RoomDownIntent intent, ViewGroup viewGroup, ViewActionListener viewActionListener) {
        this.activity = intent.activity;
        this.params = intent;
        this.container = viewGroup;
        this.listener = viewActionListener;
        this.dispatcher = new DownloadEventDispatcher();
    }

    /**
     * Forwards to the dispatcher, and does nothing once release has set the dispatcher to null.
     */
    public void addListener(DownloadEventDispatcher.DownloadListener2 downloadListener2) {
        if (PatchProxy.proxy(new Object[]{downloadListener2}, this, changeQuickRedirect, false, 49294, new Class[]{DownloadEventDispatcher.DownloadListener2.class}, Void.TYPE).isSupported || this.dispatcher == null) {
            return;
        }
        this.dispatcher.addListener(downloadListener2);
    }

    public void removeListener(DownloadEventDispatcher.DownloadListener2 downloadListener2) {
        if (PatchProxy.proxy(new Object[]{downloadListener2}, this, changeQuickRedirect, false, 49295, new Class[]{DownloadEventDispatcher.DownloadListener2.class}, Void.TYPE).isSupported || this.dispatcher == null) {
            return;
        }
        this.dispatcher.removeListener(downloadListener2);
    }

    public void setStep(DownloadEventDispatcher.DownloadStep downloadStep) {
        if (PatchProxy.proxy(new Object[]{downloadStep}, this, changeQuickRedirect, false, 49296, new Class[]{DownloadEventDispatcher.DownloadStep.class}, Void.TYPE).isSupported || this.dispatcher == null) {
            return;
        }
        this.dispatcher.setStep(downloadStep);
    }

    public void notifyProgress(long j, String str) {
        if (PatchProxy.proxy(new Object[]{new Long(j), str}, this, changeQuickRedirect, false, 49297, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported || this.dispatcher == null) {
            return;
        }
        this.dispatcher.notifyProgress(j, str);
    }

    /**
     * If nothing has been switched in yet, a loading page is created first. If the page's getView
     * returns null, the container is left as it was.
     */
    public void attachView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49298, new Class[0], Void.TYPE).isSupported || this.container == null) {
            return;
        }
        if (this.currentView == null) {
            this.currentView = new LoadingPageView(this.activity, this);
        }
        View view = this.currentView.getView();
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        // Clearing the container before adding keeps exactly one page view on screen, including
        // any child that switchView did not detach.
        this.container.removeAllViews();
        this.container.addView(view);
    }

    /**
     * The view is taken out of whatever parent holds it, and the page is released even when it has
     * no view.
     */
    public void detachView(DownloadView downloadView) {
        if (PatchProxy.proxy(new Object[]{downloadView}, this, changeQuickRedirect, false, 49299, new Class[]{DownloadView.class}, Void.TYPE).isSupported || downloadView == null) {
            return;
        }
        View view = downloadView.getView();
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        downloadView.release();
    }

    private void pauseDownload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49300, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("LiveDownManger", "暂停下载...");
        if (this.listener != null) {
            this.listener.onPause();
        }
    }

    public String getErrorCode() {
        return this.errorCode == null ? "" : this.errorCode;
    }

    public void setErrorCode(String str) {
        this.errorCode = str;
    }

    /**
     * showLoading(false) must run first, so the new loading page exists and receives
     * setProgress(100) instead of the error page. Listeners then see the REQUEST step before
     * onRetry starts the request again.
     */
    public void startRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49301, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showLoading(false);
        setStep(DownloadEventDispatcher.DownloadStep.REQUEST);
        setProgress(100);
        if (this.listener != null) {
            this.listener.onRetry();
        }
    }

    public void setProgress(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 49302, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || this.currentView == null) {
            return;
        }
        this.currentView.setProgress(i);
    }

    public boolean isNetworkAllowed() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49303, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : TrafficRemindState.loadFailImage();
    }

    /**
     * With z false only the page changes. With z true the download also pauses, either at once or,
     * for error code "104" with params set, after cleanThenPause has freed disk space.
     */
    public void showLoading(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49304, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("LiveDownManger", "显示下载view...");
        switchView(DownloadViewState.LOADING, true);
        attachView();
        if (z) {
            // error code 104 means the storage is full: free disk space before pausing
            if (this.params == null || this.errorCode == null || !this.errorCode.equals("104")) {
                pauseDownload();
            } else {
                cleanThenPause();
            }
        }
    }

    /**
     * The KEY_ENTER_ROOM_NO_ERROR flag is cleared before the page switch. The message is set on
     * the new page before attachView shows it.
     */
    public void showDownError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49305, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LivePreferenceUtils.setBoolean(LiveCommonPreference.KEY_ENTER_ROOM_NO_ERROR, false);
        logger.e("LiveDownManger", "显示下载失败view...");
        switchView(DownloadViewState.DOWN_ERROR, true);
        // For example, an errorCode of "104" gives the storage message and "500" gives the
        // unstable-network message, while a null code leaves the page's own failMessage unchanged.
        if (this.currentView != null && this.errorCode != null && (this.currentView instanceof ErrorViewBase)) {
            if (this.errorCode.equals("104")) {
                ((ErrorViewBase) this.currentView).failMessage = "下载失败，存储空间不足，释放空间后重试吧～";
            } else {
                ((ErrorViewBase) this.currentView).failMessage = "下载失败，网络不稳定，尝试更换网络重试吧～";
            }
        }
        reportEvent(LiveStatEvents.downloadFailedRefreshButton);
        attachView();
    }

    public void showUnzipError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49306, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LivePreferenceUtils.setBoolean(LiveCommonPreference.KEY_ENTER_ROOM_NO_ERROR, false);
        logger.e("LiveDownManger", "显示解压失败view...");
        switchView(DownloadViewState.UNZIP_ERROR, true);
        // Unlike showDownError, only "104" overrides the message here, so any other code keeps the
        // unzip page's default text.
        if (this.currentView != null && this.errorCode != null && this.errorCode.equals("104") && (this.currentView instanceof ErrorViewBase)) {
            ((ErrorViewBase) this.currentView).failMessage = "解压失败，存储空间不足，释放空间后重试吧～";
        }
        reportEvent(LiveStatEvents.unzipFailedRefreshButton);
        attachView();
    }

    public void showRequestError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49307, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LivePreferenceUtils.setBoolean(LiveCommonPreference.KEY_ENTER_ROOM_NO_ERROR, false);
        logger.e("LiveDownManger", "显示网络请求失败view...");
        switchView(DownloadViewState.REQUEST_ERROR, true);
        reportEvent(LiveStatEvents.requestFailedRefreshButton);
        attachView();
    }

    /**
     * The event is reported with the course, lesson, playback mode and download type. Example: a
     * PlaybackHost activity with no cached StepInfo resolves the mode with mixRoom false, and
     * landscape true sends download_type "1".
     */
    private void reportEvent(LiveEvent liveEvent) {
        if (PatchProxy.proxy(new Object[]{liveEvent}, this, changeQuickRedirect, false, 49308, new Class[]{LiveEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean z = this.activity instanceof PlaybackHost;
        StepInfo value_2 = StepInfoCache.getInstance().getValue_2(this.params.courseId, this.params.lessonId);
        EventTracker2.report(liveEvent, new String[]{"courseID", "" + this.params.courseId, "lessonID", "" + this.params.lessonId, "whether_playback", String.valueOf(ViewModeResolver.INSTANCE.resolveMode(z, value_2 != null && value_2.isMixRoom())), "download_type", String.valueOf(this.params.landscape ? 1 : 0)});
    }

    public void showTrafficRemind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49309, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("LiveDownManger", " 显示4g下载view... ");
        switchView(DownloadViewState.TRAFFIC_REMAIND, true);
        attachView();
    }

    public void showCleaning() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49311, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("LiveDownManger", "显示清理中view...");
        switchView(DownloadViewState.CLEANING, true);
        attachView();
    }

    public void showCleanSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49312, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("LiveDownManger", "显示清理成功view...");
        switchView(DownloadViewState.CLEAN_SUCCESS, true);
        reportEvent(LiveStatEvents.cacheCleanupSuccessShown);
        attachView();
    }

    /**
     * Returns currentView without change when the state is null or the same as the current page's
     * state, so repeated show calls keep the existing page and its progress. Otherwise a new page
     * is built. When z is true, the old page is detached and released first; when z is false, this
     * method does neither.
     */
    public DownloadView switchView(DownloadViewState downloadViewState, boolean z) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{downloadViewState, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49313, new Class[]{DownloadViewState.class, Boolean.TYPE}, DownloadView.class);
        if (proxy.isSupported) {
            return (DownloadView) proxy.result;
        }
        if (downloadViewState == null) {
            return this.currentView;
        }
        if (this.currentView != null) {
            if (downloadViewState == this.currentView.getState()) {
                return this.currentView;
            }
            if (z) {
                detachView(this.currentView);
            }
        }
        // Each DownloadViewState constant has a case, so any non-null state that differs from the
        // current one replaces currentView.
        switch (downloadViewState) {
            case LOADING:
                this.currentView = new LoadingPageView(this.activity, this);
                break;
            case DOWN_ERROR:
                this.currentView = new DownloadErrorView(this.activity, this);
                break;
            case UNZIP_ERROR:
                this.currentView = new UnzipErrorState(this.activity, this);
                break;
            case REQUEST_ERROR:
                this.currentView = new RequestErrorState(this.activity, this);
                break;
            case TRAFFIC_REMAIND:
                this.currentView = new TrafficRemindState(this.activity, this);
                break;
            case CLEANING:
                this.currentView = new CleaningView(this.activity, this);
                break;
            case CLEAN_SUCCESS:
                this.currentView = new CleanSuccessView(this.activity, this);
                break;
        }
        return this.currentView;
    }

    /**
     * The current page is detached and released, then the container and dispatcher are emptied and
     * set to null. The traffic allowance is reset to false on the TrafficRemindState class,
     * because it outlives this manager.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49314, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("LiveDownManger", "释放资源...");
        detachView(this.currentView);
        if (this.container != null) {
            this.container.removeAllViews();
            this.container = null;
        }
        if (this.dispatcher != null) {
            this.dispatcher.clear();
            this.dispatcher = null;
        }
        TrafficRemindState.setTrafficAllowed(false);
        this.activity = null;
        this.listener = null;
    }

    /**
     * Returns the courseId, or 0 when there are no params.
     */
    public long getDownloadId() {
        if (this.params == null) {
            return 0L;
        }
        return this.params.courseId;
    }

    /**
     * Cleanup runs asynchronously for this lesson, so onPause reaches the listener only when
     * DiskSpaceCleaner invokes the callback, after the loading page is already showing.
     */
    private void cleanThenPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49315, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DiskSpaceCleaner.cleanFilesAsync(new Callback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 49317, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                DownloadViewManager.this.pauseDownload();
            }
        }, this.params.lessonId, true);
    }
}
