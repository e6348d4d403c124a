/*
 * Registers the live room's component services into a shared service locator, choosing which ones
 * to build from offline state, room type and mode, per-room switches and the cached init-room
 * data. installComponents is the entry point: it takes the containers from the scaffold, registers
 * services in a fixed order, and calls helper installers for the control bar, the imp ad, the sell
 * countdown and the lonely countdown. The order matters because installSellCountdown and
 * installLonelyCountdown look up ImpAdService and PangtingCountDownService in the same registry
 * and skip themselves when those are present. Every method except the constructor first offers the
 * call to PatchProxy.proxy and returns early when it reports the call as supported.
 */
package com.dradenor.yike.mvp.plugin.installer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.model.switchvalue.ImpAdConfig;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder;
import com.baidu.homework.livecommon.sellcountdown.SellCountDownPlugin;
import com.baidu.homework.livecommon.unviewcountdown.CountDownLonelyPlugin;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.KeyValueStore;
import com.dradenor.yike.mvp.commoninteract.service.CommonInteractComponentServiceImpl;
import com.dradenor.yike.mvp.container.util.ContainerLog;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.h5.service.FePluginComponentServiceImpl;
import com.dradenor.yike.mvp.message.recover.InteractStatusSaver;
import com.dradenor.yike.mvp.plugin.ad.ADComponentService;
import com.dradenor.yike.mvp.plugin.ad.ADPlugin;
import com.dradenor.yike.mvp.plugin.adcountdown.AdCountdownServiceImpl;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.classnote.ClassNoteCallback;
import com.dradenor.yike.mvp.plugin.classnote.ClassNoteComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.LiveCollectiveSpeakComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.RecordCollectiveSpeakComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.flowerrecord.FlowerRecordComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.groupappearance.sevice.GroupAppearanceComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.imp.ImpAdService;
import com.dradenor.yike.mvp.plugin.imp.ImpAdServiceImpl;
import com.dradenor.yike.mvp.plugin.interactresult.InteractResultServiceImpl;
import com.dradenor.yike.mvp.plugin.net.service.NetCheckerComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.oralquestion.service.OralComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.pangtingtips.PtTipsServiceImpl;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;
import com.dradenor.yike.mvp.plugin.plugin.exitroom.service.ExitLiveRoomComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.plugin.lessonrecommend.service.LessonRecommendComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.plugin.livetest.service.LiveTestComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.plugin.livetest.service.LiveTestService;
import com.dradenor.yike.mvp.plugin.plugin.logout.service.ForceLogoutComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.plugin.logout.service.LogoutComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.plugin.pkshare.service.PKShareComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.plugin.ranking.service.RankingComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.UserInfo;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.service.XQSinglePraiseComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.ppt.capture.service.CaptureComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.ppt.capture.service.ContainerCaptureComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.ptcountdown.PangtingCountDownService;
import com.dradenor.yike.mvp.plugin.ptcountdown.PangtingCountDownServiceImpl;
import com.dradenor.yike.mvp.plugin.sellbubble.SellBubbleComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.switchlecture.SwitchLectureComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.voicedanmu.VoiceDanmuComponentServiceImpl;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;
import com.dradenor.yike.mvp.redbag.service.RedBagComponentServiceImpl;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

/**
 * Uses context, scaffold, videoPresenter, userStatusManager, mvpData, roomId and lessonId from
 * LivingRoomComponentBase, since none of them are declared here.
 */
public class ComponentInstaller extends LivingRoomComponentBase {
    /**
     * Shared static hook passed to each PatchProxy.proxy call in this class; when a call is
     * reported as supported, its result stands in for the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by initContainer and used only as the parent handed to the control bar.
     */
    protected ViewGroup pluginContainer;
    /**
     * Every register() call and every getComponent check in this class goes through this locator
     * instance, so later installers can see what earlier ones registered.
     */
    protected ComponentServices.ComponentHost componentRegistry = ComponentServices.ServiceLocator.getInstance();

    /**
     * The base class must be built before initContainer runs, because initContainer reads the
     * context that the base class holds.
     */
    public ComponentInstaller(ViewGroup viewGroup, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, UserStatusManager userStatusManager, MvpData mvpData, long j, long j2) {
        super(viewGroup, mvpVideoPlayerPresenter, userStatusManager, mvpData, j, j2);
        initContainer();
    }

    private void initContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45020, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Casting context to Activity throws when the room was built with a non-Activity context;
        // a layout without this id leaves pluginContainer null.
        this.pluginContainer = (ViewGroup) ((Activity) this.context).findViewById(R.id.mpv_vg_plugin_container);
    }

    public void installComponents() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45021, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewGroup viewGroup = this.scaffold.topContainer;
        ViewGroup viewGroup2 = this.scaffold.bottomContainer;
        // Only a missing top container stops installation, and it does so before any service is
        // registered; a null bottom container is still passed to the front-end plugin service.
        if (viewGroup == null) {
            return;
        }
        // The Activity comes from the top container's context and is used for the
        // android.R.id.content lookups that several services use as their root.
        Activity activity = (Activity) viewGroup.getContext();
        new DebugDataComponentServiceImpl(this.componentRegistry, this.roomId, this.lessonId).register();
        new LogoutComponentServiceImpl(this.componentRegistry, this.roomId, this.lessonId).register();
        new ForceLogoutComponentServiceImpl(this.componentRegistry, this.roomId, this.lessonId).register();
        // The network checker is skipped both when offline and in SSR rooms, because both
        // conditions must hold for it to be registered.
        if (!OfflineCacheHolder.Manager.getInstance().isOffline() && isNotSsrRoom()) {
            new NetCheckerComponentServiceImpl(this.componentRegistry, this.videoPresenter, this.scaffold.floatContainer, isFullRoomType(), this.roomId, this.lessonId, this.userStatusManager).register();
        }
        new ExitLiveRoomComponentServiceImpl(this.componentRegistry, this.roomId, this.lessonId).register();
        new XQSinglePraiseComponentServiceImpl(this.componentRegistry, viewGroup, this.roomId, this.lessonId, this.mvpData.isNewInteractResult, this.mvpData.isNewLabelResult).register();
        new InteractResultServiceImpl(this.componentRegistry, this.roomId, this.lessonId, this.mvpData.isNewInteractResult, this.mvpData.isNewLabelResult).register();
        new FePluginComponentServiceImpl(this.componentRegistry, viewGroup, viewGroup2, this.userStatusManager, this.roomId, this.lessonId).register();
        new CommonInteractComponentServiceImpl(this.componentRegistry, this.userStatusManager, this.roomId, this.lessonId).register();
        new RankingComponentServiceImpl(this.componentRegistry, (ViewGroup) activity.findViewById(android.R.id.content), this.roomId, this.lessonId).register();
        new RedBagComponentServiceImpl(this.componentRegistry, (ViewGroup) activity.findViewById(android.R.id.content), this.userStatusManager, this.roomId, this.lessonId).register();
        new OralComponentServiceImpl(this.componentRegistry, this.roomId, this.lessonId).register();
        new FlowerRecordComponentServiceImpl(this.componentRegistry, this.videoPresenter).register();
        // A mix room starts as true and then follows the interactSpeech showType switch; a null
        // anywhere along that chain throws and is caught, so the value stays true. For example, a
        // mix room whose showType is off gets the live collective speaking, and a non-mix room
        // always gets it.
        boolean isMixRoom = RoomData.isMixRoom(this.roomId, this.lessonId);
        if (isMixRoom) {
            try {
                isMixRoom = StyleConfigDTO.isSwitchOn(InitRoomCache.getInstance().getValue_2(this.roomId, this.lessonId).studentTplConf.styleConfigDTO.interactSpeech.showType);
            } catch (Exception unused) {
                // a mix room without a style config keeps the recorded collective speaking
            }
        }
        if (isMixRoom) {
            new RecordCollectiveSpeakComponentServiceImpl(this.componentRegistry, this.videoPresenter, this.userStatusManager, this.mvpData, this.roomId, this.lessonId).register();
        } else {
            new LiveCollectiveSpeakComponentServiceImpl(this.componentRegistry, this.videoPresenter, this.userStatusManager, this.mvpData, this.roomId, this.lessonId).register();
        }
        if (!OfflineCacheHolder.Manager.getInstance().isOffline()) {
            new GroupAppearanceComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), this.videoPresenter, this.userStatusManager, viewGroup, this.roomId, this.lessonId).register();
        }
        // This check calls RoomData.isMixRoom again instead of reusing isMixRoom, so a mix room
        // whose speech switch is off still gets the container capture.
        if (ContainerLog.isContainerRoom(this.roomId, this.lessonId) || RoomData.isMixRoom(this.roomId, this.lessonId)) {
            new ContainerCaptureComponentServiceImpl(this.componentRegistry, this.videoPresenter, viewGroup, this.userStatusManager, this.roomId, this.lessonId).register();
        } else {
            new CaptureComponentServiceImpl(this.componentRegistry, this.videoPresenter, viewGroup, this.userStatusManager, this.roomId, this.lessonId).register();
        }
        installControlBar();
        // getOwnUserInfo is called three times here; if it returns null, the call throws and every
        // service after this line is left unregistered.
        new PKShareComponentServiceImpl(this.componentRegistry, (ViewGroup) activity.findViewById(android.R.id.content), new UserInfo(this.userStatusManager.getOwnUserInfo().uid, this.userStatusManager.getOwnUserInfo().nickName, this.userStatusManager.getOwnUserInfo().avatar), this.roomId, this.lessonId).register();
        // installImpAd must run before the two countdown installers, because each of them returns
        // early once an ImpAdService is in the registry.
        installImpAd(viewGroup);
        installSellCountdown(viewGroup);
        // Runs after installSellCountdown, so a registered PangtingCountDownService also keeps the
        // lonely countdown out.
        installLonelyCountdown();
        if (!OfflineCacheHolder.Manager.getInstance().isOffline()) {
            new PtTipsServiceImpl(this.componentRegistry).register();
        }
        // When the mode is not 1, lesson recommendation is registered. When the mode is 1, the
        // sell bubble is registered only if the recommend switch is 1; otherwise neither service
        // is registered.
        if (RoomData.getCurrentRoomMode(this.roomId, this.lessonId) != 1) {
            new LessonRecommendComponentServiceImpl(this.componentRegistry, viewGroup, this.roomId, this.lessonId).register();
        } else if (isRecommendSwitchOn()) {
            new SellBubbleComponentServiceImpl(this.componentRegistry, (ViewGroup) activity.findViewById(android.R.id.content), viewGroup, this.roomId, this.lessonId).register();
        }
        new SwitchLectureComponentServiceImpl(this.componentRegistry, this.roomId, this.lessonId).register();
        // The callback ties test events to the room: a submit clears the saved interact id,
        // changes in test page visibility go to the video presenter, and a test app moving to the
        // background stops the live stream.
        new LiveTestComponentServiceImpl(this.componentRegistry, ((LiveBaseActivity) this.context).getH5PluginController(), (ViewGroup) activity.findViewById(android.R.id.content), viewGroup, this.roomId, this.lessonId, PluginType.MATH_LIVE).setCallback(new LiveTestService.LiveTestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSubmit() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45031, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Clears the id held by InteractStatusSaver once the student submits the test.
                InteractStatusSaver.resetSavedId();
            }

            @Override
            public void notiTesting(boolean z) {
                // A null presenter makes this a no-op after the proxy check.
                if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45032, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || ComponentInstaller.this.videoPresenter == null) {
                    return;
                }
                ComponentInstaller.this.videoPresenter.onTestPageChange(z);
            }

            @Override
            public void onTestAppBackGround() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45033, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ComponentInstaller.this.videoPresenter.stopLive();
            }
        }).register();
        if (!OfflineCacheHolder.Manager.getInstance().isOffline()) {
            new VoiceDanmuComponentServiceImpl(this.componentRegistry, this.videoPresenter, viewGroup, this.roomId, this.lessonId).register();
        }
        // The class note reuses the test page signal for its visibility and stops the live stream
        // when it is shown; both handlers do nothing when there is no presenter.
        new ClassNoteComponentServiceImpl(this.componentRegistry, this.videoPresenter, viewGroup, this.roomId, this.lessonId, new ClassNoteCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onVisibilityChanged(boolean z) {
                if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45034, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || ComponentInstaller.this.videoPresenter == null) {
                    return;
                }
                ComponentInstaller.this.videoPresenter.onTestPageChange(z);
            }

            @Override
            public void onShow() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45035, new Class[0], Void.TYPE).isSupported || ComponentInstaller.this.videoPresenter == null) {
                    return;
                }
                ComponentInstaller.this.videoPresenter.stopLive();
            }
        }).register();
        // hasAdMaterial only proves that the chain down to both URLs can be read; the checks below
        // still reject empty URLs and URLs that have reached the show limit.
        if (hasAdMaterial()) {
            TeachingInitroom value_2 = InitRoomCache.getInstance().getValue_2(this.roomId, this.lessonId);
            String str = value_2.appConfig.adMaterial.preClass.url;
            String str2 = value_2.appConfig.adMaterial.postClass.url;
            // Both URLs must be non-empty and each stored size must be strictly below
            // ADPlugin.MAX_SHOW_COUNT. For example, with a limit of 3, stored sizes of 2 and 3
            // skip the ad because 3 < 3 fails.
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2) && KeyValueStore.getSize(str) < ADPlugin.MAX_SHOW_COUNT && KeyValueStore.getSize(str2) < ADPlugin.MAX_SHOW_COUNT) {
                // The ad goes into the float layout of whichever RoomLayoutApi is registered, and
                // it is skipped when none is registered.
                RoomLayoutApi roomLayoutApi = ComponentServices.ServiceLocator.getInstance().getComponent(RoomLayoutApi.class);
                if (roomLayoutApi != null) {
                    new ADComponentService(this.componentRegistry, roomLayoutApi.getFloatLayout(), this.userStatusManager, this.roomId, this.lessonId).register();
                }
            }
        }
    }

    /**
     * Passes a flag to the control bar that is true only when coursewareDisasterUserSwitch is 1
     * and coursewareDisasterFlag is not 1. For example, switch 1 with flag 0 gives true, switch 1
     * with flag 1 gives false, and switch 0 gives false.
     */
    public void installControlBar() {
        boolean z = false;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45022, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.mvpData.preLoadData.coursewareDisasterUserSwitch == 1 && this.mvpData.preLoadData.coursewareDisasterFlag != 1) {
            z = true;
        }
        ControlBarComponentServiceImpl controlBarComponentServiceImpl = new ControlBarComponentServiceImpl(this.componentRegistry, this.videoPresenter, this.pluginContainer, this.userStatusManager, this.roomId, this.lessonId, z);
        controlBarComponentServiceImpl.register();
    }

    /**
     * Returns true even when the URLs are null or empty; the emptiness checks happen in
     * installComponents.
     */
    public boolean hasAdMaterial() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45023, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // reading the URLs throws when any part of the ad material is missing
        try {
            TeachingInitroom value_2 = InitRoomCache.getInstance().getValue_2(this.roomId, this.lessonId);
            String str = value_2.appConfig.adMaterial.preClass.url;
            String str2 = value_2.appConfig.adMaterial.postClass.url;
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Any room type that isHalfType rejects counts as full. The long room type is narrowed to int
     * before the check, and the result is used only by the network checker.
     */
    public boolean isFullRoomType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45024, new Class[0], Boolean.TYPE);
        return !result.isSupported ? !RoomData.isHalfType((int) RoomData.getRoomType(this.roomId, this.lessonId)) : ((Boolean) result.result).booleanValue();
    }

    /**
     * Returns the negation of RoomData.isSsrType, so it is true for every room that is not SSR.
     */
    public boolean isNotSsrRoom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45025, new Class[0], Boolean.TYPE);
        return !result.isSupported ? !RoomData.isSsrType(this.roomId, this.lessonId) : ((Boolean) result.result).booleanValue();
    }

    /**
     * Runs only when neither the imp ad nor the pangting countdown is registered. The time left is
     * duration minus used time: duration 600 with used 600 leaves 0, so it logs and skips, while
     * used 200 leaves 400 and builds the ad countdown. A duration of 0 or less is treated as not
     * configured.
     */
    private void installLonelyCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45026, new Class[0], Void.TYPE).isSupported || this.componentRegistry.getComponent(ImpAdService.class) != null || this.componentRegistry.getComponent(PangtingCountDownService.class) != null) {
            return;
        }
        try {
            TeachingInitroom value_2 = InitRoomCache.getInstance().getValue_2(this.roomId, this.lessonId);
            long j = value_2.appConfig.pangtingConfig.duration;
            long j2 = value_2.studentInfo.curcalcDuration;
            if (j <= 0) {
                CountDownLonelyPlugin.logger.e("init", "未配置旁听");
            } else if (j - j2 <= 0) {
                CountDownLonelyPlugin.logger.e("init", "没有旁听时长了, duration: " + j + ", usedTime: " + j2);
            } else {
                CountDownLonelyPlugin.logger.e("init", "初始化旁听倒计时，duration: " + j + ", usedTime: " + j2);
                new AdCountdownServiceImpl(this.componentRegistry, this.lessonId, this.roomId, this.mvpData.liveRoomId, this.mvpData.liveStage, this.mvpData.roomMode, j, j2, this.userStatusManager, this.videoPresenter, ((LiveBaseActivity) this.context).getH5PluginController());
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Registers the imp ad from the IMPADSWITCH config, but only when that config has code 1,
     * carries data, and has non-empty url and requestUrl.
     */
    private void installImpAd(ViewGroup viewGroup) {
        if (PatchProxy.proxy(new Object[]{viewGroup}, this, changeQuickRedirect, false, 45027, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        // The anonymous TypeToken subclass keeps ImpAdConfig as the target type, so the switch
        // data comes back typed as ImpAdConfig and can be cast below.
        ClassRoomData.ResponseWrapper switchValue = ClassSwitchHelper.getSwitchConfig(this.roomId, this.lessonId, SwitchKey.IMPADSWITCH, new TypeToken<ImpAdConfig>() {
        }.getType());
        if (switchValue == null || switchValue.code != 1 || switchValue.data == null) {
            return;
        }
        ImpAdConfig impAdConfig = (ImpAdConfig) switchValue.data;
        try {
            // Any missing piece of the init-room data (pangtingConfig, studentInfo, the course's
            // subjectId) throws here and is swallowed, so the imp ad is left out.
            TeachingInitroom value_2 = InitRoomCache.getInstance().getValue_2(this.roomId, this.lessonId);
            long j = value_2.appConfig.pangtingConfig.duration;
            long j2 = value_2.studentInfo.curcalcDuration;
            // Unlike the two countdown installers, this does no remaining-time check; the duration
            // and used time are passed through as read.
            if (isImpAdConfigValid(impAdConfig)) {
                // A null room info or a missing courseInfo throws here, and the catch below drops
                // the imp ad.
                new ImpAdServiceImpl(this.componentRegistry, this.lessonId, this.roomId, this.mvpData.liveRoomId, this.mvpData.liveStage, this.mvpData.roomMode, RoomData.getCurrentRoominfo(this.roomId, this.lessonId, this.mvpData.liveRoomId).teacherUid, value_2.courseInfo.subjectId, impAdConfig.url, impAdConfig.requestUrl, j, j2, viewGroup, this.userStatusManager, this.videoPresenter, ((LiveBaseActivity) this.context).getH5PluginController()).register();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Both url and requestUrl must be non-empty; the caller has already checked that the config
     * itself is not null.
     */
    private boolean isImpAdConfigValid(ImpAdConfig impAdConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{impAdConfig}, this, changeQuickRedirect, false, 45028, new Class[]{ImpAdConfig.class}, Boolean.TYPE);
        return !result.isSupported ? (TextUtils.isEmpty(impAdConfig.url) || TextUtils.isEmpty(impAdConfig.requestUrl)) ? false : true : ((Boolean) result.result).booleanValue();
    }

    /**
     * Skipped when an imp ad is already registered or when the MARKETCOUNTDOWNTOAST switch is
     * anything but 1.
     */
    private void installSellCountdown(ViewGroup viewGroup) {
        if (PatchProxy.proxy(new Object[]{viewGroup}, this, changeQuickRedirect, false, 45029, new Class[]{ViewGroup.class}, Void.TYPE).isSupported || this.componentRegistry.getComponent(ImpAdService.class) != null) {
            return;
        }
        if (ClassSwitchHelper.getSwitchValue(this.roomId, this.lessonId, SwitchKey.MARKETCOUNTDOWNTOAST) != 1) {
            return;
        }
        try {
            TeachingInitroom value_2 = InitRoomCache.getInstance().getValue_2(this.roomId, this.lessonId);
            long j = value_2.appConfig.pangtingConfig.duration;
            long j2 = value_2.studentInfo.curcalcDuration;
            String str = value_2.appConfig.pangtingConfig.payorderUrl;
            // Uses the same time-left rule as the lonely countdown: the countdown is registered
            // only when the duration is positive and greater than the used time, and it receives
            // the pay order URL as read, which may be null.
            if (j <= 0) {
                SellCountDownPlugin.logger.e("init", "未配置旁听");
            } else if (j - j2 <= 0) {
                SellCountDownPlugin.logger.e("init", "没有旁听时长了, duration: " + j + ", usedTime: " + j2);
            } else {
                SellCountDownPlugin.logger.e("init", "初始化旁听倒计时，duration: " + j + ", usedTime: " + j2);
                new PangtingCountDownServiceImpl(this.componentRegistry, this.lessonId, this.roomId, this.mvpData.liveRoomId, this.mvpData.liveStage, j, j2, str, viewGroup, this.userStatusManager, this.videoPresenter, ((LiveBaseActivity) this.context).getH5PluginController()).register();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Only the value 1 counts as on; any other value, including an unset one, turns the
     * recommendation off.
     */
    private boolean isRecommendSwitchOn() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45030, new Class[0], Boolean.TYPE);
        return !result.isSupported ? ClassSwitchHelper.getSwitchValue(this.roomId, this.lessonId, SwitchKey.RECOMMENDSWITCH) == 1 : ((Boolean) result.result).booleanValue();
    }
}
