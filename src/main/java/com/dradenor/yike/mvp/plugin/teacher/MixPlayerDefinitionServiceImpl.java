/*
 * Manages the video definition (clarity) of a recorded-class room. It reads the available
 * definitions from the preloading cache, shows the current one as a label on the control bar, and
 * switches the player's data source when onStreamUrl delivers a new definition. The constructor
 * attaches a player listener, whose callbacks report when a switch finished, failed or is needed.
 * The definitionSwitching flag is set only by onStreamUrl and cleared by the finish and fail
 * callbacks, so success and failure messages appear only for switches this class started. Requests
 * are throttled to one every three seconds.
 */
package com.dradenor.yike.mvp.plugin.teacher;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.syronix.player.controller.PlayerEventListener;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.hx.teacher.service.StreamUrlListener;
import com.dradenor.yike.mvp.mix.service.definition.info.VideoDefinition;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.dradenor.yike.mvp.service.definition.DefinitionTipService;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

@ComponentAlias(name = "录播-清晰度")
public class MixPlayerDefinitionServiceImpl extends AbsComponentService implements StreamUrlListener {
    /**
     * Every guarded method, including those of the inner classes, first asks PatchProxy with this
     * field; when the result reports support, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger logger = new Logger("MixPlayerDefinitionService", true);
    /**
     * roomId and classId are the keys for InitRoomCache, PreloadingCache and BigReaderStateUtil
     * lookups, so they must be set before loadDefinitionInfo runs.
     */
    protected long roomId;
    protected long classId;
    /**
     * Stays null when the preloading data has no definition string; each use is behind a null
     * check or behind definitionSwitching, which can only be true after onStreamUrl passed its
     * null check.
     */
    private VideoDefinition definitionInfo;
    
    // 上次切换时间
    private long lastSwitchTime = 0;
    
    // 标签渐变色 紫色到蓝色
    private int[] gradientColors = new int[]{
            Color.parseColor("#D4B4FF"),
            Color.parseColor("#9AD5FF")
    };
    /**
     * Gradient stops matching gradientColors one to one: the first color at the start, the second
     * at the end; used only for an FHD label with an icon.
     */
    private float[] gradientPositions = new float[]{
            0.0f,
            1.0f
    };

    /** 切换清晰度引发的数据源变化标记 */
    private boolean definitionSwitching = false;
    
    /**
     * Registered with the PlayerComponent in the constructor; its callbacks read and reset this
     * service's definitionSwitching and definitionInfo.
     */
    private final PlayerEventListener playerListener = new PlayerEventListener() {
        @Override
        public void onInputStreamSwitchDefinitionFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48196, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onInputStreamSwitchDefinitionFinish();
            
            //清晰度切换结束时回调
            ComponentLogger.debug("MixPlayerDefinitionService",
                    "切换清晰度结束 definitionSwitchTag = " + definitionSwitching);
            // True only when onStreamUrl started this switch, so a definition change from any
            // other source shows no success message.
            if (definitionSwitching) {
                showDefinitionTip();
                
                DefinitionTipService service = ServiceLocator.getInstance().getService(DefinitionTipService.class);
                if (service != null) {
                    // The highlight text is the new type's title followed by its resolution, both
                    // taken after switchType has already moved currType.
                    service.showHighlightMessage("已成功切换至 ",definitionInfo.currType.title + definitionInfo.currType.getResolution());
                }
            }
            // Cleared even when no switch was pending, so a later finish callback cannot reuse an
            // old flag.
            definitionSwitching = false;
        }

        @Override
        public void onInputStreamNeedSwitchDefinition() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48197, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onInputStreamNeedSwitchDefinition();
            
            //检测到卡顿时会回调此接口，客户端需触发清晰度切换
            ComponentLogger.debug("MixPlayerDefinitionService",
                    "onInputStreamNeedSwitchDefinition 检测到卡顿，需要切换清晰度");

            DefinitionTipService service = ServiceLocator.getInstance().getService(DefinitionTipService.class);
            if (service != null) {
                TeachingInitroom build = InitRoomCache.getInstance().getValue(roomId, classId);
                // Without room config or a claritySwitchV2 section nothing is shown at all; with
                // it, a toast appears either way.
                if (build != null &&
                        build.studentTplConf.styleConfigDTO.claritySwitchV2 != null) {
                    if (definitionInfo != null &&
                            StyleConfigDTO.isSwitchOn(build.studentTplConf.styleConfigDTO.claritySwitchV2.showSwitch_v2)) {
                        // The named toast needs both a loaded definition list and the
                        // showSwitch_v2 option turned on; otherwise the service gets two empty
                        // strings.
                        service.showToast(definitionInfo.getToastDefinitionTypeName(), definitionInfo.getToastDefinitionType());
                    } else {
                        service.showToast("", "");
                    }
                }
            }
        }

        @Override
        public void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition definition) {
            if (PatchProxy.proxy(new Object[]{definition}, this, changeQuickRedirect, false, 48198, new Class[]{ZmsEngineStreamDefinition.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onInputStreamSwitchDefinitionFail(definition);
            //当前处于切换清晰度的状态，切换失败会回调此接口
            if (definitionSwitching) {
                //切换失败需要重置标记
                definitionSwitching = false;

                //修改选中状态
                String type = VideoDefinition.streamDefinitionToType(definition);
                // An empty type means the failed definition has no matching type, so the selection
                // and label are left as they are.
                if (!type.isEmpty()) {
                    // Moves the selection back to the definition the player reports, then
                    // refreshes the control-bar label to match it.
                    definitionInfo.switchType(type);
                    showDefinitionTip();
                }

                ComponentLogger.debug("MixPlayerDefinitionService", "onInputStreamSwitchDefinitionFail 清晰度切换失败");
                DefinitionTipService service = ServiceLocator.getInstance().getService(DefinitionTipService.class);
                if (service != null) {
                    service.showMessage("清晰度切换失败，请稍后重试");
                }
            }
        }

        @Override
        public void onReceiveDataSpeed(int videoReceiveDataSpeed, boolean isBlocking) {
            if (PatchProxy.proxy(new Object[]{new Integer(videoReceiveDataSpeed), new Byte(isBlocking ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48199, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onReceiveDataSpeed(videoReceiveDataSpeed, isBlocking);
            // Only stalled intervals are logged; normal speed reports are ignored.
            if (isBlocking) {
                ComponentLogger.debug("MixPlayerDefinitionService", "拉流卡顿，回调数据接收速率：" + videoReceiveDataSpeed + "kb/s");
            }
        }
    };

    public MixPlayerDefinitionServiceImpl(ComponentHost host, long roomId, long classId) {
        // Fields are set before the two calls because loadDefinitionInfo keys its cache lookup on
        // roomId and classId.
        super(host);
        this.roomId = roomId;
        this.classId = classId;
        registerPlayerListener();
        loadDefinitionInfo();
    }
    
    private void registerPlayerListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48188, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PlayerComponent playerComponent = ServiceLocator.getInstance().getService(PlayerComponent.class);
        // When no PlayerComponent is registered yet, the listener is not attached and no player
        // callbacks reach this service.
        if (playerComponent != null) {
            playerComponent.setPlayerListener(playerListener);
        }
    }
    
    private void loadDefinitionInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48189, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TeachingPreloading value = PreloadingCache.getInstance().getValue(roomId, classId);
        if (value != null && value.mixRoomVideoInfo != null &&
                !TextUtils.isEmpty(value.mixRoomVideoInfo.definition)) {
            definitionInfo = VideoDefinition.getDefinitionInfo(value.mixRoomVideoInfo.definition);
            if (definitionInfo != null) {
                // findDefaultType picks the initial currType before the first label is drawn,
                // since showDefinitionTip returns early while currType is null.
                definitionInfo.findDefaultType();
                showDefinitionTip();
            }
        }
    }
    
    private void showDefinitionTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48190, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 控制栏未就绪时每 50ms 重试一次，最多 10 次
        class DefinitionRetry {
            void showTipWithRetry(int retry) {
                if (PatchProxy.proxy(new Object[]{new Integer(retry)}, this, changeQuickRedirect, false, 48200, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Attempts run with retry 0 through 9, about 50ms apart; the call with retry 10
                // returns at once, so the bar gets at most ten lookups over roughly 450ms.
                if (retry >= 10) return;
                // Re-checked on every attempt, because a delayed retry runs later than the call
                // that scheduled it.
                if (definitionInfo == null || definitionInfo.currType == null) return;
                
                ControlBarListener listener = ServiceLocator.getInstance().getService(ControlBarListener.class);
                if (listener != null) {
                    // Label rule: an FHD type with a non-empty icon gets its title on the
                    // purple-to-blue gradient. A non-FHD type with a resolution shows only the
                    // resolution. Anything else, such as FHD without an icon or a type with an
                    // empty resolution, shows the plain title.
                    if (definitionInfo.currType.definitionType.equals("FHD") &&
                            definitionInfo.currType.icon != null &&
                            !definitionInfo.currType.icon.isEmpty()) {
                        listener.showLabels(definitionInfo.currType.title, gradientColors, gradientPositions);
                    } else if (!definitionInfo.currType.getResolution().isEmpty() &&
                            !definitionInfo.currType.definitionType.equals("FHD")) {
                        listener.showLabels(definitionInfo.currType.getResolution(), null, null);
                    } else {
                        listener.showLabels(definitionInfo.currType.title, null, null);
                    }
                } else {
                    // ensureHandler and handler come from the base service; the retry is posted on
                    // that handler rather than run in a loop, so the control bar has time to
                    // register.
                    ensureHandler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48201, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // The host context is cast to Activity, and retries stop once it is
                            // finishing, so no label is pushed into a closing screen.
                            if (host.getContext() != null &&
                                    !((Activity) host.getContext()).isFinishing()) {
                                showTipWithRetry(retry + 1);
                            }
                        }
                    }, 50);
                }
            }
        }

        DefinitionRetry retry = new DefinitionRetry();
        retry.showTipWithRetry(0);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 48191, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
    }

    @Override
    public void onStreamUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 48192, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The url value is the requested definition type: it is compared with the current type,
        // passed to switchType and then given to the player as its data source.
        if (definitionInfo == null || TextUtils.isEmpty(url)) return;
        //老师授课状态下才能切换清晰度
        boolean isTeaching = isTeacherTeaching();

        long currentTime = System.currentTimeMillis();
        // Example: an accepted switch at 10000ms sets lastSwitchTime; a request at 12000ms is
        // 2000ms later and is rejected without touching lastSwitchTime; one at 13000ms is 3000ms
        // later and passes.
        if (currentTime - lastSwitchTime < 3000) {
            if (isTeaching) {
                ToastUtil.showToast("老师授课状态下才能切换清晰度哦");
            } else {
                ToastUtil.showToast("不要切换的太快哦");
            }
            logger.e("switchDefinition", "切换清晰度");
            return;
        }
        // Stored before the same-definition check, so re-selecting the current definition also
        // restarts the three-second window.
        lastSwitchTime = currentTime;
        if (url.equals(definitionInfo.getCurrentDefinitionType())){
            logger.e("switchDefinition", "相同清晰度，不切换");
            return;
        }
        logger.e("switchDefinition", "切换清晰度新方式 definitionType = " + url);

        definitionInfo.switchType(url);
        // Set only after switchType, so the finish callback reads the new currType in its message.
        definitionSwitching = true;
        //更新控制栏的清晰度信息
        if (!isTeaching) {
            showDefinitionTip();
        }

        PlayerComponent playerComponent = ServiceLocator.getInstance().getService(PlayerComponent.class);
        if (playerComponent != null) {
            // The switch itself is the new data source; the player later answers through
            // onInputStreamSwitchDefinitionFinish or onInputStreamSwitchDefinitionFail.
            playerComponent.setDataSource(url);
        }
    }

    private boolean isTeacherTeaching() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48193, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True when the teacher stream is synced and the class has not started; both lookups use
        // this room's roomId and classId.
        return BigReaderStateUtil.INSTANCE.isTeacherStreamSynced(roomId, classId) && !BigReaderStateUtil.INSTANCE.isClassStarted(roomId, classId);
    }
}
