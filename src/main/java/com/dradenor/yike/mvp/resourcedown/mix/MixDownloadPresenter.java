/*
 * Runs the download page that comes before a classroom: it checks disk space, prepares the
 * lesson's resources, then requests room entry and hands off to the room page. initDownLoad starts
 * an async space check whose callback records pre-downloaded skin files and posts loadData after a
 * short delay. loadData either goes straight to setDownLoading (no valid items or offline play) or
 * builds the resource lists and calls startDownLoad. setDownLoading requests entry directly for
 * mix-screen rooms; otherwise it chains checkUiConfig, decryptModels and install before the entry
 * request. Every entry path ends in enterCallback, which builds init and calls downloadPageNextGo;
 * enterArgs is shared by all steps and cleared in onDestroy.
 */
package com.dradenor.yike.mvp.resourcedown.mix;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.common.net.model.v1.PageRecovery;
import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.enterroom.flow.EnterRoomFlow;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomEnter;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.baidu.homework.livecommon.baseroom.util.JumpStep;
import com.baidu.homework.livecommon.baseroom.util.JumpTracker;
import com.baidu.homework.livecommon.baseroom.util.RoomProperty;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder;
import com.baidu.homework.livecommon.config.AiConfig;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.storage.KeyValueStore;
import com.dradenor.yike.mvp.data.DataAdaptUtil;
import com.dradenor.yike.mvp.dispatch.MixRoomPageDispatcher;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.ppt.manager.PptPluginManager;
import com.dradenor.yike.mvp.resourcedown.DownLoadBasePresenter;
import com.dradenor.yike.mvp.resourcedown.DownLoadFragment;
import com.dradenor.yike.mvp.resourcedown.DownloadCallback;
import com.dradenor.yike.mvp.resourcedown.download.common.DownloadDataFactory;
import com.dradenor.yike.mvp.resourcedown.download.ui.log.DebugLog;
import com.dradenor.yike.mvp.resourcedown.download.type.path.DownPathConfigBuilder;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadEventDispatcher;
import com.dradenor.yike.mvp.resourcedown.live.PageRecoveryCache;
import com.dradenor.yike.mvp.util.ViewModeResolver;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * The generic argument ties getRequestParams() to RoomEnterArgs; that value is copied into
 * enterArgs by initDownLoad, so each later step needs initDownLoad to have run first.
 */
public class MixDownloadPresenter extends DownLoadBasePresenter<RoomEnterArgs> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in initDownLoad and nulled in onDestroy; the decryptModels callback reads that null as
     * its signal to stop before installing.
     */
    private RoomEnterArgs enterArgs;
    /**
     * Built in handleEnterRoom and passed to downloadPageNextGo; on the online path its cantalk is
     * overwritten from the signal-restore data.
     */
    private Init init;

    public MixDownloadPresenter(RoomEnterArgs requestParams, FrameLayout container) {
        super(requestParams, container);
        // Records the NEW_DOWN property as "0" for this lesson at construction, before any
        // download step is recorded.
        JumpTracker.record(requestParams.lessonId, RoomProperty.NEW_DOWN, "0");
    }

    @Override
    public void initDownLoad() {
        // Robust's PatchProxy guard: when a loaded patch reports isSupported, the patch has
        // handled the call and the body below is skipped; every method here starts the same way.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49525, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The PPT plugin manager singleton is reset before this room's resources are prepared.
        PptPluginManager.getInstance().reset();
        this.enterArgs = getRequestParams();
        // Both enterArgs and preloadInfo must be present; otherwise control falls through to the
        // toast, error log and activity finish at the end.
        if (this.enterArgs != null && this.enterArgs.preloadInfo != null) {
            // A zero zip size falls back to 50.0, so the space check is never asked for zero; e.g.
            // getAllDownZipSize() 0.0 gives 50.0, while 120.0 stays 120.0.
            float allDownZipSize = this.enterArgs.preloadInfo.getAllDownZipSize() == 0.0f ? 50.0f : this.enterArgs.preloadInfo.getAllDownZipSize();
            // A positive server total overrides the zip size after division by 1024; e.g. 204800
            // becomes 200.0.
            if (this.enterArgs.preloadInfo.serverTotalResourceSize > 0) {
                DownLoadFragment.logger.d("ERLog_down_presenter ", "服务器大小为：" + this.enterArgs.preloadInfo.serverTotalResourceSize);
                allDownZipSize = (float) (this.enterArgs.preloadInfo.serverTotalResourceSize / 1024.0);
            }
            // The check is asynchronous: the statistics code below runs right away without waiting
            // for handleSpaceCheck.
            this.downLoadController.checkSpaceAndClean(allDownZipSize, new Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleSpaceCheck(Integer num) {
                    if (PatchProxy.proxy(new Object[]{num}, this, changeQuickRedirect, false, 49530, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A result of 3 ends the flow here: no skin lookup, the loading view stays as
                    // it is and loadData is never posted.
                    if (num.intValue() == 3) {
                        return;
                    }
                    EnterRoomStatistics.logInfo("checkSpaceAndClean callback执行 type=" + num);
                    // Entries whose sourceList is null or empty are skipped; only their skin items
                    // are examined.
                    for (RoomDownInfoList.RoomDownInfo roomDownInfo : MixDownloadPresenter.this.enterArgs.preloadInfo.getValidInfoList()) {
                        if (roomDownInfo.sourceList != null && roomDownInfo.sourceList.size() > 0) {
                            for (SourceListItem next : roomDownInfo.sourceList) {
                                // only skin packages (types 12 and 15) with a url are looked up locally
                                if (next.sourceType != 12 && next.sourceType != 15 || TextUtils.isEmpty(next.url)) {
                                    continue;
                                }
                                DownPathConfigBuilder builder = new DownPathConfigBuilder();
                                builder.appendDownOrUnzip(false);
                                builder.appendSkinPre();
                                builder.ensureDirectory();
                                // The expected file is the skin-pre directory plus the item's
                                // digest; only a file that exists is stored, under a key chosen by
                                // type 12 or 15, so a missing file leaves any earlier stored path
                                // in place.
                                String str = builder.getPath() + File.separator + next.digest;
                                File file = new File(str);
                                String str2 = next.sourceType == 12 ? "TYPE_PRE_SKIN_PATH" : "TYPE_PRE_CURRENCY_SKIN_PATH";
                                if (file.exists()) {
                                    Log.e("changeSkin", "pre skin exit");
                                    KeyValueStore.putString(str2, str);
                                }
                            }
                        }
                    }
                    MixDownloadPresenter.this.downLoadView.showLoading(false);
                    // The delay before loadData is 100 ms, or 200 ms when the check returned 2;
                    // e.g. num 2 online gives 200.
                    long j = 100;
                    if (num.intValue() == 2) {
                        j = 200;
                    }
                    // Offline play overrides the delay to 0 even when the result was 2.
                    if (OfflineCacheHolder.Companion.getInstance().isOfflinePlay()) {
                        j = 0;
                    }
                    MixDownloadPresenter.this.activity.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49532, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            MixDownloadPresenter.this.loadData();
                        }
                    }, j);
                }

                @Override
                public void callback(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 49531, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The result is cast to Integer, so the space check must deliver an Integer;
                    // any other type throws ClassCastException here.
                    handleSpaceCheck((Integer) obj);
                }
            });
            // The download-page-loaded event is tracked only when a StepInfo is cached for this
            // course and lesson; otherwise nothing is tracked.
            StepInfo stepInfo = StepInfoCache.getInstance().getStepInfo(this.enterArgs.courseId, this.enterArgs.lessonId);
            if (stepInfo != null) {
                String traceId = stepInfo.getTraceId();
                int resolveMode = ViewModeResolver.INSTANCE.resolveMode(whetherPlayback, stepInfo.isMixRoom());
                // download_type is reported as 1 when the lecture switch is on, else 0.
                int i = this.enterArgs.preloadInfo.getLectureSwitch() ? 1 : 0;
                String str = AiConfig.isNewClassInStep() ? "1" : "0";
                EventTracker2.track(LiveStatEvents.downloadPageLoaded, new String[]{"courseID", "" + this.enterArgs.courseId, "lessonID", "" + this.enterArgs.lessonId, "whether_playback", String.valueOf(resolveMode), "download_type", "" + i, "traceID", traceId, "isNewClassInStep", str});
                return;
            }
            return;
        }
        // Reached only when enterArgs or its preloadInfo is null; the page closes itself.
        ToastUtil.showToast("数据异常,请重新进入");
        EnterRoomStatistics.logError("数据异常,请重新进入");
        this.activity.finish();
    }

    /**
     * Runs on the posted delay, after the space check passed. It picks one of three paths: no
     * valid items, offline play, or a real download.
     */
    private void loadData() {
        boolean z = false;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49526, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        JumpTracker.record(this.enterArgs.lessonId, JumpStep.DOWN_START);
        EnterRoomStatistics.logInfo("loadData执行");
        // With nothing to download, progress jumps to 95 and entry starts straight away; offline
        // play does the same even when items exist.
        if (this.enterArgs.preloadInfo.getValidInfoList().size() == 0) {
            if (this.downLoadView != null) {
                this.downLoadView.setProgress(95);
            }
            EnterRoomStatistics.logInfo("loadData执行-->loadEntryData()");
            setDownLoading(false);
        } else if (OfflineCacheHolder.Companion.getInstance().isOfflinePlay()) {
            if (this.downLoadView != null) {
                this.downLoadView.setProgress(95);
            }
            setDownLoading(false);
        } else {
            // The old list is cleared before being replaced, so a repeated call does not keep
            // stale entries in that list object.
            if (this.resourceList != null) {
                this.resourceList.clear();
            }
            this.resourceList = DownloadDataFactory.createData(this.enterArgs.preloadInfo, true);
            this.sliceList = DownloadDataFactory.createLectureData(this.enterArgs.preloadInfo);
            this.sliceDownload = this.enterArgs.preloadInfo.getLectureSwitch();
            // forceRedownload is true only when the switch equals exactly 1; any other value, such
            // as 0 or 2, leaves it false.
            if (this.enterArgs.preloadInfo.coursewareCdnUrlListSwitch == 1) {
                z = true;
            }
            this.forceRedownload = z;
            // resourceList, sliceList, sliceDownload and forceRedownload are all set above before
            // startDownLoad is called.
            startDownLoad();
        }
    }

    @Override
    public void setDownLoading(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49527, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        JumpTracker.record(this.enterArgs.lessonId, JumpStep.DOWN_END);
        // coursewareSize is truncated by the int cast before recording; e.g. 12.9 is recorded as
        // "12".
        JumpTracker.record(this.enterArgs.lessonId, RoomProperty.TOTAL_REAL_SIZE, "" + ((int) this.coursewareSize));
        // Declared final because the install callback captures it; it may be null, and is then
        // passed to the stats call and requestEnter as is.
        final StepInfo stepInfo = StepInfoCache.getInstance().getStepInfo(this.enterArgs.courseId, this.enterArgs.lessonId);
        reportDownloadStats(LiveStatEvents.downloadSuccess, stepInfo);
        // Mix-screen rooms skip the integrity, decrypt and install chain and go straight to the
        // entry request.
        if (RoomData.isMixScreen(this.enterArgs.courseId, this.enterArgs.lessonId)) {
            EnterRoomStatistics.logInfo("loadEntryData 调用ENTER接口");
            if (OfflineCacheHolder.Companion.getInstance().isOfflinePlay()) {
                EnterRoomStatistics.logInfo("loadEntryData 本地播放1");
                // Offline play never calls the enter endpoint; handleEnterRoom receives null and
                // takes its offline branch before it reads that argument.
                this.enterCallback.onResult(null);
                return;
            }
            EnterRoomFlow.requestEnter(stepInfo, new WeakReference<Activity>(this.activity), this.enterCallback);
            return;
        }
        EnterRoomStatistics.logInfo("loadEntryData 文件完整性检查开始");
        // Non-mix rooms run checkUiConfig, then decryptModels, then install, each starting from
        // the previous step's callback.
        ResourceInstaller.checkUiConfig(this.enterArgs, new DownloadCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49533, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                EnterRoomStatistics.logInfo("loadEntryData 文件完整性检查成功");
                ResourceInstaller.decryptModels(MixDownloadPresenter.this.enterArgs, new Callback<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void callback(Object obj) {
                        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 49535, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Offline play is checked before the null test, so it still reaches
                        // enterCallback after onDestroy has cleared enterArgs.
                        if (OfflineCacheHolder.Companion.getInstance().isOfflinePlay()) {
                            MixDownloadPresenter.this.enterCallback.onResult(null);
                        } else if (MixDownloadPresenter.this.enterArgs == null) {
                            EnterRoomStatistics.logInfo("已经执行了onDestroy，直接return");
                        } else {
                            // Cocos is installed after decryption. Entry is requested only from
                            // the install callback, so the enter request never starts before
                            // decryption and installation have finished.
                            ResourceInstaller.install(MixDownloadPresenter.this.enterArgs, new ResourceInstaller.InstallCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onComplete() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49536, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    EnterRoomFlow.requestEnter(stepInfo, new WeakReference<Activity>(MixDownloadPresenter.this.activity), MixDownloadPresenter.this.enterCallback);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(int i, String str) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 49534, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                EnterRoomStatistics.logError("文件完整性检查失败, errorNo: " + i + ", errorMsg: " + str);
                // The unzip error view is shown in every case; offline play also shows a toast
                // saying the cached files are damaged.
                MixDownloadPresenter.this.downLoadView.showUnzipError();
                if (OfflineCacheHolder.Companion.getInstance().isOfflinePlay()) {
                    ToastUtil.showMessage("缓存文件已损坏，请退出删除后重新下载");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49528, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Clearing enterArgs after super.onDestroy lets the decrypt callback see the page has gone
        // and skip install and entry.
        this.enterArgs = null;
    }

    /**
     * Initialised at construction and shared by both entry paths. It is a raw DataCallback, so
     * onResult takes Object and casts it to EnterRoomEnter.
     */
    DataCallback<EnterRoomEnter> enterCallback = new DataCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResult(Object obj) {
            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 49541, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            handleEnterRoom((EnterRoomEnter) obj);
        }

        @Override
        public void onError(String str, NetError netError) {
            if (PatchProxy.proxy(new Object[]{str, netError}, this, changeQuickRedirect, false, 49540, new Class[]{String.class, NetError.class}, Void.TYPE).isSupported) {
                return;
            }
            // Once the presenter is no longer active, errors are only logged and the view is left
            // alone.
            if (!MixDownloadPresenter.this.isActive) {
                EnterRoomStatistics.logInfo("onError:!isInit --> return");
                return;
            }
            MixDownloadPresenter.this.downLoadView.showRequestError();
            DebugLog.debug("Error:出错啦，请重试一下吧");
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49538, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // When the request finishes while the page is active, the view moves to the REQUEST
            // step.
            if (!MixDownloadPresenter.this.isActive) {
                EnterRoomStatistics.logInfo("onStart:!isInit --> return");
            } else {
                MixDownloadPresenter.this.downLoadView.setStep(DownloadEventDispatcher.DownloadStep.REQUEST);
            }
        }

        public void handleEnterRoom(EnterRoomEnter enterRoomEnter) {
            if (PatchProxy.proxy(new Object[]{enterRoomEnter}, this, changeQuickRedirect, false, 49539, new Class[]{EnterRoomEnter.class}, Void.TYPE).isSupported) {
                return;
            }
            // An exception here is logged and swallowed; init then keeps its previous value, which
            // is null on the first call, so the null check below reports it.
            try {
                MixDownloadPresenter.this.init = DataAdaptUtil.transFormHxRoomData(MixDownloadPresenter.this.enterArgs.courseId, MixDownloadPresenter.this.enterArgs.lessonId);
            } catch (Exception e) {
                EnterRoomStatistics.logError("onResult Exception:" + e.getMessage());
                e.printStackTrace();
            }
            if (MixDownloadPresenter.this.init == null) {
                // Passing a null NetError goes through onError, which shows the request-error view
                // only while the presenter is active.
                onError("init数据转化失败", null);
            } else if (!MixDownloadPresenter.this.isActive) {
                EnterRoomStatistics.logInfo("onResult:!isInit --> return");
            } else {
                // Progress is set to 100 before either dispatch below, after init and the active
                // state have been checked.
                MixDownloadPresenter.this.downLoadView.setProgress(100);
                if (OfflineCacheHolder.Companion.getInstance().isOfflinePlay()) {
                    EnterRoomStatistics.logInfo("离线本地播放，直接进教室");
                    MixRoomPageDispatcher.getInstance().downloadPageNextGo(MixDownloadPresenter.this.activity, MixDownloadPresenter.this.enterArgs, MixDownloadPresenter.this.init, MixDownloadPresenter.this.downLoadView);
                    return;
                }
                Signalrestore signalrestore = enterRoomEnter.signalrestore;
                // Online entry needs signal-restore data; without it the request-error path runs
                // and the page does not advance.
                if (signalrestore == null) {
                    onError("信令数据为空 -- return", null);
                    return;
                }
                // canTalk is read through featureStatus, so featureStatus must be non-null here.
                MixDownloadPresenter.this.init.cantalk = signalrestore.featureStatus.canTalk;
                // A Gson round trip turns Signalrestore into PageRecovery: fields whose JSON names
                // match carry over, and the rest keep their defaults.
                String json = JsonUtil.getGson().toJson(signalrestore);
                PageRecoveryCache.cache(JsonUtil.getGson().fromJson(json, PageRecovery.class));
                EnterRoomStatistics.logInfo("调用downloadPageNextGo");
                MixRoomPageDispatcher.getInstance().downloadPageNextGo(MixDownloadPresenter.this.activity, MixDownloadPresenter.this.enterArgs, MixDownloadPresenter.this.init, MixDownloadPresenter.this.downLoadView);
            }
        }
    };
}
