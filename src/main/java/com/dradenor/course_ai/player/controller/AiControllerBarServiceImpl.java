/*
 * Builds and drives an on-screen control bar for an AI lesson video player. It inflates a layout
 * into the given container, wires its buttons to the shared player service, and takes player
 * callbacks through the PlayerEvents methods to update times, progress, icons and open panels. The
 * bar shows and hides on demand and hides again through a delayed message that delayHide restarts
 * and cancelHide clears. While a seek drag is in progress (trackPaused false) it stays up and the
 * lock buttons do nothing. The constructor fixes the call order: views first, then click
 * listeners, then data and observers, and release ends the progress tracking that initData
 * started.
 */
package com.dradenor.course_ai.player.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.live.eyeprotect.EyeProtectHelper;
import com.baidu.homework.activity.live.eyeprotect.EyeProtectUtil;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.cache.AiRoomInfoCache;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.progresstrack.ProgressTrackManager;
import com.syronix.common.logger.Logger;
import com.dradenor.course_ai.R;
import com.dradenor.course_ai.player.AiDefinitionManager;
import com.dradenor.course_ai.player.PlayerHelper;
import com.dradenor.course_ai.player.PlayerLockManager;
import com.dradenor.course_ai.player.api.PlayerControl;
import com.dradenor.course_ai.player.api.PlayerEvents;
import com.dradenor.course_ai.player.definition.DefinitionPanel;
import com.dradenor.course_ai.player.speed.SpeedPanel;
import com.dradenor.course_ai.player.viewmodel.AiPlayerViewModel;
import com.dradenor.course_ai.player.widget.AspectRatioFrameLayout;
import com.dradenor.course_ai.service.menu.AiMenuService;
import com.dradenor.course_ai.signal.AiDirectoryManager;
import com.dradenor.yike.mvp.plugin.plugin.logout.service.LogoutComponentService;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.util.Objects;

/**
 * The context passed in is cast to Activity, FragmentActivity, LifecycleOwner and ZybBaseActivity
 * in different methods, so it must be an instance of all of them or a ClassCastException follows.
 * Each method opens with a PatchProxy check; when that call reports the invocation as supported,
 * the method returns at once and none of its own body runs.
 */
public final class AiControllerBarServiceImpl extends AbsComponentService implements PlayerEvents {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final long roomId;
    private final long lessonId;
    private final long courseId;
    private final FrameLayout container;
    private final Context context;
    private final Logger logger = new Logger("AiControllerBarServiceImpl", true);
    private View contentView;
    /**
     * Key that pairs the start and stop calls to ProgressTrackManager; filled in by initData and
     * reused unchanged by release.
     */
    private String traceKey = "";
    private ImageView controllerBack;
    private View btnMenu;
    private TextView timeCurrent, timeAll;
    private ImageView aiPauseIcon;
    private ImageView aiIvEye;
    private FrameLayout aiIvEyeContainer;
    private LinearLayout linScore;
    private ImageView ivControlScoreIcon;
    private TextView tvControlScore;
    private TextView aiSpeedTv;
    private TextView aiDefinitionTv;
    private TextView controllerTitle;
    private EyeProtectHelper eyeCareHelper;
    private ImageView ivPlayPause;
    private ImageView ivUnlock;
    private AiSeekViewWrapper seekWrapper;
    private AiSeekView aiSeekView;
    private AutoCloseHandler hideHandler;
    private DefinitionPanel definitionPanel;
    private SpeedPanel speedPanel;
    /**
     * Last speed chosen in the speed panel, starting at normal speed; handed to each new
     * SpeedPanel so it can mark the current choice.
     */
    private float playbackSpeed = 1.0f;
    /**
     * Label of the last chosen quality, used only in the toast that onPrepared shows after a
     * switch.
     */
    private String qualityLabel = "";
    /**
     * Clarity key of the stream now playing; first taken from the default address item in
     * bindClicks, later replaced by each selection in the definition panel.
     */
    private String clarity = "";
    /**
     * Set when a new quality is chosen and cleared in onPrepared, so the switch toast appears
     * once, after the new stream is ready.
     */
    private boolean definitionChanged;
    /**
     * True when no seek drag is in progress. It starts true, goes false when a drag begins and
     * back to true when it ends; the lock buttons only act while it is true.
     */
    private boolean trackPaused = true;

    public AiControllerBarServiceImpl(ComponentHost controllerProvider, long roomId, long lessonId, long courseId, FrameLayout container, Context context) {
        super(controllerProvider);
        this.roomId = roomId;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.container = container;
        this.context = context;
        // initViews must run first because bindClicks and initData dereference the view fields it
        // fills. The hide handler is only created in initData, so the delayHide reached from
        // initViews through updateControlsVisibility finds a null handler and schedules nothing.
        initViews();
        bindClicks();
        initData();
    }

    public final long getRoomId() {
        return roomId;
    }

    public final long getLessonId() {
        return lessonId;
    }

    public final Context getContext() {
        return context;
    }

    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28729, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The layout is inflated without a parent and then added with explicit params; gravity 17
        // is Gravity.CENTER, so an aspect-ratio-limited root sits in the middle of the container.
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.ai_view_controller, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = 17;
        // Only an AspectRatioFrameLayout root gets the ratio parsed from the cached room's video
        // info; any other root type simply fills the container.
        if (this.contentView instanceof AspectRatioFrameLayout) {
            ((AspectRatioFrameLayout) this.contentView).setAspectRatio(PlayerHelper.parseAspectRatio(AiRoomInfoCache.Companion.getRoomInfo(this.roomId, this.lessonId).videoInfo.transparentJson));
        }
        this.container.addView(this.contentView, layoutParams);
        this.controllerBack = (ImageView) this.contentView.findViewById(R.id.controller_back);
        this.btnMenu = this.contentView.findViewById(R.id.btn_menu);
        this.timeCurrent = (TextView) this.contentView.findViewById(R.id.time_current);
        this.timeAll = (TextView) this.contentView.findViewById(R.id.time_all);
        this.aiPauseIcon = (ImageView) this.contentView.findViewById(R.id.ai_pause_icon);
        this.aiIvEye = (ImageView) this.contentView.findViewById(R.id.ai_iv_eye);
        this.aiIvEyeContainer = (FrameLayout) this.contentView.findViewById(R.id.ai_iv_eye_container);
        this.linScore = (LinearLayout) this.contentView.findViewById(R.id.lin_score);
        this.ivControlScoreIcon = (ImageView) this.contentView.findViewById(R.id.iv_control_score_icon);
        this.tvControlScore = (TextView) this.contentView.findViewById(R.id.tv_control_score);
        this.aiSpeedTv = (TextView) this.contentView.findViewById(R.id.ai_speed_tv);
        this.aiDefinitionTv = (TextView) this.contentView.findViewById(R.id.ai_definition_tv);
        this.controllerTitle = (TextView) this.contentView.findViewById(R.id.controller_title);
        this.ivPlayPause = (ImageView) this.contentView.findViewById(R.id.iv_play_pause);
        this.ivUnlock = (ImageView) this.contentView.findViewById(R.id.iv_unlock);
        this.aiSeekView = (AiSeekView) this.contentView.findViewById(R.id.ai_seek_view);
        AiSeekView aiSeekView = this.aiSeekView;
        // Fails early with a NullPointerException if the layout lacks the seek view, since the
        // wrapper below and several later calls rely on it.
        Objects.requireNonNull(aiSeekView);
        this.seekWrapper = new AiSeekViewWrapper(aiSeekView, this.timeCurrent, this.container, this.roomId, this.lessonId, this.context);
        // The wrapper reports drag start and end here; these callbacks keep trackPaused in step
        // and stop the bar hiding while the user drags.
        this.seekWrapper.setSeekListener(new AiSeekViewWrapper.SeekStateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTrackingStarted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28762, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                AiControllerBarServiceImpl.getLogger(AiControllerBarServiceImpl.this).i("", "startTrack");
                // Only the first start of a drag flips the flag and cancels the pending hide; a
                // repeated start while already tracking changes nothing.
                if (AiControllerBarServiceImpl.isTrackPaused(AiControllerBarServiceImpl.this)) {
                    AiControllerBarServiceImpl.setTrackPaused(AiControllerBarServiceImpl.this, false);
                    AiControllerBarServiceImpl.this.cancelHide();
                }
            }

            @Override
            public void onTrackingStopped() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28763, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                AiControllerBarServiceImpl.getLogger(AiControllerBarServiceImpl.this).i("", "stopTrack");
                // End of a drag always marks tracking over and restarts the hide countdown, so the
                // bar hides a fixed time after the finger lifts.
                AiControllerBarServiceImpl.setTrackPaused(AiControllerBarServiceImpl.this, true);
                AiControllerBarServiceImpl.this.delayHide();
            }
        });
        // The menu button starts hidden when the current directory list is empty;
        // updateControlsVisibility below only ever makes it visible, and only when the video
        // directory list is non-empty.
        if (AiDirectoryManager.getCurrentDirectoryList().isEmpty()) {
            this.btnMenu.setVisibility(View.GONE);
        }
        // The bar starts invisible and stays so until showView or toggleView; the visibility setup
        // that follows still runs so that the lock state is reflected the first time the bar
        // appears.
        this.contentView.setVisibility(View.INVISIBLE);
        updateControlsVisibility();
        loadScoreIcon();
    }

    /**
     * Shows the score block only when the in-class skin supplies a currency image; an empty image
     * string leaves the block as the layout defines it.
     */
    private final void loadScoreIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28730, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any exception while reading the skin chain, such as a missing nested object, is
            // caught below and leaves the score icon untouched.
            String normalCurrencyImg80 = ChangeSkinUtil.getInClassSkin().currencyView.commonCurrencyView.normalCurrencyImg80;
            if (TextUtils.isEmpty(normalCurrencyImg80)) {
                return;
            }
            this.linScore.setVisibility(View.VISIBLE);
            ChangeSkinUtil.changeCurrencySkinImage(true, this.ivControlScoreIcon, normalCurrencyImg80);
        } catch (Exception unused) {
            // without skin data the score icon stays hidden
        }
    }

    /**
     * Each click lambda forwards to a static handler that takes the bar as its first argument, so
     * the handlers read the bar's state through that argument.
     */
    public void bindClicks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28731, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.controllerBack.setOnClickListener(view -> onBackClick(this, view));
        this.btnMenu.setOnClickListener(view -> onMenuClick(this, view));
        this.aiPauseIcon.setOnClickListener(view -> onPauseClick(this, view));
        this.aiSpeedTv.setOnClickListener(view -> onSpeedClick(this, view));
        // The definition label and the stored clarity both come from the default address item, so
        // the first panel opened marks that item as current.
        LiveAiRoomInfo.VideoInfo.VideoAddressItem defaultItem = AiDefinitionManager.Companion.getDefaultItem(this.roomId, this.lessonId);
        AiDefinitionManager.Companion companion = AiDefinitionManager.Companion;
        String str = defaultItem.clarity;
        this.aiDefinitionTv.setText(companion.getClarityLabel(str));
        this.clarity = defaultItem.clarity;
        this.aiDefinitionTv.setOnClickListener(view -> onDefinitionClick(this, view));
        this.aiIvEyeContainer.setOnClickListener(view -> onEyeClick(this, view));
        // The two lock buttons are optional in the layout; when either is absent, its listener is
        // skipped and updateControlsVisibility also skips it.
        ImageView imageView3 = this.ivPlayPause;
        if (imageView3 != null) {
            imageView3.setOnClickListener(view -> onLockClick(this, view));
        }
        ImageView imageView4 = this.ivUnlock;
        if (imageView4 != null) {
            imageView4.setOnClickListener(view -> onUnlockClick(this, view));
        }
    }

    private static final void onBackClick(AiControllerBarServiceImpl controllerBar, View view) {
        if (PatchProxy.proxy(new Object[]{controllerBar, view}, null, changeQuickRedirect, true, 28751, new Class[]{AiControllerBarServiceImpl.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Back does not close the bar; it asks the logout service to leave the classroom.
        controllerBar.requestLogout();
    }

    private static final void onMenuClick(AiControllerBarServiceImpl controllerBar, View view) {
        if (PatchProxy.proxy(new Object[]{controllerBar, view}, null, changeQuickRedirect, true, 28752, new Class[]{AiControllerBarServiceImpl.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The bar is hidden before the menu is enabled; when no menu service is registered, the
        // click only hides the bar.
        AiMenuService aiMenuService = (AiMenuService) ComponentServiceManager.getInstance().getService(AiMenuService.class);
        controllerBar.hideView();
        if (aiMenuService != null) {
            aiMenuService.setEnabled(true);
        }
    }

    /**
     * Three outcomes depend on the player state: a ready player has autoplay turned off and the
     * pause is reported to progress tracking; a player that is not ready but sits at its end is
     * reset; any other non-ready player is stopped. With no player service nothing happens.
     */
    private static final void onPauseClick(AiControllerBarServiceImpl controllerBar, View view) {
        if (PatchProxy.proxy(new Object[]{controllerBar, view}, null, changeQuickRedirect, true, 28753, new Class[]{AiControllerBarServiceImpl.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        PlayerControl playerService = PlayerHelper.getPlayerService();
        boolean z = playerService != null ? playerService.isReady() : false;
        if (z) {
            playerService.setAutoPlay(false);
            // Position is in milliseconds and reported in whole seconds, for example 65400 ms
            // becomes 65.
            ProgressTrackManager.getInstance().report(-1, (int) (playerService.getCurrentPosition() / 1000), "点击暂停");
        } else if (playerService != null && playerService.getCurrentPosition() == playerService.getDuration()) {
            if (playerService != null) {
                playerService.reset();
            }
            controllerBar.logger.i("", "playerService  playAgain");
        } else if (playerService != null) {
            playerService.stop();
        }
    }

    private static final void onSpeedClick(AiControllerBarServiceImpl controllerBar, View view) {
        if (PatchProxy.proxy(new Object[]{controllerBar, view}, null, changeQuickRedirect, true, 28754, new Class[]{AiControllerBarServiceImpl.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The bar is hidden first so the speed panel is shown over the video alone.
        controllerBar.hideView();
        // A new panel is created on every click; it is kept in the field so that onError can
        // dismiss whichever one is open.
        SpeedPanel speedPanel = new SpeedPanel();
        controllerBar.speedPanel = speedPanel;
        if (speedPanel != null) {
            speedPanel.show(controllerBar.container);
            // The listener is attached after show, so it must stay valid for as long as the panel
            // is open.
            speedPanel.setListener(new SpeedPanel.Companion.SpeedSelectListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSelected(float f) {
                    if (PatchProxy.proxy(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 28760, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A selection sets the player speed when a player exists, then updates the
                    // label, the stored speed and the view model's speed value even if there is no
                    // player.
                    AiControllerBarServiceImpl.getLogger(controllerBar).i("", "aiSpeedExt.request speed  " + f);
                    PlayerControl playerService = PlayerHelper.getPlayerService();
                    if (playerService != null) {
                        playerService.setSpeed(f);
                    }
                    ToastUtil.showToast("已切换为" + f + "倍速度播放");
                    TextView aiSpeedTv = AiControllerBarServiceImpl.getAiSpeedTv(controllerBar);
                    // The label is the float followed by X, for example 1.5 gives "1.5X" and 2.0
                    // gives "2.0X".
                    aiSpeedTv.setText(f + "X");
                    AiControllerBarServiceImpl.setPlaybackSpeed(controllerBar, f);
                    AiPlayerViewModel.Companion.of((FragmentActivity) controllerBar.getContext()).getSpeed().setValue(f);
                }
            });
            // Marks the stored speed, 1.0 until a different speed is chosen, as the current choice
            // in the new panel.
            speedPanel.setCurrentSpeed(controllerBar.playbackSpeed);
        }
    }

    private static final void onDefinitionClick(AiControllerBarServiceImpl controllerBar, View view) {
        if (PatchProxy.proxy(new Object[]{controllerBar, view}, null, changeQuickRedirect, true, 28755, new Class[]{AiControllerBarServiceImpl.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the speed panel, one definition panel is created lazily and reused, and its
        // listener is replaced on each open.
        controllerBar.hideView();
        if (controllerBar.definitionPanel == null) {
            controllerBar.definitionPanel = new DefinitionPanel();
        }
        DefinitionPanel definitionPanel = controllerBar.definitionPanel;
        if (definitionPanel != null) {
            definitionPanel.setListener(new DefinitionPanel.Companion.DefinitionSelectListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSelected(String clarityType, String qualityLabel) {
                    if (PatchProxy.proxy(new Object[]{clarityType, qualityLabel}, this, changeQuickRedirect, false, 28761, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    PlayerControl playerService = PlayerHelper.getPlayerService();
                    // Without a player service the selection is ignored entirely: no flag, label
                    // or clarity is updated.
                    if (playerService == null) {
                        return;
                    }
                    AiControllerBarServiceImpl.setDefinitionChanged(controllerBar, true);
                    // Replays the URL list for the chosen clarity from the current position, so
                    // playback continues at the same point in the new quality.
                    playerService.setPlaylist(AiDefinitionManager.Companion.getUrlList(controllerBar.getRoomId(), controllerBar.getLessonId(), clarityType), playerService.getCurrentPosition());
                    AiControllerBarServiceImpl.getLogger(controllerBar).i("", "definitionType  " + clarityType);
                    TextView aiDefinitionTv = AiControllerBarServiceImpl.getAiDefinitionTv(controllerBar);
                    aiDefinitionTv.setText(qualityLabel);
                    AiControllerBarServiceImpl.setQualityLabel(controllerBar, qualityLabel);
                    AiControllerBarServiceImpl.setClarity(controllerBar, clarityType);
                    // Loading is set on the view model while the new stream prepares; onPrepared
                    // later shows the toast for the new quality.
                    AiPlayerViewModel.Companion.of((FragmentActivity) controllerBar.getContext()).getLoading().setValue(true);
                }
            });
            // The clarity list is built with the current clarity so the panel can tell which entry
            // is active.
            definitionPanel.show(controllerBar.container, AiDefinitionManager.Companion.getClarityList(controllerBar.roomId, controllerBar.lessonId, controllerBar.clarity));
        }
    }

    /**
     * The helper is created on first tap only, with the context cast to Activity.
     */
    private static final void onEyeClick(AiControllerBarServiceImpl controllerBar, View view) {
        if (PatchProxy.proxy(new Object[]{controllerBar, view}, null, changeQuickRedirect, true, 28756, new Class[]{AiControllerBarServiceImpl.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (controllerBar.eyeCareHelper == null) {
            controllerBar.eyeCareHelper = new EyeProtectHelper((Activity) controllerBar.context);
        }
        EyeProtectHelper eyeProtectHelper = controllerBar.eyeCareHelper;
        // When the device does not support eye protection, the tap does nothing: no icon change
        // and no toast.
        if (eyeProtectHelper == null || eyeProtectHelper.isUnsupported()) {
            return;
        }
        // Toggles the mode and sets the icon and toast to match: on goes to off with the normal
        // icon, off goes to on with the pressed icon.
        if (eyeProtectHelper.isOn()) {
            eyeProtectHelper.turnOff();
            controllerBar.aiIvEye.setImageResource(R.drawable.ai_common_eye_normal);
            ToastUtil.showToast("护眼模式已关闭");
            return;
        }
        eyeProtectHelper.turnOn();
        controllerBar.aiIvEye.setImageResource(R.drawable.ai_common_eye_press);
        ToastUtil.showToast("护眼模式已打开");
    }

    /**
     * A tap is ignored while a seek drag is active, so locking cannot happen mid-drag.
     */
    private static final void onLockClick(AiControllerBarServiceImpl controllerBar, View view) {
        if (PatchProxy.proxy(new Object[]{controllerBar, view}, null, changeQuickRedirect, true, 28757, new Class[]{AiControllerBarServiceImpl.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!controllerBar.trackPaused) {
            return;
        }
        // Both this button and the unlock button toggle the same lock state, then redraw the
        // controls to match it.
        PlayerLockManager.instance.toggleLock();
        controllerBar.updateControlsVisibility();
    }

    private static final void onUnlockClick(AiControllerBarServiceImpl controllerBar, View view) {
        if (PatchProxy.proxy(new Object[]{controllerBar, view}, null, changeQuickRedirect, true, 28758, new Class[]{AiControllerBarServiceImpl.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!controllerBar.trackPaused) {
            return;
        }
        PlayerLockManager.instance.toggleLock();
        controllerBar.updateControlsVisibility();
    }

    /**
     * Brings every control in line with the lock state and restarts the hide countdown each time
     * it runs.
     */
    private final void updateControlsVisibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28732, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        delayHide();
        boolean isPlayerLocked = PlayerLockManager.instance.isPlayerLocked();
        // Locked: the lock icon shows closed, the unlock button appears, the other controls are
        // gone, and seeking is turned off so a locked player cannot be dragged.
        if (isPlayerLocked) {
            ImageView imageView = this.ivPlayPause;
            if (imageView != null) {
                imageView.setImageResource(R.drawable.ai_ic_lock_closed);
            }
            ImageView imageView2 = this.ivUnlock;
            if (imageView2 != null) {
                imageView2.setVisibility(View.VISIBLE);
            }
            this.controllerBack.setVisibility(View.GONE);
            this.controllerTitle.setVisibility(View.GONE);
            this.aiIvEyeContainer.setVisibility(View.GONE);
            this.btnMenu.setVisibility(View.GONE);
            this.aiPauseIcon.setVisibility(View.GONE);
            this.aiSpeedTv.setVisibility(View.GONE);
            this.aiDefinitionTv.setVisibility(View.GONE);
            // Without a seek view the method stops here, after the visibility changes above are
            // already done.
            AiSeekView aiSeekView2 = this.aiSeekView;
            if (aiSeekView2 == null) {
                return;
            }
            aiSeekView2.setSeekBarEnable(false);
            return;
        }
        // Unlocked: the lock icon shows open, the unlock button is gone, and the other controls
        // and seeking return.
        ImageView imageView5 = this.ivPlayPause;
        if (imageView5 != null) {
            imageView5.setImageResource(R.drawable.ai_ic_lock_open);
        }
        ImageView imageView6 = this.ivUnlock;
        if (imageView6 != null) {
            imageView6.setVisibility(View.GONE);
        }
        this.controllerBack.setVisibility(View.VISIBLE);
        this.controllerTitle.setVisibility(View.VISIBLE);
        this.aiIvEyeContainer.setVisibility(View.VISIBLE);
        // The menu button is shown only when the video directory list has entries; when it is
        // empty, the button keeps whatever visibility it already had.
        if (!AiDirectoryManager.INSTANCE.getVideoDirectoryList().isEmpty()) {
            this.btnMenu.setVisibility(View.VISIBLE);
        }
        this.aiPauseIcon.setVisibility(View.VISIBLE);
        this.aiSpeedTv.setVisibility(View.VISIBLE);
        this.aiDefinitionTv.setVisibility(View.VISIBLE);
        AiSeekView aiSeekView3 = this.aiSeekView;
        if (aiSeekView3 == null) {
            return;
        }
        aiSeekView3.setSeekBarEnable(true);
    }

    /**
     * Reapplies eye protection on resume, but only once the helper exists, that is after the eye
     * button has been tapped at least once.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 28733, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        if (this.eyeCareHelper != null) {
            ZybBaseActivity zybBaseActivity = (ZybBaseActivity) this.context;
            boolean z = false;
            EyeProtectHelper eyeProtectHelper = this.eyeCareHelper;
            if (eyeProtectHelper != null) {
                z = eyeProtectHelper.isOn();
            }
            // Applies the helper's current on or off state to the activity, so a mode turned off
            // is also reapplied as off.
            EyeProtectUtil.applyEyeProtect(zybBaseActivity, z);
        }
    }

    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28734, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Observes the fullscreen value of the activity's view model with the activity as owner,
        // so updates stop when the activity is destroyed.
        AiPlayerViewModel.Companion.of((FragmentActivity) this.context).getFullscreen().observe((LifecycleOwner) this.context, playing -> onPlayStateChanged(this, playing));
        // From here on delayHide and cancelHide have a handler to act on.
        this.hideHandler = new AutoCloseHandler(this);
        // Key is the instance hash, an underscore and the course id, for example hash 48213 and
        // course 900 give "48213_900"; release stops tracking with this same key.
        StringBuilder sb = new StringBuilder();
        sb.append(hashCode());
        sb.append('_');
        sb.append(this.courseId);
        this.traceKey = sb.toString();
        ProgressTrackManager.getInstance().start(this.context, this.traceKey, this.roomId, this.lessonId, this.courseId);
        // Title and score both come from the room info cached for this room and lesson, so that
        // cache must be filled before the bar is built.
        this.controllerTitle.setText(AiRoomInfoCache.Companion.getRoomInfo(this.roomId, this.lessonId).roomInfo.lessonName);
        setBufferProgress(AiRoomInfoCache.Companion.getRoomInfo(this.roomId, this.lessonId).stuInfo.courseScore);
    }

    /**
     * Value true sets the play icon and false sets the pause icon.
     */
    private static final void onPlayStateChanged(AiControllerBarServiceImpl controllerBar, Boolean bool) {
        if (PatchProxy.proxy(new Object[]{controllerBar, bool}, null, changeQuickRedirect, true, 28759, new Class[]{AiControllerBarServiceImpl.class, Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // While a seek is active the icon is left unchanged and the update is dropped, not queued.
        if (controllerBar.seekWrapper.isSeekActive()) {
            return;
        }
        if (bool.booleanValue()) {
            controllerBar.aiPauseIcon.setImageResource(R.drawable.ai_common_play_btn);
            return;
        }
        controllerBar.aiPauseIcon.setImageResource(R.drawable.ai_common_pause_btn);
    }

    @Override
    public void setBufferProgress(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 28735, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Writes the integer unchanged as the score text; initData feeds it the course score from
        // the room info.
        this.tvControlScore.setText(String.valueOf(i));
    }

    @Override
    public void onPrepared() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28736, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the quality toast once for the switch that began in the definition listener and
        // clears the flag, so later prepares stay silent.
        if (this.definitionChanged) {
            ToastUtil.showToast("画质已切换为" + this.qualityLabel);
            this.definitionChanged = false;
        }
        // Seek points are set up again on each prepare, including after a quality switch reloads
        // the stream.
        this.seekWrapper.initSeekPoints();
    }

    @Override
    public void onError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28737, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Closes any open speed or definition panel; panels that were never opened are null and
        // skipped.
        SpeedPanel speedPanel = this.speedPanel;
        if (speedPanel != null) {
            speedPanel.dismiss();
        }
        DefinitionPanel definitionPanel = this.definitionPanel;
        if (definitionPanel == null) {
            return;
        }
        definitionPanel.dismiss();
    }

    @Override
    public void onCompletion() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28738, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Playback end closes any drag in the wrapper and marks tracking over so the lock buttons
        // work again, then restarts the hide countdown.
        this.seekWrapper.onDragUp();
        this.trackPaused = true;
        delayHide();
    }

    @Override
    public void setVolume(float f) {
        if (PatchProxy.proxy(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 28739, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The value goes to the wrapper as a drag position; the first call after tracking ends
        // marks a new drag and cancels the pending hide.
        this.seekWrapper.onDragSeek(f);
        if (this.trackPaused) {
            this.trackPaused = false;
            cancelHide();
        }
    }

    public void showView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28740, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.logger.i("", "controller  showView");
        // Making the bar visible also starts the countdown, so it hides itself unless something
        // restarts or cancels the timer.
        this.contentView.setVisibility(View.VISIBLE);
        delayHide();
    }

    @Override
    public void hideView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28741, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.logger.i("", "controller  hideView");
        // During an active seek the bar is kept up and the countdown restarts instead.
        if (this.seekWrapper.isSeekActive()) {
            delayHide();
            return;
        }
        // Hiding sets the view to GONE, while initViews left it INVISIBLE; toggleView treats both
        // as hidden. The seek popup is closed with it.
        this.contentView.setVisibility(View.GONE);
        this.seekWrapper.hideSeekPopWindow();
    }

    public final void delayHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28742, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.logger.i("", "controller  delayHide");
        // With no handler yet, during construction before initData, nothing is scheduled.
        AutoCloseHandler autoCloseHandler = this.hideHandler;
        if (autoCloseHandler != null) {
            // restart the 5 s countdown after which the bar hides itself
            autoCloseHandler.removeMessages(102);
            autoCloseHandler.sendEmptyMessageDelayed(102, 5000L);
        }
    }

    public final void cancelHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28743, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AutoCloseHandler autoCloseHandler = this.hideHandler;
        if (autoCloseHandler == null) {
            return;
        }
        // Only the pending hide message is removed; the bar stays in its present state.
        autoCloseHandler.removeMessages(102);
    }

    @Override
    public void toggleView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28744, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only VISIBLE counts as shown, so a bar that is INVISIBLE or GONE is shown on the next
        // toggle.
        if (this.contentView.getVisibility() == View.VISIBLE) {
            hideView();
        } else {
            showView();
        }
    }

    @Override
    public void setRepeatCount(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 28745, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The value is forwarded as the play progress of the seek wrapper.
        this.seekWrapper.updateProgress(i);
    }

    @Override
    public void setPlayMode(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 28746, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The value is forwarded as the cache progress of the seek wrapper.
        this.seekWrapper.updateCacheProgress(i);
    }

    @Override
    public void setPosition(long j) {
        if (PatchProxy.proxy(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 28747, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Takes milliseconds and shows whole seconds in the total-time label, for example 125900
        // ms becomes 125 seconds before formatting.
        this.timeAll.setText(PlayerHelper.formatDuration((int) (j / 1000)));
    }

    @Override
    public void setTotalDuration(long j) {
        if (PatchProxy.proxy(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 28748, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Skipped while the wrapper's picture popup is showing, so the text set during the drag is
        // not overwritten.
        if (this.seekWrapper.isPicturePopupShowing()) {
            return;
        }
        // Takes milliseconds and shows whole seconds in the current-time label; integer division
        // drops the remainder.
        this.timeCurrent.setText(PlayerHelper.formatDuration((int) (j / 1000)));
    }

    public void requestLogout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28749, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When no logout service is registered, the request does nothing.
        LogoutComponentService logoutComponentService = (LogoutComponentService) ComponentServiceManager.getInstance().getService(LogoutComponentService.class);
        if (logoutComponentService != null) {
            logoutComponentService.exitClassroom();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28750, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops progress tracking with the key built in initData, ending the start call made
        // there.
        super.release();
        ProgressTrackManager.getInstance().stop(this.context, this.traceKey);
    }

    /**
     * Static accessors like this one let the click handlers and anonymous listeners read and write
     * the bar's private fields through an explicit instance.
     */
    public static final Logger getLogger(AiControllerBarServiceImpl aiControllerBarServiceImpl) {
        return aiControllerBarServiceImpl.logger;
    }

    public static final void setPlaybackSpeed(AiControllerBarServiceImpl aiControllerBarServiceImpl, float f) {
        aiControllerBarServiceImpl.playbackSpeed = f;
    }

    public static final void setQualityLabel(AiControllerBarServiceImpl aiControllerBarServiceImpl, String str) {
        aiControllerBarServiceImpl.qualityLabel = str;
    }

    public static final void setTrackPaused(AiControllerBarServiceImpl aiControllerBarServiceImpl, boolean z) {
        aiControllerBarServiceImpl.trackPaused = z;
    }

    public static final void setClarity(AiControllerBarServiceImpl aiControllerBarServiceImpl, String str) {
        aiControllerBarServiceImpl.clarity = str;
    }

    public static final void setDefinitionChanged(AiControllerBarServiceImpl aiControllerBarServiceImpl, boolean z) {
        aiControllerBarServiceImpl.definitionChanged = z;
    }

    public static final boolean isTrackPaused(AiControllerBarServiceImpl aiControllerBarServiceImpl) {
        return aiControllerBarServiceImpl.trackPaused;
    }

    public static final TextView getAiDefinitionTv(AiControllerBarServiceImpl aiControllerBarServiceImpl) {
        return aiControllerBarServiceImpl.aiDefinitionTv;
    }

    public static final TextView getAiSpeedTv(AiControllerBarServiceImpl aiControllerBarServiceImpl) {
        return aiControllerBarServiceImpl.aiSpeedTv;
    }
}
