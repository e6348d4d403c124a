/*
 * Shows a loading or error overlay in a container while a lesson's split resources download, and
 * resumes signal dispatch once the resources for a requested tid are unzipped. onLessonEvent reads
 * the cached DownloadPlan for courseId and lessonId, shows the loading view and starts a tid
 * download on the shared PreDownloadFacade controller. It also registers a callback that hides the
 * overlay and calls continueDispatch when the matching tid is unzipped, or shows an error view
 * when that tid fails. When the tid download completes, startDownload runs the full download, and
 * only its success sets downloadDone, which isReady reports. The listener, type, tid and
 * dispatcher saved by onLessonEvent are reused by the error view's retry button, and release and
 * onDestroy clear dispatcher so no later dispatch happens.
 */
package com.dradenor.yike.mvp.plugin.ppt.service;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.base.Callback;
import com.baidu.homework.imsdk.common.ImLogger;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.DownLoadCallback;
import com.syronix.down.control.strategy.TaskInfo;
import com.dradenor.yike.mvp.container.util.LifecycleReporter;
import com.dradenor.yike.mvp.download.PreDownloadFacade;
import com.dradenor.yike.mvp.plugin.ppt.data.PPTDataSource;
import com.dradenor.yike.mvp.resourcedown.download.type.cache.DownloadPlan;
import com.dradenor.yike.mvp.resourcedown.download.type.cache.SplitRoomDownCache;
import com.dradenor.yike.mvp.resourcedown.preload.DiskSpaceCleaner;
import com.dradenor.yike.mvp.resourcedown.preload.StorageChecker;
import com.dradenor.yike.mvp.tracking.DotEvents;

public class MixSplitResLoadComponentServiceImpl extends AbsComponentService implements PPTLessonService {
    /**
     * Static hook read by each PatchProxy.proxy call in this class. When a call reports
     * isSupported, the method returns at once, or returns the proxied result, and its own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean started = false;

    private ViewGroup container;
    private View loadingView;
    private ImageView loadingImage;
    /**
     * True only between showLoadingView attaching loadingView and hideLoadingView removing it.
     * hideLoadingView checks it, so the removal runs once and is a no-op when nothing is shown.
     */
    private boolean loadingShown;
    private View errorView;
    private boolean errorShown;
    private long courseId;
    private long lessonId;

    /**
     * Signal from the last onLessonEvent call. continueDispatch does nothing while it is null, and
     * the retry button passes it back into onLessonEvent.
     */
    private LiveSignal listener;
    /**
     * Type from the last onLessonEvent call, replayed by retry. It is separate from the error type
     * parameter of showError, which only picks the message and the retry path.
     */
    private int type;
    private long tid;
    /**
     * Target of continueDispatch. It is cleared when a tid download completes, on release and on
     * onDestroy, so a later unzip event dispatches nothing.
     */
    private PPTDataSource dispatcher;
    /**
     * Set only by a successful full download in startDownload. It is never reset in this class.
     */
    private boolean downloadDone;

    public MixSplitResLoadComponentServiceImpl(ComponentHost componentHost, ViewGroup container, long courseId, long lessonId) {
        super(componentHost);
        this.container = container;
        ensureHandler();
        // These fields are the cache and controller keys used below.
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    public void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47702, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Any earlier loading view is removed first, so repeated calls leave one attached overlay
        // and one running animation.
        hideLoadingView();
        // The view is inflated without a parent and then attached with addView, so the container
        // supplies default layout params for it.
        loadingView = LayoutInflater.from(container.getContext()).inflate(2131559361, null);
        loadingImage = (ImageView) loadingView.findViewById(R.id.loading_image);
        Animation anim;
        // The animation is loaded through LiveContext's context, not the container's context. It
        // is started before the view is attached.
        anim = AnimationUtils.loadAnimation(LiveContext.getContext(), 2130772141);
        loadingImage.startAnimation(anim);

        container.addView(loadingView);
        loadingShown = true;
    }

    public void hideLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47703, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (loadingShown) {
            // This guard keeps removal from failing if loadingImage was already nulled by
            // onDestroy.
            if (loadingImage != null) {
                loadingImage.clearAnimation();
            }

            container.removeView(loadingView);
            loadingView = null;
            loadingShown = false;
        }
    }

    public void showError(final int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 47704, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // container is null after onDestroy, so a failure reported later shows nothing.
        if (container == null) {
            return;
        }
        ImLogger.log("MixSplitResLoad showError type = "+ type + " 显示下载失败提示的View");
        // Both overlays are cleared first, so exactly one error view is attached after this call.
        hideLoadingView();
        hideError();
        errorView = LayoutInflater.from(container.getContext()).inflate(2131559360, null);
        final TextView mainTip = errorView.findViewById(R.id.error_main_status_hint);
        // type 2: not enough storage; type 1: download failed although storage is sufficient
        if (type == 2) {
            mainTip.setText(2131821725);
        } else {
            mainTip.setText(2131821723);
        }

        TextView retryBtn = errorView.findViewById(R.id.error_retry_btn);
        // Retry replays the last lesson event using the fields saved by onLessonEvent, not values
        // captured when the error was shown.
        retryBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47718, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                ImLogger.log("MixSplitResLoad showError 点击事件 type = "+ type);
                // The view is hidden, not removed. errorShown stays true until hideError runs,
                // which the next showError does, so the GONE view stays attached until then.
                errorView.setVisibility(View.GONE);
                // Here type is showError's parameter, while the field is what gets forwarded. For
                // example, showError(1) calls onLessonEvent directly. showError(2) goes through
                // fetchAndDispatch, which cleans files for courseId first.
                if (type == 1) {
                    onLessonEvent(tid, listener, MixSplitResLoadComponentServiceImpl.this.type, dispatcher);
                } else {
                    fetchAndDispatch(tid, listener, MixSplitResLoadComponentServiceImpl.this.type);
                }
            }
        });

        final ViewGroup warningTipWrap =  errorView.findViewById(R.id.warning_tip_wrap);
        final ImageView expandArrow = errorView.findViewById(R.id.expand_arrow);
        final ImageView collapseArrow = errorView.findViewById(R.id.collapse_arrow);
        expandArrow.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47719, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Expanding shows the warning block and hides the expand arrow. Collapsing
                // reverses this, and the code never changes collapseArrow's own visibility.
                warningTipWrap.setVisibility(View.VISIBLE);
                expandArrow.setVisibility(View.GONE);
            }
        });
        collapseArrow.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47720, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                warningTipWrap.setVisibility(View.GONE);
                expandArrow.setVisibility(View.VISIBLE);
            }
        });

        container.addView(errorView);
        errorShown = true;
    }

    public void hideError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47705, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // This keeps removal idempotent and lets onDestroy's reset of errorShown turn later calls
        // into no-ops.
        if (errorShown) {
            container.removeView(errorView);
            errorView = null;
            errorShown = false;
        }
    }

    public void startDownload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47706, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Once a full download has succeeded, later calls from onResume or from a completed tid
        // download return here.
        if (downloadDone) {
            ImLogger.log("MixSplitResLoadstartDown分包已经完成下载");
            return;
        }

        // The shared controller runs one split download at a time. A call made while any task is
        // running, including a tid download, returns without registering a callback.
        if (PreDownloadFacade.getController().isDownloading()) {
            ImLogger.log("MixSplitResLoadstartDown已有分包下载任务进行中");
            return;
        }

        ImLogger.log("MixSplitResLoadstartDown");
        DownloadPlan info;
        info = SplitRoomDownCache.getInstance().getValueForce(courseId, lessonId);
        // Unlike onLessonEvent, this check does not reject an empty downloadInfoList.
        if (info != null && info.downloadInfoList != null) {
            PreDownloadFacade.getController().startDownload(
                    lessonId,
                    courseId,
                    info.downloadInfoList, true);
            // The callback is registered after the download is started. It only reports, logs and
            // records completion, and it never touches the overlay views.
            PreDownloadFacade.getController().setDownloadCallback(new DownLoadCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public synchronized void onTaskStart(TaskInfo taskInfo) {
                    if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 47721, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    super.onTaskStart(taskInfo);
                    if (taskInfo != null) {
                        // getProgressBytes is the value reported with each event here, and the tid
                        // callback compares it with tid.
                        LifecycleReporter.report(DotEvents.LiveEventHub.splitDownStart(), courseId, lessonId, taskInfo.getProgressBytes());
                    }
                }

                @Override
                public void onStart() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47722, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    super.onStart();
                }

                @Override
                public void onTaskComplete(TaskInfo taskInfo) {
                    if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 47723, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    super.onTaskComplete(taskInfo);
                }

                @Override
                public void onAllComplete(Boolean isSuccess) {
                    if (PatchProxy.proxy(new Object[]{isSuccess}, this, changeQuickRedirect, false, 47724, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    super.onAllComplete(isSuccess);
                    ImLogger.log("MixSplitResLoad教室内分包下载完成");
                    // The cached plan for this course and lesson is cleared. downloadDone is set
                    // only on success, which makes isReady true and later startDownload and
                    // onResume calls no-ops.
                    SplitRoomDownCache.getInstance().storeValue(courseId, lessonId, null);
                    if (Boolean.TRUE.equals(isSuccess)) {
                        downloadDone = true;
                    }
                    // finishDownload is called after the cache is cleared and downloadDone is
                    // recorded, whether or not the download succeeded.
                    PreDownloadFacade.getController().finishDownload();
                }

                @Override
                public synchronized void onTaskFailed(TaskInfo taskInfo, Exception e) {
                    if (PatchProxy.proxy(new Object[]{taskInfo, e}, this, changeQuickRedirect, false, 47725, new Class[]{TaskInfo.class, Exception.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    super.onTaskFailed(taskInfo, e);
                    if (taskInfo != null) {
                        LifecycleReporter.report(DotEvents.LiveEventHub.splitDownFail(), courseId, lessonId, taskInfo.getProgressBytes());
                        ImLogger.log("MixSplitResLoad教室内分包下载失败，URL："+ taskInfo.getCurrentUrl()+",error:"+e);
                    }
                }

                @Override
                public void onUnzipComplete(TaskInfo taskInfo) {
                    if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 47726, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    super.onUnzipComplete(taskInfo);
                    if (taskInfo != null) {
                        LifecycleReporter.report(DotEvents.LiveEventHub.splitUnzipSuccess(), courseId, lessonId, taskInfo.getProgressBytes());
                    }
                }

                @Override
                public void onUnzipFailed(TaskInfo taskInfo, Exception e) {
                    if (PatchProxy.proxy(new Object[]{taskInfo, e}, this, changeQuickRedirect, false, 47727, new Class[]{TaskInfo.class, Exception.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    super.onUnzipFailed(taskInfo, e);
                    if (taskInfo != null) {
                        ImLogger.log("MixSplitResLoad教室内分包解压失败，URL："+ taskInfo.getCurrentUrl()+",error:"+e.toString());
                    }
                }
            });
        }
    }

    @Override
    public boolean checkLessonState(long courseId, long lessonId, long tid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), new Long(tid)}, this, changeQuickRedirect, false, 47707, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // The arguments are passed through as given, so the courseId and lessonId fields of this
        // instance are not consulted.
        return PreDownloadFacade.getController().checkLessonState(courseId, lessonId, tid);
    }

    @Override
    public void onLessonEvent(long tid, final LiveSignal signal, int type, final PPTDataSource dispatcher) {
        if (PatchProxy.proxy(new Object[]{new Long(tid), signal, new Integer(type), dispatcher}, this, changeQuickRedirect, false, 47708, new Class[]{Long.TYPE, LiveSignal.class, Integer.TYPE, PPTDataSource.class}, Void.TYPE).isSupported) {
            return;
        }

        // These are saved before the plan check, so a retry replays this event even when no
        // download was started.
        this.listener = signal;
        this.type = type;
        this.tid = tid;
        this.dispatcher = dispatcher;
        ImLogger.log("MixSplitResLoadstartDownByTid:" + tid);
        DownloadPlan info = SplitRoomDownCache.getInstance().getValueForce(courseId, lessonId);
        // A missing plan or an empty list leaves the views untouched and registers no callback.
        if (info != null && info.downloadInfoList != null && info.downloadInfoList.size() > 0) {
            started = true;
            showLoadingView();
            // Outside the live room the tid download starts before the callback is set, and inside
            // it, after. If isInLiveRoom gives the same answer both times, exactly one
            // startDownloadForTid call is made.
            if (!PreDownloadFacade.isInLiveRoom()) {
                PreDownloadFacade.getController().startDownloadForTid(lessonId, courseId, info.downloadInfoList, true, info.totalResourceSize, tid);
            }
            PreDownloadFacade.getController().setDownloadCallback(new DownLoadCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public synchronized void onTaskStart(TaskInfo taskInfo) {
                    if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 47728, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    super.onTaskStart(taskInfo);
                    if (taskInfo != null) {
                        LifecycleReporter.report(DotEvents.LiveEventHub.tidDownStart(), courseId, lessonId, taskInfo.getProgressBytes());
                    }
                }

                @Override
                public void onStart() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47729, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    super.onStart();
                }

                @Override
                public void onTaskComplete(TaskInfo taskInfo) {
                    if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 47730, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    super.onTaskComplete(taskInfo);
                }

                @Override
                public void onAllComplete(Boolean isSuccess) {
                    if (PatchProxy.proxy(new Object[]{isSuccess}, this, changeQuickRedirect, false, 47731, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // This runs whether isSuccess is true or false. The controller is released,
                    // dispatch is cut off and the full download is attempted.
                    super.onAllComplete(isSuccess);
                    ImLogger.log("MixSplitResLoad教室内分包指定tid资源下载完成，tid:"+ tid);
                    PreDownloadFacade.getController().finishDownload();
                    MixSplitResLoadComponentServiceImpl.this.dispatcher = null;
                    startDownload();
                }

                @Override
                public synchronized void onTaskFailed(TaskInfo taskInfo, Exception e) {
                    if (PatchProxy.proxy(new Object[]{taskInfo, e}, this, changeQuickRedirect, false, 47732, new Class[]{TaskInfo.class, Exception.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    super.onTaskFailed(taskInfo, e);
                    // The try block swallows any exception thrown while building the log line, so
                    // a null taskInfo or e still reaches the check below.
                    try {
                        ImLogger.log("MixSplitResLoadstartDownByTid 教室内分包下载失败，URL："+ taskInfo.getCurrentUrl()+",taskInfo.getTid:"+taskInfo.getProgressBytes()+",tid="+ tid + ",error:"+e.toString());
                    } catch (Exception exception) {
                    }

                    // Only failures for the requested tid affect the UI. For example, with tid 42,
                    // a task whose getProgressBytes returns 41 is ignored, while one returning 42
                    // shows an error view.
                    if (taskInfo != null && taskInfo.getProgressBytes() == tid) {
                        // A storage shortfall shows type 2, whose retry cleans disk files first.
                        // Otherwise type 1 is shown and retry calls onLessonEvent again directly.
                        if (!canDownloadSize(taskInfo)) {
                            showError(2);
                        } else {
                            showError(1);
                        }

                        LifecycleReporter.report(DotEvents.LiveEventHub.tidDownFail(), courseId, lessonId, taskInfo.getProgressBytes());
                    }
                }

                @Override
                public void onUnzipComplete(TaskInfo taskInfo) {
                    if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 47733, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    super.onUnzipComplete(taskInfo);
                    // When the requested tid finishes unzipping, the overlay is removed and the
                    // paused signal is handed to the dispatcher.
                    if (taskInfo != null && taskInfo.getProgressBytes() == tid) {
                        ImLogger.log("MixSplitResLoad"+ "tid:"+tid+",解压完成继续发题");
                        LifecycleReporter.report(DotEvents.LiveEventHub.tidUnzipSuccess(), courseId, lessonId, taskInfo.getProgressBytes());
                        hideLoadingView();
                        continueDispatch();
                    }
                }

                @Override
                public void onUnzipFailed(TaskInfo taskInfo, Exception e) {
                    if (PatchProxy.proxy(new Object[]{taskInfo, e}, this, changeQuickRedirect, false, 47734, new Class[]{TaskInfo.class, Exception.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    super.onUnzipFailed(taskInfo, e);
                    if (taskInfo != null && taskInfo.getProgressBytes() == tid) {
                        ImLogger.log("MixSplitResLoad教室内分包解压失败，URL："+ taskInfo.getCurrentUrl()+",error:"+e.toString());
                        // An unzip failure always uses type 2, so its retry goes through the file
                        // cleanup in fetchAndDispatch.
                        showError(2);
                    }
                }
            });
            if (PreDownloadFacade.isInLiveRoom()) {
                PreDownloadFacade.getController().startDownloadForTid(lessonId, courseId, info.downloadInfoList, true, info.totalResourceSize, tid);
            }
        }
    }

    @Override
    public boolean isReady() {
        return downloadDone;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47709, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // After onDestroy the container is null and nothing is done, so dispatcher keeps whatever
        // value onDestroy left.
        if (container == null) {
            return;
        }

        hideLoadingView();
        hideError();
        ImLogger.log("MixSplitResLoad题目已经结束，下载完成不再回调");
        // listener and tid are kept, so only a new onLessonEvent call can restore dispatching.
        dispatcher = null;
    }

    private boolean canDownloadSize(TaskInfo taskInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 47710, new Class[]{TaskInfo.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // getTaskIndex divided by 1024 is the size passed to the storage check, so 2048 becomes 2.
        // A null taskInfo counts as enough space.
        if (taskInfo != null) {
            return StorageChecker.hasEnoughSpaceWithDownloads(taskInfo.getTaskIndex() / 1024);
        }
        return true;
    }

    private void fetchAndDispatch(final long tid, final LiveSignal signal, final int type) {
        if (PatchProxy.proxy(new Object[]{new Long(tid), signal, new Integer(type)}, this, changeQuickRedirect, false, 47711, new Class[]{Long.TYPE, LiveSignal.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The dispatcher field is read when the cleanup callback runs, not when retry was pressed.
        // If it was cleared in the meantime, onLessonEvent receives null.
        DiskSpaceCleaner.cleanFilesAsync(new Callback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object param) {
                if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 47735, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }

                onLessonEvent(tid, signal, type, dispatcher);
            }
        }, courseId, true);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 47712, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onResume(owner);
        ImLogger.log("MixSplitResLoad教室内分包下载开始");
        // Each resume while not done posts another startDownload after 5000 ms. The guards inside
        // startDownload stop duplicates, because downloadDone and the controller state are checked
        // again when the runnable runs.
        if (!downloadDone) {
            // handler is the one prepared by ensureHandler in the constructor.
            handler.postDelayed(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47736, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    startDownload();
                }
            }, 5000);
        }
    }

    private void continueDispatch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47713, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Dispatch needs both the saved listener and a live dispatcher. Either being null makes
        // this a no-op.
        if (listener == null) {
            return;
        }
        ImLogger.log("MixSplitResLoadcontinueDispatchSignal");
        if (dispatcher != null) {
            dispatcher.dispatchSignal(listener);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 47714, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onDestroy(owner);
        // View references are dropped without removing the views from the container, and the shown
        // flags are reset, so later hide calls do nothing and showError returns early.
        container = null;
        loadingView = null;
        errorView = null;
        loadingImage = null;
        loadingShown = false;
        errorShown = false;
        started = false;
        dispatcher = null;
    }
}
