/*
 * Plays the teacher's stream for a mixed room through MvpVideoPlayerPresenter, stores the
 * SurfaceViews the presenter produces, hands them to SurfaceCallback renderers registered by
 * index, and drives switching of the stream's definition. The constructor reads the teacher's
 * stream id, parses the player padding and definition list from the preloading cache, then
 * registers a VideoEventListener whose callbacks start or restart playback and react to
 * definition-switch events. loadSource sets definitionSwitching, and the switch-end and matching
 * play-fail callbacks clear it. onDestroy clears both maps and removes the listener under
 * presenterKey.
 */
package com.dradenor.yike.mvp.plugin.teacher;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.LastPcContent;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.syronix.player.callback.MultiSurfaceCallback;
import com.syronix.player.callback.SingleSurfaceCallback;
import com.syronix.player.config.PlayerPadding;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService;
import com.dradenor.yike.mvp.mix.service.InteractService;
import com.dradenor.yike.mvp.mix.service.definition.info.VideoDefinition;
import com.dradenor.yike.mvp.mix.service.surface.SurfaceCallback;
import com.dradenor.yike.mvp.mix.service.surface.SurfaceService;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.net.service.NetCheckerService;
import com.dradenor.yike.mvp.service.definition.DefinitionTipService;
import com.dradenor.yike.mvp.util.PlayerConfig2;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;
import com.dradenor.yike.mvp.video.VideoSignal;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

import java.util.HashMap;

/**
 * Implements SurfaceService, so callers can register renderers with setSurfaceCallback, read views
 * with getSurfaceView, and resume, hide, reset or change the definition of the teacher stream
 * through loadSource.
 */
public class MixTeacherStreamService extends AbsComponentService implements SurfaceService {
    /**
     * Passed to the PatchProxy.proxy guard at the top of each guarded method. When the guard
     * reports isSupported, the method returns at once, or returns the proxied result, without
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Logger logger = new Logger("teacherStream", true);

    protected MvpVideoPlayerPresenter videoPresenter;
    /**
     * Negated hash of the runtime class name. registerPlayerListener adds the listener under this
     * key and onDestroy removes it with the same key. Because getClass() gives the runtime class,
     * a subclass gets its own key.
     */
    private final int presenterKey = -getClass().getName().hashCode();
    /**
     * Parsed from the room's transparentJson. Its multiView flag chooses between the two-surface
     * and single-surface paths in startPlayback, startStreamPlayback and getSurfaceView. It is
     * read without a null check, so loadStreamConfig must have set it before any playback or view
     * lookup.
     */
    private PlayerPadding playerConfig;
    protected UserStatusManager userStatusManager;
    private UserStatusManager.TeacherInfo teacherInfo;
    /**
     * Copied from the teacher info once, in the constructor. Listener callbacks compare incoming
     * stream ids against it through isCurrentStream or TextUtils.equals.
     */
    private String streamId;

    private VideoEventListener playerListener;
    /**
     * Keys 1 and 2 hold the two views of a multi-view stream and key 3 holds the single view.
     * Because getSurfaceView reads key 3 whenever multiView is false, the key-3 view is returned
     * for any index in that mode.
     */
    private HashMap<Integer,SurfaceView> surfaceViews = new HashMap<>(2);
    /**
     * Holds one renderer per caller-chosen index, set by setSurfaceCallback. In multi-view mode
     * refreshRenderer notifies only the renderers at 1 and 2. In single view every registered
     * renderer receives the same view.
     */
    private HashMap<Integer,SurfaceCallback> renderers = new HashMap<>(2);

    /**
     * Available definitions plus the current one. It stays null when the cached mixRoomVideoInfo
     * has no definition string. In that case playback uses type 0 or the untyped overload, and
     * loadSource does nothing.
     */
    private VideoDefinition definitionInfo;
    /**
     * True from a user-started switch in loadSource until onInputStreamEndSwitchDefinition, or an
     * onPlayFail for this stream, clears it. Only while it is true does the end callback refresh
     * the control bar and show the success message.
     */
    private boolean definitionSwitching = false;
    /**
     * loadSource rejects a new switch within 3000 ms of this time. The time is recorded before the
     * same-definition check, so a request for the definition already in use also restarts the 3000
     * ms window.
     */
    private long lastSwitchTime = 0; // 上一次切换清晰度的时间
    /**
     * Counts weak-network toasts already shown. netIsBadToast stops showing them once it reaches
     * 3, and nothing in this class resets it, so the limit covers the whole life of the service.
     */
    private long toastCount = 0;

    /**
     * Two-stop gradient. It is passed, together with gradientPositions, to the control bar label
     * only for an FHD definition whose icon is non-empty.
     */
    private int[] gradientColors = {
            Color.parseColor("#D4B4FF"),
            Color.parseColor("#9AD5FF")
    };
    private float[] gradientPositions = {0.0f, 1.0f};
    protected long roomId;
    protected long lessonId;

    /**
     * The order of the calls matters. teacherInfo and streamId are read before the listener is
     * registered, because the callbacks compare against streamId. loadStreamConfig sets
     * playerConfig, which all playback reads. ensureHandler runs before loadStreamConfig, whose
     * updateControlBarDefinition may post retries on handler.
     */
    public MixTeacherStreamService(ComponentHost host, UserStatusManager userStatusManager, MvpVideoPlayerPresenter videoPresenter, long roomId, long lessonId) {
        super(host);
        this.videoPresenter = videoPresenter;
        this.userStatusManager = userStatusManager;
        teacherInfo = userStatusManager.getTeacherInfo();
        streamId = teacherInfo.streamId;
        this.roomId = roomId;
        this.lessonId = lessonId;
        ensureHandler();
        loadStreamConfig();
        registerPlayerListener();
    }

    /**
     * getValueForce supplies the transparentJson for PlayerPadding.parse. A separately fetched
     * getCachedValue entry, checked for null at each level, supplies the definition string. If
     * that string is missing or empty, definitionInfo stays null and the control bar gets no
     * label.
     */
    private void loadStreamConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48224, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TeachingPreloading teachingPreloading = (TeachingPreloading) PreloadingCache.getInstance().getValueForce(roomId, lessonId);
        String serverConfig = ((TeachingPreloading) PreloadingCache.getInstance().getValueForce(roomId, lessonId)).mixRoomVideoInfo.transparentJson;
        logger.e("MixTeacherStreamService", "serverConfig = " + serverConfig);
        // The multiView value from this parse fixes the surface layout for every later playback,
        // because the config is never parsed again.
        this.playerConfig = PlayerPadding.parse(serverConfig);
        TeachingPreloading teachingPreloading2 = PreloadingCache.getInstance().getCachedValue(this.roomId, this.lessonId);
        if (teachingPreloading2 != null && teachingPreloading2.mixRoomVideoInfo != null && !TextUtils.isEmpty(teachingPreloading2.mixRoomVideoInfo.definition)) {
            // getDefinitionInfo may return null, which leaves the service with no definition
            // support, exactly as if no definition string existed.
            this.definitionInfo = VideoDefinition.getDefinitionInfo(teachingPreloading2.mixRoomVideoInfo.definition);
            if (this.definitionInfo != null) {
                // A missing default type is only logged. The control bar label is still pushed
                // with whatever currType holds, and the updater itself skips a null currType.
                if (this.definitionInfo.findDefaultType() == null) {
                    logger.e("initParam", "异常！！！！！ 默认的清晰度获取不到");
                }
                updateControlBarDefinition();
            }
        }
    }

    /**
     * Keeps the listener in playerListener and registers it under presenterKey, so onDestroy can
     * remove it. Each override calls super first. Where the event carries a stream id, the
     * override acts only for the teacher stream.
     */
    private void registerPlayerListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48225, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.videoPresenter.addVideoEventListener(this.presenterKey, this.playerListener = new VideoEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void netIsBadToast() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48245, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.netIsBadToast();
                // A weak-network toast is shown only when all of these hold: the control bar
                // service exists, a definition list exists, the bar is in interact mode, the
                // current type is neither SD nor AUTO, and fewer than 3 toasts have been shown so
                // far.
                ControlBarListener controlBarListener = ServiceLocator.getInstance().getService(ControlBarListener.class);
                if (controlBarListener == null || MixTeacherStreamService.this.definitionInfo == null) {
                    ComponentLogger.debug("MixTeacherStreamService", "ControlBarComponentService 获取失败");
                } else if (!controlBarListener.isInteractMode()) {
                    ComponentLogger.debug("MixTeacherStreamService", "清晰度按钮未展示");
                } else {
                    String currentDefinitionType = MixTeacherStreamService.this.definitionInfo.getCurrentDefinitionType();
                    if ("SD".equals(currentDefinitionType) || "AUTO".equals(currentDefinitionType)) {
                        ComponentLogger.debug("MixTeacherStreamService", "标清或自动不展示弱网提示");
                        return;
                    }
                    ComponentLogger.debug("MixTeacherStreamService", "netIsBadToast toastCount " + MixTeacherStreamService.this.toastCount);
                    // Example: the fourth weak-network event finds toastCount already at 3, so
                    // only the debug log runs and no toast appears.
                    if (MixTeacherStreamService.this.toastCount < 3) {
                        MixTeacherStreamService.this.toastCount++;

                        // The ViewBinder fills the toast layout's text view with the advice to
                        // switch definition. Any other layout settings come from the arguments
                        // passed to showCustomToast.
                        ToastUtil.showCustomToast(2131559093, 0, 17, 0, DensityUtil.dp2px(50.0f), new ToastUtil.ViewBinder() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void bindView(View view) {
                                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 48260, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                ((TextView) view.findViewById(R.id.toast_textview)).setText("网络质量较差，建议切换清晰度！");
                            }
                        });
                    }
                }
            }

            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onInputStreamStartSwitchDefinition() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48246, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onInputStreamStartSwitchDefinition();
                ComponentLogger.debug("MixTeacherStreamService", "RTMP切换清晰度增加loading");
                MixTeacherStreamService.this.showDefaultAvatar();
            }

            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onInputStreamEndSwitchDefinition() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48247, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onInputStreamEndSwitchDefinition();
                ComponentLogger.debug("MixTeacherStreamService", "切换清晰度结束definitionSwitchTag=" + MixTeacherStreamService.this.definitionSwitching);
                // Only a switch started through loadSource gets the control bar refresh and the
                // success message. Switches not started here still end with the flag cleared,
                // because the assignment below runs in every case.
                if (MixTeacherStreamService.this.definitionSwitching) {
                    MixTeacherStreamService.this.updateControlBarDefinition();
                    DefinitionTipService definitionTipService = ServiceLocator.getInstance().getService(DefinitionTipService.class);
                    if (definitionTipService != null) {
                        // The message joins currType's title and resolution. definitionInfo is
                        // non-null here, because loadSource sets definitionSwitching only after it
                        // has checked definitionInfo.
                        definitionTipService.showMessage("已成功切换至 ", MixTeacherStreamService.this.definitionInfo.currType.title + MixTeacherStreamService.this.definitionInfo.currType.getResolution());
                    }
                }
                MixTeacherStreamService.this.definitionSwitching = false;
            }

            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onInputStreamNeedSwitchDefinition() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48248, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onInputStreamNeedSwitchDefinition();
                ComponentLogger.debug("MixTeacherStreamService", "onInputStreamNeedSwitchDefinition 检测到卡顿，需要切换清晰度");
                // Runs when stalls are detected. If InitRoomCache has no entry or no
                // claritySwitchV2 config, nothing is shown. If the switch flag is on and a
                // definition list exists, the toast carries the suggested definition's name and
                // type; otherwise the tip service is called with two empty strings.
                DefinitionTipService definitionTipService = ServiceLocator.getInstance().getService(DefinitionTipService.class);
                if (definitionTipService != null) {
                    TeachingInitroom teachingInitroom = InitRoomCache.getInstance().getCachedValue(MixTeacherStreamService.this.roomId, MixTeacherStreamService.this.lessonId);
                    if (teachingInitroom != null && teachingInitroom.studentTplConf.styleConfigDTO.claritySwitchV2 != null) {
                        if (StyleConfigDTO.isSwitchOn(teachingInitroom.studentTplConf.styleConfigDTO.claritySwitchV2.showSwitch_v2) && MixTeacherStreamService.this.definitionInfo != null) {
                            definitionTipService.showToast(MixTeacherStreamService.this.definitionInfo.getToastDefinitionTypeName(), MixTeacherStreamService.this.definitionInfo.getToastDefinitionType());
                        } else {
                            definitionTipService.showToast("", "");
                        }
                    }
                }
            }

            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition zmsEngineStreamDefinition) {
                if (PatchProxy.proxy(new Object[]{zmsEngineStreamDefinition}, this, changeQuickRedirect, false, 48249, new Class[]{ZmsEngineStreamDefinition.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onInputStreamSwitchDefinitionFail(zmsEngineStreamDefinition);
                ComponentLogger.debug("MixTeacherStreamService", "onInputStreamSwitchDefinitionFail 清晰度切换失败");
                // Maps the engine definition back to a type string. If that string is non-empty
                // and a list exists, currType is set back to it and the bar label is refreshed.
                // The failure message is shown whether or not the mapping succeeded.
                String streamDefinitionToType = VideoDefinition.streamDefinitionToType(zmsEngineStreamDefinition);
                if (!streamDefinitionToType.isEmpty() && MixTeacherStreamService.this.definitionInfo != null) {
                    MixTeacherStreamService.this.definitionInfo.switchType(streamDefinitionToType);
                    MixTeacherStreamService.this.updateControlBarDefinition();
                }
                DefinitionTipService definitionTipService = ServiceLocator.getInstance().getService(DefinitionTipService.class);
                if (definitionTipService != null) {
                    definitionTipService.showMessage("清晰度切换失败，请稍后重试");
                }
            }

            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onInputStreamPackReceivePerBytes(int i, boolean z) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 48250, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onInputStreamPackReceivePerBytes(i, z);
                // When z is true, the receive rate i is logged in kb/s as a stall. When z is false
                // the callback only calls super.
                if (z) {
                    ComponentLogger.debug("MixTeacherStreamService", "拉流卡顿，回调数据接收速率：" + i + "kb/s");
                }
            }

            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onFirstFrame(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 48251, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFirstFrame(str);
                // Reports the first frame only for the teacher stream and only while the presenter
                // is set. The course and lesson ids for the report are read from the presenter,
                // not from roomId or lessonId.
                if (TextUtils.equals(MixTeacherStreamService.this.streamId, str) && MixTeacherStreamService.this.videoPresenter != null) {
                    LastPcContent.report(MixTeacherStreamService.this.videoPresenter.getCourseId(), MixTeacherStreamService.this.videoPresenter.getLessonId(), 1, "融合老师头像拉流");
                }
            }

            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onInitSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48252, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onInitSuccess();
                ComponentLogger.debug("MixTeacherStreamService", "onInitSuccess");
                // Playback starts only when normalizeFlag of liveStatus equals 1.
                // onRestoreStudentState and loadSource use the same gate.
                if (VideoSignal.FlagConverter.normalizeFlag(MixTeacherStreamService.this.userStatusManager.liveStatus) == 1) {

                    MixTeacherStreamService mixTeacherStreamService = MixTeacherStreamService.this;
                    mixTeacherStreamService.startPlayback(mixTeacherStreamService.streamId);
                }
            }

            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onRemoteUserPublish(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 48253, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onRemoteUserPublish(str);
                // reset restarts playback of streamId, so a republish of the teacher stream
                // rebuilds the surfaces and notifies the renderers again.
                if (TextUtils.equals(MixTeacherStreamService.this.streamId, str)) {
                    MixTeacherStreamService.this.reset();
                }
            }

            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onRestoreStudentState() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48254, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onRestoreStudentState();
                if (VideoSignal.FlagConverter.normalizeFlag(MixTeacherStreamService.this.userStatusManager.liveStatus) == 1) {

                    MixTeacherStreamService mixTeacherStreamService = MixTeacherStreamService.this;
                    mixTeacherStreamService.startPlayback(mixTeacherStreamService.streamId);
                }
            }

            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onLcsStateChanged(String str, int i) {
                if (PatchProxy.proxy(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 48255, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onLcsStateChanged(str, i);
                // Releases the stream first and then starts it again. startPlayback checks the id
                // once more, so a mismatch stops it there.
                if (MixTeacherStreamService.this.isCurrentStream(str)) {
                    MixTeacherStreamService.this.videoPresenter.releaseStream(str);
                    MixTeacherStreamService.this.startPlayback(str);
                }
            }

            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onPlaySuccess(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 48256, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPlaySuccess(str);
                if (MixTeacherStreamService.this.isCurrentStream(str)) {
                    ComponentLogger.debug("MixTeacherStreamService", "课件-拉流成功 : " + str);
                }
            }

            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onPlayFail(int i, String str) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 48257, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPlayFail(i, str);
                // A failure while a user-started switch is in progress ends the switch state and
                // stops the network checker. Failures at any other time are only logged.
                if (MixTeacherStreamService.this.isCurrentStream(str)) {
                    ComponentLogger.debug("MixTeacherStreamService", "课件-拉流失败 : " + str + " , code: " + i);
                    if (MixTeacherStreamService.this.definitionSwitching) {
                        MixTeacherStreamService.this.definitionSwitching = false;

                        NetCheckerService netCheckerService = MixTeacherStreamService.this.host.getService(NetCheckerService.class);
                        if (netCheckerService != null) {
                            netCheckerService.stopCheck();
                        } else {
                            ComponentLogger.debug("MixTeacherStreamService", "网络监测服务未初始化，无法显示弹窗");
                        }
                    }
                }
            }

            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onRoomConnectStateChange(int i) {
                if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 48258, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onRoomConnectStateChange(i);
                ComponentLogger.debug("MixTeacherStreamService", "课件-RoomConnectStateChange : " + i);
            }

            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onTeacherCamerStatChange(boolean z) {

                if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 48259, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onTeacherCamerStatChange(z);
                ComponentLogger.debug("MixTeacherStreamService", "课件-TeacherCameraState : " + z);
            }
        });
    }

    /**
     * Asynchronous form of playback, used when PlayerConfig2.isPlayerAsync is true. The presenter
     * hands over surfaces through callbacks instead of return values, and the callbacks fill
     * surfaceViews the same way as the synchronous branch of startPlayback. The definition type
     * falls back to 0 when no list exists.
     */
    public void startStreamPlayback() {
        int type;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48226, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        VideoDefinition videoDefinition = this.definitionInfo;
        if (videoDefinition != null) {
            type = videoDefinition.getTypeForStream();
        } else {
            type = 0;
        }
        if (this.playerConfig.multiView) {
            this.videoPresenter.playMultiStreamAsync(this.teacherInfo.streamId, "", this.playerConfig, type, new MultiSurfaceCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.syronix.player.callback.MultiSurfaceCallback
                public void onSurfacesCreated(SurfaceView[] surfaceViewArr) {
                    if (PatchProxy.proxy(new Object[]{surfaceViewArr}, this, changeQuickRedirect, false, 48263, new Class[]{SurfaceView[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (surfaceViewArr == null) {
                        return;
                    }
                    // Array element 1 is stored under key 1 and element 0 under key 2. A null
                    // array, or a length other than 2, is ignored, so previously stored views stay
                    // in place.
                    if (surfaceViewArr.length == 2) {
                        MixTeacherStreamService.this.surfaceViews.put(1, surfaceViewArr[1]);
                        MixTeacherStreamService.this.surfaceViews.put(2, surfaceViewArr[0]);
                        MixTeacherStreamService.this.refreshRenderer(1);
                        MixTeacherStreamService.this.refreshRenderer(2);
                    }
                }
            });
        } else {
            this.videoPresenter.playStreamAsync(this.streamId, "", type, true, new SingleSurfaceCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.syronix.player.callback.SingleSurfaceCallback
                public void onSurfaceCreated(SurfaceView surfaceView) {
                    if (PatchProxy.proxy(new Object[]{surfaceView}, this, changeQuickRedirect, false, 48264, new Class[]{SurfaceView.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The single view always goes to key 3 and is pushed to every registered
                    // renderer, whatever index each renderer was registered under.
                    MixTeacherStreamService.this.surfaceViews.put(3, surfaceView);
                    for (SurfaceCallback surfaceCallback : MixTeacherStreamService.this.renderers.values()) {
                        surfaceCallback.onSurfaceReady(surfaceView);
                    }
                }
            });
        }
    }

    /**
     * Entry point for every playback restart: resume, reset and several listener callbacks. It
     * ignores ids other than streamId. It then delegates to startStreamPlayback when the player is
     * asynchronous; otherwise it calls the blocking presenter methods and stores the views they
     * return.
     */
    public void startPlayback(String str) {
        SurfaceView[] views;
        int type;
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 48227, new Class[]{String.class}, Void.TYPE).isSupported || !isCurrentStream(str)) {
            return;
        }
        if (PlayerConfig2.isPlayerAsync(AppContextHolder.getContext())) {
            startStreamPlayback();
            return;
        }
        if (this.playerConfig.multiView) {
            // Without a definition list, the multi-stream call uses the overload without a type
            // argument instead of passing 0.
            if (this.definitionInfo != null) {
                views = this.videoPresenter.playMultiStream(this.teacherInfo.streamId, "", this.playerConfig, this.definitionInfo.getTypeForStream());
            } else {
                views = this.videoPresenter.playMultiStream(this.teacherInfo.streamId, "", this.playerConfig);
            }
            // A null result leaves surfaceViews and renderers untouched, so renderers keep any
            // views from an earlier start.
            if (views == null) {
                return;
            }
            if (views.length == 2) {
                this.surfaceViews.put(1, views[1]);
                this.surfaceViews.put(2, views[0]);
                refreshRenderer(1);
                refreshRenderer(2);
            }
            return;
        }
        if (this.definitionInfo != null) {
            type = this.definitionInfo.getTypeForStream();
        } else {
            type = 0;
        }
        // Type 0 is used when no definition list exists. The returned view replaces key 3 and is
        // pushed to every renderer, as in the asynchronous single-view callback.
        SurfaceView view = this.videoPresenter.playStream(this.streamId, "", type, true);
        this.surfaceViews.put(3, view);
        for (SurfaceCallback surfaceCallback : this.renderers.values()) {
            surfaceCallback.onSurfaceReady(view);
        }
    }

    @Override // com.dradenor.yike.mvp.mix.service.surface.SurfaceService
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48228, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        startPlayback(this.streamId);
    }

    @Override // com.dradenor.yike.mvp.mix.service.surface.SurfaceService
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48229, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MvpVideoPlayerPresenter mvpVideoPlayerPresenter = this.videoPresenter;
        if (mvpVideoPlayerPresenter != null) {
            mvpVideoPlayerPresenter.stopStream(this.streamId);
        }
    }

    /**
     * Pushes the stored view for index i to the renderer registered at i, if there is one. The
     * view comes through getSurfaceView, so the multiView mapping of indices is applied here too.
     */
    private void refreshRenderer(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 48230, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SurfaceCallback surfaceCallback = this.renderers.get(Integer.valueOf(i));
        if (surfaceCallback != null) {
            surfaceCallback.onSurfaceReady(getSurfaceView(i));
        }
    }

    /**
     * Uses str.equals, so str must be non-null. A null streamId simply never matches.
     */
    public boolean isCurrentStream(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 48231, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return str.equals(this.streamId);
    }

    /**
     * Registering replaces any renderer already at that index. The new renderer is not told about
     * a surface that already exists; it receives a view only on the next playback start.
     */
    @Override // com.dradenor.yike.mvp.mix.service.surface.SurfaceService
    public void setSurfaceCallback(int i, SurfaceCallback surfaceCallback) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), surfaceCallback}, this, changeQuickRedirect, false, 48232, new Class[]{Integer.TYPE, SurfaceCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        this.renderers.put(Integer.valueOf(i), surfaceCallback);
    }

    @Override // com.dradenor.yike.mvp.mix.service.surface.SurfaceService
    public SurfaceView getSurfaceView(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 48233, new Class[]{Integer.TYPE}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        } else if (this.playerConfig.multiView) {
            return this.surfaceViews.get(Integer.valueOf(i));
        } else {
            return this.surfaceViews.get(3);
        }
    }

    @Override // com.dradenor.yike.mvp.mix.service.surface.SurfaceService
    public void loadSource(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 48234, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        VideoDefinition videoDefinition = this.definitionInfo;
        if (videoDefinition != null && !TextUtils.isEmpty(str)) {
            if (VideoSignal.FlagConverter.normalizeFlag(this.userStatusManager.liveStatus) == 1) {
                long currentTimeMillis = System.currentTimeMillis();
                // Example: with lastSwitchTime at 10000, a call at 12000 gives 2000 < 3000, so it
                // is rejected with a toast and lastSwitchTime stays 10000. A call at 13000 gives
                // 3000, which passes and is recorded.
                if (currentTimeMillis - this.lastSwitchTime < 3000) {
                    logger.e("switchDefinition", "切换清晰度");
                    ToastUtil.showToast("不要切换的太快哦");
                    return;
                }
                this.lastSwitchTime = currentTimeMillis;
                if (str.equals(videoDefinition.getCurrentDefinitionType())) {
                    logger.e("switchDefinition", "相同清晰度，不切换");
                    return;
                }
                logger.e("switchDefinition", "切换清晰度新方式 definitionType = " + str);
                // currType changes first, so updateControlBarDefinition shows the new label at
                // once. The flag is set before applyDefinition, so any end or fail callback
                // triggered by the switch sees that it was started here.
                this.definitionInfo.switchType(str);
                this.definitionSwitching = true;
                applyDefinition(str);
                updateControlBarDefinition();
                return;
            }
            ToastUtil.showToast("老师授课状态下才能切换清晰度哦");
        }
    }

    /**
     * Sets the interact service's avatar listener and the cached teacher avatar view to
     * DEFAULT_VIEW. The cached view is changed only when it is a TeacherVideoAvatarView, and each
     * service is skipped independently when it is missing.
     */
    private void showDefaultAvatar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48235, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        InteractService interactService = ServiceLocator.getInstance().getService(InteractService.class);
        if (interactService != null) {
            interactService.setAvatarListener(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
        } else {
            logger.e("MixTeacherStreamService", "查询服务异常！！");
        }
        TeacherAvatarComponentService teacherAvatarComponentService = ServiceLocator.getInstance().getService(TeacherAvatarComponentService.class);
        if (teacherAvatarComponentService != null) {
            BaseVideoAvatarView cachedAvatarView = teacherAvatarComponentService.getCachedAvatarView();
            if (cachedAvatarView instanceof TeacherVideoAvatarView) {
                ((TeacherVideoAvatarView) cachedAvatarView).changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
            }
        }
    }

    /**
     * Shows the "switching" tip first, then asks the presenter to switch. SD, HD, FHD and AUTO map
     * to their engine definitions, and any other string sends NONE_STANDARD.
     */
    private void applyDefinition(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 48236, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        DefinitionTipService definitionTipService = ServiceLocator.getInstance().getService(DefinitionTipService.class);
        if (definitionTipService != null) {
            definitionTipService.showToast("清晰度切换中，请稍等...");
        }
        ZmsEngineStreamDefinition zmsEngineStreamDefinition = ZmsEngineStreamDefinition.NONE_STANDARD;
        if ("SD".equals(str)) {
            zmsEngineStreamDefinition = ZmsEngineStreamDefinition.DEFINITION_STANDARD;
        } else if ("HD".equals(str)) {
            zmsEngineStreamDefinition = ZmsEngineStreamDefinition.DEFINITION_HIGH;
        } else if ("FHD".equals(str)) {
            zmsEngineStreamDefinition = ZmsEngineStreamDefinition.DEFINITION_SUPER;
        } else if ("AUTO".equals(str)) {
            zmsEngineStreamDefinition = ZmsEngineStreamDefinition.DEFINITION_AUTO;
        }
        this.videoPresenter.switchDefinition(zmsEngineStreamDefinition);
    }

    // Shows the current definition on the control bar, retrying every 50 ms (at most 10 times) until the bar service exists.
    private class DefinitionTagUpdater {
        public static ChangeQuickRedirect changeQuickRedirect;

        DefinitionTagUpdater() {
        }

        /**
         * i is the attempt number and starts at 0 from updateControlBarDefinition. Each retry
         * passes i + 1, and the check below ends the chain.
         */
        void updateDefinitionTag(int i) {
            if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 48261, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (i >= 10) {
                return;
            }
            // With no definition list, or no current type, the label is not set and no retry is
            // scheduled. The empty state is only logged.
            if (MixTeacherStreamService.this.definitionInfo != null && MixTeacherStreamService.this.definitionInfo.currType != null) {
                ControlBarListener controlBarListener = ServiceLocator.getInstance().getService(ControlBarListener.class);
                if (controlBarListener != null) {
                    // Label choice. FHD with a non-empty icon gets its title plus the gradient.
                    // FHD without an icon, or any type with an empty resolution, gets the plain
                    // title. Every other type shows its resolution text.
                    if (MixTeacherStreamService.this.definitionInfo.currType.definitionType.equals("FHD") && MixTeacherStreamService.this.definitionInfo.currType.icon != null && !MixTeacherStreamService.this.definitionInfo.currType.icon.isEmpty()) {
                        controlBarListener.showLabels(MixTeacherStreamService.this.definitionInfo.currType.title, MixTeacherStreamService.this.gradientColors, MixTeacherStreamService.this.gradientPositions);
                    } else if (MixTeacherStreamService.this.definitionInfo.currType.getResolution().isEmpty() || MixTeacherStreamService.this.definitionInfo.currType.definitionType.equals("FHD")) {
                        controlBarListener.showLabels(MixTeacherStreamService.this.definitionInfo.currType.title, null, null);
                    } else {
                        controlBarListener.showLabels(MixTeacherStreamService.this.definitionInfo.currType.getResolution(), null, null);
                    }
                    return;
                }

                MixTeacherStreamService.this.ensureHandler();
                // A retry is posted only when the control bar service is not registered yet. The
                // runnable drops the retry once the host context is null or its Activity is
                // finishing, and the cast requires host.getContext() to be an Activity.
                MixTeacherStreamService.this.handler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48262, new Class[0], Void.TYPE).isSupported || MixTeacherStreamService.this.host.getContext() == null || ((Activity) MixTeacherStreamService.this.host.getContext()).isFinishing()) {
                            return;
                        }
                        DefinitionTagUpdater.this.updateDefinitionTag(i + 1);
                    }
                }, 50L);
                return;
            }

            MixTeacherStreamService.logger.e("updateControlBarDefinitionTag", "清晰度信息为空：" + String.valueOf(MixTeacherStreamService.this.definitionInfo));
        }
    }

    /**
     * Each call starts a fresh updater at attempt 0, so overlapping calls each run their own retry
     * chain against the current definitionInfo.
     */
    private void updateControlBarDefinition() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48238, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new DefinitionTagUpdater().updateDefinitionTag(0);
    }

    @Override // com.dradenor.yike.mvp.mix.service.surface.SurfaceService
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48239, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        startPlayback(this.streamId);
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 48240, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);
        this.renderers.clear();
        this.surfaceViews.clear();
        this.videoPresenter.removeVideoEventListener(this.presenterKey);
        this.playerListener = null;
    }
}
