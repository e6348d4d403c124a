/*
 * Builds the courseware download view. It applies the lesson's skin, styles the back button,
 * chooses a download presenter from the launching intent, and offers an exit confirmation dialog.
 * inflateView drives setup in order: getCacheKey fills courseId and lessonId from the intent, the
 * skin directories and back button image are applied, then initPresenter picks one of five
 * presenter types and stores the restore lesson id. The host activity calls showExitDialog,
 * dismissDialog and onHide, and the dialog's exit choice reports statistics and finishes the
 * activity. The static getPresenter and logError methods write debug and error logs under one tag.
 */
package com.dradenor.yike.mvp.resourcedown;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.livecommon.control.ConfigGate;
import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.AdxAdExchangeStatus;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.LastPcContent;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.log.LiveLogger;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpLiveProcess;
import com.syronix.airclass.services.in.mvp.IXiaoZuClazzService;
import com.syronix.common.config.CpuThreadConfig;
import com.syronix.common.logger.Logger;
import com.syronix.guarddownloader.GuardDownloadSwitch;
import com.dradenor.yike.mvp.container.impl.stat.ContainerTimeRecord;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.dialog.ThemedDialog;
import com.dradenor.yike.mvp.resourcedown.download.type.intent.RoomDownIntent;
import com.dradenor.yike.mvp.resourcedown.live.DownLoadPresenter;
import com.dradenor.yike.mvp.resourcedown.live.LiveRoomEntryParams;
import com.dradenor.yike.mvp.resourcedown.mix.MixDownloadPresenter;
import com.dradenor.yike.mvp.resourcedown.mix.MixDownloadPresenterV2;
import com.dradenor.yike.mvp.resourcedown.mix.MixDownloadPresenterV3;
import com.dradenor.yike.mvp.resourcedown.mix.ResourceInstaller;
import com.dradenor.yike.mvp.resourcedown.mix.RoomEnterArgs;
import com.dradenor.yike.mvp.resourcedown.playback.DownLoadPlayBackPresenter;
import com.dradenor.yike.mvp.resourcedown.playback.PlaybackParams;
import com.dradenor.yike.mvp.resourcedown.util.CacheScreenSizePreference;
import com.dradenor.yike.mvp.resourcedown.util.PathFinder;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.dradenor.yike.mvp.util.ScreenUtil;
import com.dradenor.yike.mvp.util.ViewModeResolver;

/**
 * 课件下载
 */
public class DownLoadFragment extends LiveBaseFragment {
    /**
     * Created in inflateView and set to null in onDestroy. showExitDialog uses it without a check,
     * while dismissDialog checks for null.
     */
    private ThemedDialog dialog;
    /**
     * Assigned by initPresenter and left null when there is no activity or intent. showExitDialog
     * and trackDownloadEvent read it.
     */
    private DownLoadBasePresenter presenter;

    private FrameLayout container;
    private ImageButton backButton;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled as a side effect of getCacheKey, and left at 0 when there is no activity or intent.
     * initPresenter reads them for the ResourceInstaller check.
     */
    private long courseId = 0, lessonId = 0;

    public static DownLoadFragment newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 49105, new Class[0], DownLoadFragment.class);
        if (proxy.isSupported) {
            return (DownLoadFragment) proxy.result;
        }
        return new DownLoadFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_download_fragment;
    }


    @Override
    public void inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 49106, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        container = (FrameLayout) findView(R.id.download_container);
        backButton = (ImageButton) findView(R.id.download_back_button);
        dialog = new ThemedDialog();

        // Java evaluates arguments left to right, so getCacheKey sets courseId and lessonId before
        // the two PathFinder calls read them. For example, course 12 and lesson 34 give the key
        // "12_34" and paths built from those same ids.
        ChangeSkinUtil.applySkinDirs(getCacheKey(), 
                PathFinder.getFirstSourcePath(courseId, lessonId),
                PathFinder.getSecondSourcePath(courseId, lessonId));


        // The dialog is attached to the host activity before the presenter is created.
        dialog.attach(getActivity());
        loadBackButtonImage();
        // Must follow getCacheKey, because the mix-room branches test the courseId and lessonId
        // fields.
        initPresenter();
    }

    private String getCacheKey() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49107, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Returns an empty key without touching the id fields, so both stay 0.
        if (getActivity() == null || getActivity().getIntent() == null) {
            return "";
        }
        final Intent intent = getActivity().getIntent();
        courseId = intent.getLongExtra("courseId", 0);
        lessonId = intent.getLongExtra("lessonId", 0);
        // Missing extras become 0, so a bare intent yields "0_0".
        return courseId + "_" + lessonId;
    }

    /**
     * 设置按钮
     */
    private void loadBackButtonImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49108, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // 皮肤
        if (ChangeSkinUtil.isSkinTypeOne()) {
            String skinDir = ChangeSkinUtil.getPreSkinDir();
            final PreSkin.DownloadPage skin = ChangeSkinUtil.getPreSkin().downloadPage;
            if (!TextUtils.isEmpty(skinDir) && !skin.isEmpty()) {

                // Builds each image path as directory, slash, image name and ".png". For example,
                // a leftBgImg of "back" reads "<skinDir>/back.png".
                final Bitmap bgMapp = ChangeSkinUtil.decodeBitmap(skinDir + "/" + skin.leftBgImg + ".png");
                final BitmapDrawable bgDrawabel = new BitmapDrawable(getActivity().getResources(), bgMapp);

                final Bitmap bgPressdMapp = ChangeSkinUtil.decodeBitmap(skinDir + "/" + skin.leftBgPressedImg + ".png");
                final BitmapDrawable bgPressdDrawabel = new BitmapDrawable(getActivity().getResources(), bgPressdMapp);

                // The pressed drawable goes in the first slot and the normal drawable in the last,
                // with the two middle states left null.
                ChangeSkinUtil.setViewStateDrawables(backButton, bgPressdDrawabel, null, null, bgDrawabel);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 49109, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            final View decorView = activity.getWindow().getDecorView();
            // post delays the measurement until the decor view's queued work runs, so getWidth
            // reports a laid-out size rather than 0.
            decorView.post(() -> saveScreenSize(decorView));
        }
    }

    private void saveScreenSize(final View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 49118, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        final FragmentActivity activity = getActivity();
        // Skips the work if the fragment has been detached or the activity is closing by the time
        // the posted task runs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Both keys are reset to 0 first, so a value saved by an earlier screen does not survive
        // when this one is not cached.
        CpuThreadConfig.put(CacheScreenSizePreference.KEY_SCREEN_SIZE_WIDTH, 0);
        CpuThreadConfig.put(CacheScreenSizePreference.KEY_SCREEN_SIZE_HEIGHT, 0);
        final int rootWidth = rootView.getWidth();
        final int screenWidth = ScreenUtil.getDisplayMetrics().widthPixels;

        // The size is cached only when the root view is more than 150 px wider than the reported
        // display width. For example, root 2400 against display 2200 differs by 200 and is cached,
        // while 2300 against 2200 differs by 100 and both keys stay 0.
        if (rootWidth - screenWidth > 150) {
            ScreenUtil.cacheScreenSize(rootWidth, rootView.getHeight());
            CpuThreadConfig.put(CacheScreenSizePreference.KEY_SCREEN_SIZE_WIDTH, rootWidth);
            CpuThreadConfig.put(CacheScreenSizePreference.KEY_SCREEN_SIZE_HEIGHT, rootView.getHeight());
        }
    }

    /**
     * Branches are checked in order: the offline-cache switch, a playback intent, a mix room, then
     * the default live presenter. Inside either mix branch, the guard switch selects V3, else the
     * ResourceInstaller check selects V2, else the plain mix presenter is used.
     */
    private void initPresenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getActivity() == null || getActivity().getIntent() == null) {
            return;
        }

        // 初始化 Presenter
        final Intent intent = getActivity().getIntent();
        // 如果【混合下载】功能开启
        if (OfflineCacheHolder.Companion.getInstance().isEnabled()) {
            EnterRoomStatistics.track("融合下载：DownLoadFragment 初始化 MixDownloadPresenter");
            RoomEnterArgs args = RoomEnterArgs.fromIntent(intent);
            args.setActivity(getBaseActivity());
            if (GuardDownloadSwitch.isEnabled()) {
                presenter = new MixDownloadPresenterV3(args, container);
            } else if (ResourceInstaller.isEnabledFor(courseId, lessonId, ConfigGate.ModeType.classStep)) {
                presenter = new MixDownloadPresenterV2(args, container);
            } else {
                presenter = new MixDownloadPresenter(args, container);
            }
            // Every branch except playback stores its lesson id for restore.
            saveRestoreLessonId(args.lessonId);
        } else if (RoomDownIntent.isPlaybackIntent(intent)) { // 如果是课件录播
            PlaybackParams args = PlaybackParams.fromIntent(intent);
            args.setActivity(getBaseActivity());
            presenter = new DownLoadPlayBackPresenter(args, container);
        } else  if(RoomData.isMixRoom(intent.getLongExtra("courseId", 0), intent.getLongExtra("lessonId", 0))){
            //混合下载模块
            EnterRoomStatistics.track("融合下载：DownLoadFragment 初始化 MixDownloadPresenter");
            // Builds the same arguments and makes the same presenter choice as the offline-cache
            // branch, but is reached only when that switch is off and the intent's ids form a mix
            // room.
            RoomEnterArgs args = RoomEnterArgs.fromIntent(intent);
            args.setActivity(getBaseActivity());
            if (GuardDownloadSwitch.isEnabled()) {
                presenter = new MixDownloadPresenterV3(args, container);
            } else if (ResourceInstaller.isEnabledFor(courseId, lessonId, ConfigGate.ModeType.classStep)) {
                presenter = new MixDownloadPresenterV2(args, container);
            } else {
                presenter = new MixDownloadPresenter(args, container);
            }
            saveRestoreLessonId(args.lessonId);
        }else {
            final LiveRoomEntryParams entryParams = LiveRoomEntryParams.fromIntent(intent);
            // The live presenter gets its target activity from the IXiaoZuClazzService looked up
            // at this moment.
            entryParams.targetActivity = ServiceManager.getInstance().getService(IXiaoZuClazzService.class).getXiaoZuClazz();
            entryParams.setActivity(getBaseActivity());
            presenter = new DownLoadPresenter(entryParams, container);
            saveRestoreLessonId(entryParams.lessonId);
        }
    }

    private void saveRestoreLessonId(long lessonId) {
        if (PatchProxy.proxy(new Object[]{new Long(lessonId)}, this, changeQuickRedirect, false, 49111, new Class[]{long.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored under a fixed key, so each call overwrites the previous lesson id.
        CpuThreadConfig.put("KEY_RESTORE_LESSON_ID", lessonId);
    }

    /**
     * 显示 退出窗口
     */
    public void showExitDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49112, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sets the title, no second text, and the exit and cancel button labels.
        dialog.setTexts("正在下载课件，是否要退出", null,
                "退出", "取消");
        // The request params are captured once and used by both the shown event and the exit
        // handler below.
        RoomDownIntent downIntent = presenter.getRequestParams();
        // A shown event is tracked every time the dialog opens, not only the first time.
        trackDownloadEvent(LiveStatEvents.coursewareDownloadBackDialogShown, downIntent);
        dialog.setListener(new DialogClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirmClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49121, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                getPresenter("下载弹窗：点击取消");
            }

            @Override
            public void onCancelClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49120, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                DownLoadFragment.getPresenter("下载弹窗：点击退出");
                LastPcContent.recordExit(downIntent.courseId, downIntent.lessonId, 5, "下载页点击返回键退出");
                trackDownloadEvent(LiveStatEvents.coursewareDownloadBackDialogExit, downIntent);
                
                // Mix rooms report through AdxAdExchangeStatus and other rooms through
                // RoomStatEvent, both with the same event constant name and ids.
                if (RoomData.isMixRoom(downIntent.courseId, downIntent.lessonId)) {
                    AdxAdExchangeStatus.report(AdxAdExchangeStatus.EXIT_DOWNLOAD_PAGE, downIntent.courseId, downIntent.lessonId);
                } else {
                    RoomStatEvent.report(RoomStatEvent.EXIT_DOWNLOAD_PAGE, downIntent.courseId, downIntent.lessonId);
                }
                // The log is flushed before finish is called.
                LiveLogger.flush();
                if (getActivity() != null) {
                    getActivity().finish();
                }
                ContainerTimeRecord.exitTime = System.currentTimeMillis();
                ServiceManager.getInstance().getService(IMvpLiveProcess.class).setProcessing(false);
            }
        });
        dialog.show();
    }

    /**
     * 课件下载埋点
     */
    private void trackDownloadEvent(LiveEvent event, RoomDownIntent downIntent) {
        if (PatchProxy.proxy(new Object[]{event, downIntent}, this, changeQuickRedirect, false, 49113, new Class[]{LiveEvent.class, RoomDownIntent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The playback flag comes from the presenter type, not from the intent.
        boolean isPlayback = presenter instanceof DownLoadPlayBackPresenter;
        final StepInfo stepInfo = StepInfoCache.getInstance().getValue(downIntent.courseId, downIntent.lessonId);
        // The mix-room flag is false when no step info is cached for these ids.
        int  modeType = ViewModeResolver.INSTANCE.resolveMode(isPlayback,stepInfo != null && stepInfo.isMixRoom());

        // An empty trace id is sent when no step info is cached.
        String traceId = "";
        if (stepInfo != null) {
            traceId = stepInfo.getTraceId();
        }
        // download_type is "1" for a landscape request and "0" otherwise.
        EventTracker2.track(event,
                new String[]{"courseID", downIntent.courseId + "",
                        "lessonID", downIntent.lessonId + "",
                        "whether_playback", String.valueOf(modeType),
                        "traceID", traceId, "download_type", downIntent.landscape ? String.valueOf(1) : String.valueOf(0)});
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49114, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Writes a debug log only.
        getPresenter("onDestroy...");
        // The dialog is dismissed and dropped, so a later dismissDialog does nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The host activity calls this on every network change.
     */
    public void onHide() {

    }

    /**
     * 【日志记录】
     */
    public static final Logger logger = new Logger("ERLog_down_fragment", true);

    /**
     * Writes msg as a debug log under the "DownLoad_M" tag and returns nothing.
     */
    public static void getPresenter(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 49115, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.d("DownLoad_M", msg);
    }

    /**
     * Same tag as getPresenter, at error level.
     */
    public static void logError(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 49116, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("DownLoad_M", msg);
    }

    /**
     * The host activity calls this from releasePlayer. The null check covers calls after onDestroy
     * has cleared the dialog.
     */
    public void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49117, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
