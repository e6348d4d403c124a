/*
 * Runs the pre-class AI companion flow before entering the live classroom. onCreate reads courseId
 * and lessonId from the intent and loads the AI config and resources from the preloading cache.
 * Flags computed once in initSwitches decide which of three steps appear, always in the order
 * ice-break, target, gimme five, each shown as a fragment in R.id.container. pageType tracks the
 * current step and doNext advances it. When data is missing, no step is enabled or the last step
 * ends, intoClassRoom2 hands off to the room dispatcher and finishes. One PlaybackController and
 * the shared AssetAudioPlayer are stopped on each step change, back press and stop, and released
 * on destroy.
 */
package com.dradenor.yike.mvp.plugin.aibanxue;


import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.baidu.homework.livecommon.baseroom.enterroom.report.EnterRoomReporter;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.RoomStatistics;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.StatisticsEvent;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.baseroom.util.JumpTracker;
import com.baidu.homework.livecommon.baseroom.util.JumpStep;
import com.baidu.homework.livecommon.choose.ChooseGrade;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.screenadapt.ResourceAdapter;
import com.baidu.homework.livecommon.screenadapt.feature.ActivityFeatures;
import com.baidu.homework.livecommon.util.WindowUtil;
import com.baidu.homework.livecommon.windowadapt.WindowManagerAdapter;
import com.baidu.homework.page.PageAnnotation;
import com.dradenor.voice.v1.evaluate.PlaybackController;
import com.dradenor.yike.mvp.EntryLiveProcessActivity;
import com.dradenor.yike.mvp.animation2.AiBxConstants;
import com.dradenor.yike.mvp.animation2.AssetAudioPlayer;
import com.dradenor.yike.mvp.animation2.EventCodes;
import com.dradenor.yike.mvp.dispatch.MixRoomPageDispatcher;
import com.dradenor.yike.mvp.plugin.aibanxue.view.AiBxGimmeFiveFragment;
import com.dradenor.yike.mvp.plugin.aibanxue.view.AiBxIntroduceFragment;
import com.dradenor.yike.mvp.plugin.aibanxue.view.AiBxTargetFragment;
import com.dradenor.yike.mvp.resourcedown.live.LiveRoomEntryParams;

import java.io.Serializable;
import java.util.Objects;
import java.util.Set;

/**
 * 课前AI伴学页面 Activity
 */
@PageAnnotation(page = "aiBxIntroduce")
public class AiBxPreActivity extends EntryLiveProcessActivity implements ActivityFeatures {

    private static final String TAG = "AiBxPreActivity";

    // 页面类型
    private int pageType = 0;

    PlaybackController audioPlayer;
    FragmentManager fragmentManager;
    public long courseId, lessonId;
    public LiveRoomEntryParams roomParams;
    public TeachingPreloading.AIAccompany.AIResource aiResource;
    public TeachingPreloading.AIAccompany.ConfigData configData;
    private boolean iceBreakSwitch = false;
    private boolean targetSwitch = false;
    private boolean gimmeFiveSwitch = false;
    private boolean pageHidden = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state keeps the FragmentManager from re-creating old
        // fragments, since initView adds a fresh starting fragment to the same container.
        if (savedInstanceState != null) {
            // 不恢复已保存的Fragment状态
            savedInstanceState.remove("android:support:fragments");
        }

        super.onCreate(savedInstanceState);
        // Without extras the activity finishes before roomParams is set, so the roomParams null
        // checks in the exit, restart and stop reporting skip their reports.
        if (getIntent().getExtras() == null) {
            AiBxConstants.logger.e(TAG, "进教室数据异常：Intent extras is null, cannot get courseId or lessonId");
            finish();
            return;
        }
        courseId = getIntent().getExtras().getLong("courseId");
        lessonId = getIntent().getExtras().getLong("lessonId");
        roomParams = LiveRoomEntryParams.fromIntent(getIntent());
        roomParams.setActivity(this);
        // 从预加载缓存获取数据 来控制AI伴学流程相关功能
        TeachingPreloading preLoading = PreloadingCache.getInstance().getValue(courseId, lessonId);
        // 从预加载数据中获取AI伴学配置数据与素材信息
        if (preLoading == null || preLoading.AIAccompany == null) {
            AiBxConstants.logger.e(TAG, "Preloading data or AIAccompany is null for courseId: " + courseId + ", lessonId: " + lessonId);
            // With no preloaded AI data the flow is skipped entirely. Note that intoClassRoom2
            // still needs the "preload" intent extra.
            intoClassRoom2();
        } else {
            configData = preLoading.AIAccompany.config.parseData();
            aiResource = preLoading.AIAccompany.resource;
            // A config that parses to null or a missing resource also skips the flow. The return
            // stops the switch, window and view setup from running.
            if (configData == null || aiResource == null) {
                intoClassRoom2();
                return;
            }
            // The order matters: initView picks the first fragment from the switches and uses
            // fragmentManager, so both must be ready before it runs.
            initSwitches();
            fragmentManager = getSupportFragmentManager();
            audioPlayer = new PlaybackController(LiveContext.getContext());
            initWindow();
            initView();
            EventTracker2.track(EventTracker2.pageEvent, "courseID", "" + roomParams.courseId);
            EventTracker2.track(EventTracker2.pageEvent, "lessonID", "" + roomParams.lessonId);
            EventTracker2.track(EventTracker2.pageEvent, "grade_zj", "" + ChooseGrade.getGrade());
            String subjectId = "";
            // subjectId stays an empty string when there is no init-room cache entry or it has no
            // courseInfo.
            if (InitRoomCache.getInstance().getValue(courseId, lessonId) != null && InitRoomCache.getInstance().getValue(courseId, lessonId).courseInfo != null) {
                subjectId = "" + InitRoomCache.getInstance().getValue(courseId, lessonId).courseInfo.subjectId;
            }
            EventTracker2.track(EventTracker2.pageEvent, "subID", subjectId);
            EventTracker2.track(EventTracker2.pageEvent, "student_uid", "" + LiveContext.getUser().getUid());
            AiBxConstants.logger.i(TAG, "开始进入课前Ai伴学页面");
        }
    }

    /**
     * Each step is enabled only when its config has valid == 1 and the id is absent from the
     * cached set: the ice-break checks courseId and the target checks lessonId.
     */
    private void initSwitches() {
        Set<String> iceBreak = AiBxPreferenceCache.getIceBreak();
        Set<String> rewardTarget = AiBxPreferenceCache.getRewardTarget();
        // 破冰页开关 0=关闭，1=开启
        iceBreakSwitch = configData.pre.iceBreak.valid == 1 && !iceBreak.contains("" + roomParams.courseId);
        // 目标页开关 0=关闭，1=开启
        targetSwitch = configData.pre.rewardTarget.valid == 1 && !rewardTarget.contains("" + roomParams.lessonId);
        // Gimme five depends on targetSwitch. For example, with gimmeFive.valid == 1 but the
        // lessonId already in the reward-target set, both flags are false.
        gimmeFiveSwitch = configData.pre.gimmeFive.valid == 1 && targetSwitch;
    }

    /**
     * Keeps the screen on, goes fullscreen with layout past the screen bounds, hides the
     * navigation keys and locks the page to landscape.
     */
    private void initWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 隐藏顶部状态栏(全屏)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // 隐藏虚拟按键(全屏)
        WindowUtil.hideSystemUI(getWindow().getDecorView());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void initView() {
        setContentViewWithTitle(R.layout.yk_activity_ai_bx_pre_lesson, true);
        // Shows the first enabled step and records it in pageType so doNext knows where the flow
        // stands. If nothing is enabled, it goes straight to the classroom.
        if (iceBreakSwitch) {
            // step1 进入破冰页面
            pageType = 0;
            fragmentManager.beginTransaction().add(R.id.container, new AiBxIntroduceFragment()).commitAllowingStateLoss();
        } else if (targetSwitch) {
            // step2 进入目标页面
            pageType = 1;
            fragmentManager.beginTransaction().add(R.id.container, new AiBxTargetFragment()).commitAllowingStateLoss();
        } else if (gimmeFiveSwitch) {
            // step3 进入击掌页面
            pageType = 2;
            fragmentManager.beginTransaction().add(R.id.container, new AiBxGimmeFiveFragment()).commitAllowingStateLoss();
        } else {
            // 没有流程
            AiBxConstants.logger.i(TAG, "没有课前AI伴学流程");
            intoClassRoom2();
        }
        AiBxConstants.logger.i(TAG, "initView pageType = " + pageType);
    }

    @Override
    public WindowManager getWindowManager() {
        // Every caller of getWindowManager gets the adapter-wrapped manager rather than the
        // platform one.
        return WindowManagerAdapter.adapt(super.getWindowManager());
    }


    @Override
    public void onBackPressed() {
        // Back and the left title button both stop the voice audio and the asset sound effects,
        // then report an exit.
        super.onBackPressed();
        stopAudio();
        stopSoundEffects();
        reportExitStatistics();
    }

    @Override
    public void onLiveLeftButtonClicked(View view) {
        super.onLiveLeftButtonClicked(view);
        stopAudio();
        stopSoundEffects();
        reportExitStatistics();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
        AiBxConstants.logger.i(TAG, "结束课前Ai伴学页面");
    }

    private void reportExitStatistics() {
        if (roomParams != null) {
            // The code 5 with this label is always reported. The exit event then goes to
            // StatisticsEvent for mix rooms and to RoomStatEvent otherwise.
            RoomStatistics.report(roomParams.courseId, roomParams.lessonId, 5, "破冰返回键");
            if (RoomData.isMixRoom(roomParams.courseId, roomParams.lessonId)) {
                StatisticsEvent.report(StatisticsEvent.exitEvent, roomParams.courseId,roomParams.lessonId);
            } else {
                RoomStatEvent.report(RoomStatEvent.exitRoomEvent, roomParams.courseId, roomParams.lessonId);
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (roomParams != null) {
            // Reports code 3 on restart. onStop reports the same code together with whether the
            // activity is finishing.
            EnterRoomReporter.report(roomParams.courseId, roomParams.lessonId, 3);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (roomParams != null) {
            EnterRoomReporter.report(roomParams.courseId, roomParams.lessonId, 3, isFinishing());
        }
        stopAudio();
        stopSoundEffects();
    }

    /**
     * 进入下一步
     */
    public void doNext() {
        // Audio is stopped first so the previous step's sound does not play over the next
        // fragment.
        AiBxConstants.logger.i(TAG, "doNext pageType = " + pageType + "targetSwitch = "
                + targetSwitch + "gimmeFiveSwitch =" + gimmeFiveSwitch);
        // 结束前需要停止正在播放的音频
        stopAudio();
        stopSoundEffects();
        // A step moves forward only when the next step is enabled: 0 to 1 needs targetSwitch, and
        // 1 to 2 needs gimmeFiveSwitch. Any other case for pageType 0, 1 or 2 ends the flow. For
        // example, at pageType 0 with targetSwitch false, the user enters the classroom.
        if (pageType == 0 && targetSwitch) {
            pageType = 1;
            switchFragment(new AiBxTargetFragment());
        } else if (pageType == 1 && gimmeFiveSwitch) {
            pageType = 2;
            switchFragment(new AiBxGimmeFiveFragment());
        } else if (pageType == 0 || pageType == 1 || pageType == 2) {
            // 结束流程进入教室
            intoClassRoom2();
        }
    }

    /**
     * Ends the flow by tracking the AI_BX_END jump step, dispatching to the room page and
     * finishing this activity. Every exit path from the flow, including the early ones in
     * onCreate, goes through here.
     */
    public void intoClassRoom2() {
        AiBxConstants.logger.i(TAG, "intoClassRoom()");
        JumpTracker.track(this.lessonId, JumpStep.AI_BX_END);
        MixRoomPageDispatcher dispatcher = MixRoomPageDispatcher.getInstance();
        Serializable preload = getIntent().getSerializableExtra("preload");
        // A missing "preload" extra throws NullPointerException here, before dispatch and finish.
        // When present, it must be a RoomDownInfoList for the cast to succeed.
        Objects.requireNonNull(preload);
        dispatcher.dispatchByStepType(this, this.courseId, this.lessonId, (RoomDownInfoList) preload,
                getIntent().getStringExtra("from"));
        finish();
    }

    /**
     * 播放指定路径的音频
     */
    public void playAudio(String playUrl, PlaybackController.ProgressListener listener) {
        // A null or empty URL is ignored without touching the listener or the current playback.
        if (playUrl == null || playUrl.isEmpty()) {
            return;
        }
        try {
            // The listener is set before playback starts so it receives this URL's progress.
            // Failures are only logged, so callers get no error signal.
            audioPlayer.setProgressListener(listener);
            audioPlayer.playUrl(playUrl);
        } catch (IllegalStateException e) {
            AiBxConstants.logger.e("AiBxPreActivity", "播放音频失败，IllegalStateException: " + e.getMessage());
        } catch (Exception e) {
            AiBxConstants.logger.e("AiBxPreActivity", "播放音频失败，Exception: " + e.getMessage());
        }
    }

    /**
     * 播放assets下的音频
     */
    public void playAssetsAudio(String assetsFileName) {
        // Plays through the shared AssetAudioPlayer singleton, the same one stopSoundEffects and
        // release act on. The Kotlin callbacks must return Unit.INSTANCE.
        com.dradenor.yike.mvp.animation2.AssetAudioPlayer.INSTANCE.playAssetSafe(this,
                assetsFileName,
                () -> {
                    AiBxConstants.logger.i("AiBxPreActivity",
                            "课前流程 音效播放成功 assetsFileName:" + assetsFileName);
                    return kotlin.Unit.INSTANCE;

                },
                (Exception e) -> {
                    AiBxConstants.logger.e("AiBxPreActivity",
                            "课前流程 音效播放失败 assetsFileName:" + "+" + assetsFileName + " e=" + e);
                    return kotlin.Unit.INSTANCE;
                });
    }

    public void stopAudio() {
        audioPlayer.stopPlayback();
    }

    public void stopSoundEffects() {
        com.dradenor.yike.mvp.animation2.AssetAudioPlayer.INSTANCE.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the page hidden so the next onResume can tell a return from background apart from
        // the first display.
        pageHidden = true;
        AiBxConstants.logger.i(TAG, "页面不可见 当前pageType = " + pageType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the page skips the step that was interrupted: an end event is tracked and
        // doNext moves on. The event type is pageType + 1, so the ice-break reports 1, and action
        // is 5.
        if (pageHidden) {
            // 页面从不可见恢复可见时，自动进入下一步
            AiBxConstants.logger.i(TAG, "页面从不可见到可见自动下一步 当前pageType = " + pageType);
            EventTracker2.track(EventCodes.breakIceEndEvent, new String[]{"type", "" + (pageType + 1), "action", "5"});
            doNext();
        }
        // Cleared on every resume. Because it starts false, the first resume after onCreate never
        // advances the flow.
        pageHidden = false;
    }

    private void switchFragment(LiveBaseFragment targetFragment) {
        // replace removes the current step's fragment from the container. commitAllowingStateLoss
        // lets the switch commit even when it happens after state is saved.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, targetFragment);
        transaction.commitAllowingStateLoss();
    }

    private void release() {
        // Release errors are printed and swallowed so onDestroy still completes. The asset player
        // is released even when audioPlayer was never created.
        try {
            if (audioPlayer != null) {
                audioPlayer.release();
            }
            AssetAudioPlayer.INSTANCE.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前设备是否为定制设备，需要进行UI适配
     *
     * @return 是否为定制设备
     */
    @Override
    public boolean isSpecialDevice() {
        return AiBxDeviceType.INSTANCE.isSpecialDevice(AppContextHolder.getContext());
    }

    /**
     * 获取画布尺寸（dp），根据设备类型返回不同尺寸
     *
     * @return 画布尺寸（dp）
     */
    @Override
    public int getCanvasSizeDp() {
        // Uses the same device check as isSpecialDevice, so the two methods agree on the device
        // type.
        if (AiBxDeviceType.INSTANCE.isSpecialDevice(AppContextHolder.getContext())) {
            // 定制设备使用的画布尺寸
            return 621;
        } else {
            // 其他设备使用的画布尺寸
            return 360;
        }
    }

    /**
     * 获取适配后的Resources
     *
     * @return 适配后的Resources对象
     */
    @Override
    public Resources getResources() {
        // Every resource lookup in this activity goes through ResourceAdapter, which receives this
        // activity as its ActivityFeatures.
        return ResourceAdapter.adapt(super.getResources(), this);
    }
}
