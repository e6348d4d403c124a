/*
 * Supplies the mixed-mode bottom control bar: createBarComponent builds a ControlBarService whose
 * answers are read from the room's cached TeachingInitroom, and it lazily creates one
 * SeekBarController and one SpeedControlBarExt held in fields. The service's attachToGroup adds a
 * RecordSeekWidget, attaches the seek controller, shows or hides a speed bar and routes speed
 * changes to the registered PlayerComponent, while createBarView decides whether a
 * RecordLiveTimeManager is made. onBarReady and onDestroy act on that same seek controller, so
 * they do nothing until createBarComponent has run. Most methods first ask PatchProxy whether a
 * hot patch replaces them and, if so, return the patched result instead of running their body.
 */
package com.dradenor.yike.mvp.mix.service.controlbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.service.controlbar.SpeedControlBarExt.Companion.SpeedListener;
import com.dradenor.yike.mvp.plugin.bar.BarBottomHelper;
import com.dradenor.yike.mvp.plugin.bar.LiveControlBar;
import com.dradenor.yike.mvp.plugin.bar.service.AbsControlBarComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarService;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.dradenor.yike.mvp.record.interact.InteractCloser;
import com.dradenor.yike.mvp.record.service.controlbar.RecordLiveTimeManager;
import com.dradenor.yike.mvp.record.service.controlbar.SeekBarController;
import com.dradenor.yike.mvp.record.widget.RecordSeekWidget;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public class MixControlBarComponentServiceImpl extends AbsControlBarComponentServiceImpl {
    /**
     * Static hook consulted by each PatchProxy.proxy call in this class; while it holds no patch
     * the method bodies below run normally.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 音速控制
     */
    private SpeedControlBarExt speedController;

    /**
     * 录播控制
     */

    private SeekBarController recordController;

    /**
     * Only forwards to the base class; this class adds no state of its own until
     * createBarComponent runs.
     */
    public MixControlBarComponentServiceImpl(ComponentHost componentHost, MvpVideoPlayerPresenter videoPlayerPresenter, ViewGroup container, UserStatusManager userStatusManager, long roomId, long lessonId, boolean micOnline) {
        super(componentHost, videoPlayerPresenter, container, userStatusManager, roomId, lessonId, micOnline);
    }

    /**
     * 初始化底部控制条
     */

    @Override
    public ControlBarService createBarComponent(Context context) {
        // When a patch handles this method, its result is returned and none of the lazy creation
        // below happens.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 41371,
                new Class[]{Context.class}, ControlBarService.class);
        if (result.isSupported) {
            return (ControlBarService) result.result;
        }
        // Both controllers are created at most once per instance, so a second createBarComponent
        // call reuses them and the new service shares them with the first.
        if (recordController == null) {
            recordController = new SeekBarController(roomId, lessonId);
        }
        if (speedController == null) {
            speedController = new SpeedControlBarExt();
        }
        // The anonymous service keeps this reference, so if the cache later holds a different
        // object its methods still read this one. A null value is not checked here: every read
        // below sits in a try block and falls back to its default.
        final TeachingInitroom initroom = InitRoomCache.getInstance().getValue(roomId, lessonId);

        boolean inspireOn = false;
        try {
            // Both values must equal 1; for example inspire 1 with inspireType 0 gives false, and
            // a null anywhere in the chain throws and leaves false.
            inspireOn = initroom.studentTplConf.selfDomain.showSwitch.inspire == 1 && initroom.studentTplConf.selfDomain.inspireType == 1;
        } catch (Exception e) {

        }
        // Copied into a final local so the anonymous class can capture it; isVisible returns this
        // fixed value for the service's whole life.
        final boolean inspire = inspireOn;

        return new ControlBarService() {
            @Override
            public boolean isVisible() {
                return inspire;
            }

            @Override
            public boolean isSpeakerAllowed() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41378,
                        new Class[0], boolean.class);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                }
                try{
                    // Reads claritySwitchV2; a missing claritySwitchV2 or any exception in the
                    // chain gives false.
                    if(initroom.studentTplConf.styleConfigDTO.claritySwitchV2 != null){
                        return StyleConfigDTO.isSwitchOn(initroom.studentTplConf.styleConfigDTO.claritySwitchV2.showSwitch_v2);
                    }
                }catch (Exception e){

                }
                return false;
            }

            @Override
            public boolean isDefaultHidden() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41379,
                        new Class[0], boolean.class);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                }
                try {
                    // isliveConf.type 0 means hidden by default, while createBarView treats type 1
                    // as live; any other value or a failed read gives false.
                    return initroom.studentTplConf.styleConfigDTO.isliveConf.type == 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }

            @Override
            public void attachToGroup(ViewGroup container) {
                if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 41380,
                        new Class[]{ViewGroup.class}, void.class).isSupported) {
                    return;
                }
                // SeekBar
                FrameLayout centerLayout = container.findViewById(R.id.cl_live_bottom_center_layout);
                // The seek widget takes full width (MATCH_PARENT) and wraps its height
                // (WRAP_CONTENT), centred vertically.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;

                // Each attachToGroup call adds a new RecordSeekWidget to the centre layout.
                centerLayout.addView(new RecordSeekWidget(container.getContext()), layoutParams);

                recordController.attach(container);

                boolean isShowSpeedSwitch = false;
                boolean vertical = false;
                // If initroom or speedSwitch is null, the exception leaves both flags false, so
                // the speed bar is hidden and the bottom bar id is used. An exception from
                // isBigReadBook still keeps isShowSpeedSwitch, which was already assigned.
                try {
                    isShowSpeedSwitch = StyleConfigDTO.isSwitchOn(initroom.studentTplConf.styleConfigDTO.speedSwitch.showSwitch);
                    vertical = BigReaderStateUtil.INSTANCE.isBigReadBook(roomId, lessonId);
                } catch (Exception e) {

                }
                // A big-reader book uses the right-side speed bar, otherwise the bottom one; only
                // the chosen view changes visibility, and a layout lacking it is skipped.
                View speedBarView = container.findViewById(vertical ? R.id.cl_live_right_speed_bar : R.id.cl_live_bottom_speed_bar);
                if (speedBarView != null) {
                    speedBarView.setVisibility(isShowSpeedSwitch ? View.VISIBLE : View.GONE);
                }
                if (speedController != null) {
                    // The controller gets the same big-reader flag through setLandscape, so its
                    // layout matches the speed bar chosen above.
                    speedController.setLandscape(vertical);
                    speedController.setContainer(container);
                    speedController.setSpeedListener(new SpeedListener() {
                        @Override
                        public void onSpeedChanged(float speed) {
                            if (PatchProxy.proxy(new Object[]{new Float(speed)}, this, changeQuickRedirect, false, 41388,
                                    new Class[]{float.class}, void.class).isSupported) {
                                return;
                            }
                            // The player is looked up on every change rather than cached, so one
                            // registered after attach is still reached; with none registered only
                            // the event below is tracked.
                            PlayerComponent playerComponent = ServiceLocator.getInstance().getService(PlayerComponent.class);
                            if (playerComponent != null) {
                                playerComponent.setSpeed(speed);
                            }
                            // Tracked even when no player took the speed; for example roomId 12,
                            // lessonId 34 and speed 1.5 send courseID "12", lessonID "34" and
                            // playback_speed "1.5".
                            EventTracker2.track(LiveStatEvents.liveMaskSpeed, new String[]{"courseID", "" + roomId, "lessonID", "" + lessonId, "playback_speed", "" + speed});
                        }
                    });
                }
                // Starts true, so the image stays visible when the config read throws before a
                // decision is made.
                boolean notPlayVideo = true;
                //后台关闭播放开关时，是否显示直播的图片
                View youtubeImgView = container.findViewById(R.id.cl_youtube_img);
                if (youtubeImgView != null) {
                    try {
                        StyleConfigDTO.PlaybackPlayInvisible playbackPlayInvisible = initroom.studentTplConf.styleConfigDTO.playbackPlayInvisible;
                        // playbackPlayInvisible.type 1 gives false and the image is GONE; a null
                        // config or any other type keeps true, and then isLiveDisabled alone
                        // decides: true shows the image, false hides it.
                        notPlayVideo = !(playbackPlayInvisible != null && playbackPlayInvisible.type == 1);
                        if (notPlayVideo) {
                            notPlayVideo = BigReaderStateUtil.INSTANCE.isLiveDisabled(roomId, lessonId);
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                    youtubeImgView.setVisibility(notPlayVideo ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public BarBottomHelper createBarView(LiveControlBar parent) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 41381,
                        new Class[]{LiveControlBar.class}, BarBottomHelper.class);
                if (patchResult.isSupported) {
                    return (BarBottomHelper) patchResult.result;
                }
                // All default to false, so a failed read of isliveConf still yields a timer with
                // showLiveBar false.
                boolean typeIsLive = false;
                boolean showLiveBar = false;
                boolean vodUsesLiveTimer = false;
                try {
                    typeIsLive = initroom.studentTplConf.styleConfigDTO.isliveConf.type == 1;
                    if (typeIsLive) {
                        // Sync is only checked when type is 1; if this call throws, typeIsLive
                        // stays true with showLiveBar false, and no timer is made.
                        showLiveBar = BigReaderStateUtil.INSTANCE.isTeacherStreamSynced(roomId, lessonId);
                    }
                    vodUsesLiveTimer = BigReaderStateUtil.INSTANCE.isVodUsesLiveTimer(roomId, lessonId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // no timer when the live type is not synced with the teacher stream, or when the live timer is used
                final boolean noTimer = vodUsesLiveTimer || (typeIsLive && !showLiveBar);
                return noTimer ? null : new RecordLiveTimeManager(context, parent.getChatHintView(), showLiveBar, roomId, lessonId);
            }

            @Override
            public boolean isOnlyTeacherSpeakEnabled() {
                return false;
            }

            @Override
            public boolean isEnabledOnFullScreen() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41382,
                        new Class[0], boolean.class);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                }
                try{
                    // Reads fastMode.showSwitch; unlike most checks here, a failed read returns
                    // true.
                    return StyleConfigDTO.isSwitchOn(initroom.studentTplConf.styleConfigDTO.fastMode.showSwitch);
                }catch (Exception e){

                }
                return true;
            }

            @Override
            public boolean isPortraitSupported() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41383,
                        new Class[0], boolean.class);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                }
                try{
                    // Reads fullScreenConfig.showSwitch and returns true when the read fails.
                    return StyleConfigDTO.isSwitchOn(initroom.studentTplConf.styleConfigDTO.fullScreenConfig.showSwitch);
                }catch (Exception e){

                }
                return true;
            }

            @Override
            public boolean isLandscapeSupported() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41384,
                        new Class[0], boolean.class);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                }
                try{
                    // Reads helpCenter.showSwitch and returns true when the read fails.
                    return StyleConfigDTO.isSwitchOn(initroom.studentTplConf.styleConfigDTO.helpCenter.showSwitch);
                }catch (Exception e){

                }
                return true;
            }

            @Override
            public boolean isTransparent() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41385,
                        new Class[0], boolean.class);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                }
                try{
                    // Two separate try blocks: if liveMarkEntry is missing its exception is
                    // swallowed and liveMarkEntryLive is still checked; either switch on is
                    // enough.
                    if(StyleConfigDTO.isSwitchOn(initroom.studentTplConf.styleConfigDTO.liveMarkEntry.showSwitch)){
                        return true;
                    }
                }catch (Exception e){

                }

                try{
                    if(StyleConfigDTO.isSwitchOn(initroom.studentTplConf.styleConfigDTO.liveMarkEntryLive.showSwitch)){
                        return true;
                    }
                }catch (Exception e){

                }
                return false;
            }

            @Override
            public boolean needsOverlay() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41386,
                        new Class[0], boolean.class);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                }
                try{
                    // Reads liveMarkList.showSwitch, false when the read fails.
                    return StyleConfigDTO.isSwitchOn(initroom.studentTplConf.styleConfigDTO.liveMarkList.showSwitch);
                }catch (Exception e){

                }
                return false;
            }

            @Override
            public boolean isAutoHide() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41387,
                        new Class[0], boolean.class);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                }
                try{
                    // Reads showTeacherChat.showSwitch, false when the read fails.
                    return StyleConfigDTO.isSwitchOn(initroom.studentTplConf.styleConfigDTO.showTeacherChat.showSwitch);
                }catch (Exception e){

                }
                return false;
            }

            @Override
            public int getLayoutId() {
                return R.layout.cl_mvp_include_live_bottom_content_mix;
            }
        };
    }

    @Override
    public boolean isRefreshEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41372, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reads the cache on each call, unlike the service's captured initroom, so it reflects the
        // current entry; a null entry returns false before the try.
        TeachingInitroom courseInfoEntity = InitRoomCache.getInstance().getValue(roomId, lessonId);
        if (courseInfoEntity == null) {
            return false;
        }
        try {
            // Only statusloop 1 enables refresh; a null styleConfigDTO or refreshBtnFuns throws
            // and returns false.
            return courseInfoEntity.studentTplConf.styleConfigDTO.refreshBtnFuns.statusloop == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setStatus2(boolean isLive, String replayUrl) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLive ? (byte) 1 : (byte) 0), replayUrl}, this, changeQuickRedirect, false,
                41373, new Class[]{boolean.class, String.class}, void.class).isSupported) {
            return;
        }
        // The base class handles the status first; afterwards the bar is re-initialised only when
        // controlBarVisible is set and the status is live. initControlBar clears the flag, so
        // repeated live statuses do not repeat it until the flag is set again.
        super.setStatus2(isLive, replayUrl);
        if (controlBarVisible && isLive) {
            initControlBar();
        }
    }

    @Override
    public void forceEndInteraction(String interactId) {
        if (PatchProxy.proxy(new Object[]{interactId}, this, changeQuickRedirect, false, 41374, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        super.forceEndInteraction(interactId);
        // After the base ends the given interaction, closeAll runs with null whatever interactId
        // was passed.
        InteractCloser.closeAll(null);
    }

    public void initControlBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41375, new Class[0], void.class).isSupported) {
            return;
        }
        // The Expandable is forced shown only while it is animating and left alone otherwise;
        // controlBarVisible is cleared either way.
        Expandable expandable = ServiceLocator.getInstance().getService(Expandable.class);
        if (null != expandable && expandable.isAnimating()) {
            expandable.setShown(true);
        }
        controlBarVisible = false;
    }

    @Override
    public void onBarReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41376, new Class[0], void.class).isSupported) {
            return;
        }
        // recordController exists only after createBarComponent, so before that this does nothing.
        if (recordController != null) {
            recordController.toggleSeekViewVisibility();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 41377,
                new Class[]{LifecycleOwner.class}, void.class).isSupported) {
            return;
        }
        // Base cleanup runs first, then the seek controller is released; a controller never
        // created is skipped.
        super.onDestroy(owner);
        if (recordController != null) {
            recordController.release();
        }
    }

}
