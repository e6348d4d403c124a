/*
 * Hosts the avatar video area of a recorded lesson. At construction it inflates a layout into the
 * given container, embeds the view of the PlayerComponent found through ServiceLocator, and
 * registers four placeholder views (loading, banxue, two-avatar and error) with a ViewContainer.
 * The first placeholder is chosen from the preloading and room caches for the liveId/stageId pair.
 * After that, a PlayerEventListener swaps placeholders as the player plays, fails, starts
 * rendering or completes, sharing flags such as isDefaultAvatarShown, liveTwoShown and
 * isTwoAvatarLive with initViews and isPlaybackComplete. Lifecycle callbacks can switch to the
 * banxue view on a resume that follows a stop, and they tear the views down on destroy.
 */
package com.dradenor.yike.mvp.plugin.player;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.R;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.controller.PlayerEventListener;
import com.syronix.player.core.PlayerAction;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.common.component.TeacherAvatarComponent;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService;
import com.dradenor.yike.mvp.mix.brand.BrandOverlay;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.state.StateView;
import com.dradenor.yike.mvp.view.state.ViewContainer;
import com.dradenor.yike.mvp.view.state.ViewType;
import com.dradenor.yike.mvp.view.placeholder.AvatarLoadingView;
import com.dradenor.yike.mvp.view.placeholder.BanxueAvatarView;
import com.dradenor.yike.mvp.view.placeholder.BasePlaceholderView;
import com.dradenor.yike.mvp.view.placeholder.RecordAvatarErrorView;
import com.dradenor.yike.mvp.view.placeholder.TwoAvatarView;

/**
 * 头像播放器
 *
 */
@ComponentAlias(name = "录播-头像视频区")
public class AvatarPlayerComponentService extends AbsComponentService implements TeacherAvatarComponentService {
    /**
     * Most methods first call PatchProxy with this field. When the returned result reports
     * isSupported, that result is used and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewGroup avatarRoot;
    private ViewGroup playerView;
    protected ViewGroup container;
    private ViewContainer avatarViewManager;
    /**
     * Set to true after a completion that was not judged the end of playback; while it is true, an
     * offline error keeps the current view instead of showing loading. It is cleared when PLAY
     * shows the loading view.
     */
    private boolean isDefaultAvatarShown = false;
    /**
     * Stays 0x0 until the container's first global layout fills it in; getAvatarConfig hands out
     * this same object, so callers see later updates.
     */
    private Size viewSize = new Size(0, 0);
    /**
     * Set from the room state in initViews; together with stopped, it gates the playStopTime check
     * in onResume.
     */
    private boolean isRecordPlayback = false;
    /**
     * Set in onStop and not cleared in this class, so every resume after the first stop runs the
     * playStopTime check.
     */
    private boolean stopped = false;
    /**
     * Set only in initViews, on the people-end-page branch; it turns on the end-of-playback test
     * in isPlaybackComplete.
     */
    private boolean isTwoAvatarLive = false;
    protected long liveId = 0;
    protected long stageId = 0;
    /**
     * Set when render start on a people end page shows the two-avatar view; from then on
     * isPlaybackComplete returns true while isTwoAvatarLive holds.
     */
    private boolean liveTwoShown = false;


    /**
     * liveId and stageId are assigned before initViews runs, because every cache lookup and
     * end-page check there is keyed on them.
     */
    public AvatarPlayerComponentService(ComponentHost host, ViewGroup container, UserStatusManager userStatusManager, long liveId, long stageId) {
        super(host);
        this.container = container;
        this.userStatusManager = userStatusManager;
        this.liveId = liveId;
        this.stageId = stageId;
        initViews();
    }

    protected UserStatusManager userStatusManager;

    /**
     * Installed on the PlayerComponent in initViews. Each callback runs the base listener
     * behaviour first and then picks the placeholder to show.
     */
    private PlayerEventListener playerListener = new PlayerEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCompletion() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45857, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onCompletion();
            // A completion that does not count as the end of playback calls show with null and
            // records isDefaultAvatarShown, so later offline errors leave that state in place.
            if (!isPlaybackComplete()) {
                avatarViewManager.show(null);
                isDefaultAvatarShown = true;
            }
        }

        @Override
        public void onPrepared() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45858, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onPrepared();
        }

        @Override
        public void onPause() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45859, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onPause();
        }

        @Override
        public void onAction(PlayerAction action) {
            if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 45860, new Class[]{PlayerAction.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onAction(action);
            if (action == PlayerAction.PLAY) {
                // When the teacher stream is synced, PLAY only logs, so no loading view appears
                // and isDefaultAvatarShown keeps its value.
                if (BigReaderStateUtil.INSTANCE.isTeacherStreamSynced(liveId, stageId)) {
                    Log.i("tag5", "伪直播时候不展示loading，展示的是默认头像");
                } else {
                    avatarViewManager.show(ViewType.RECORD_AVATAR_LOADING);
                    isDefaultAvatarShown = false;
                }
            }
        }

        @Override
        public void onError(int what, String extra) {
            if (PatchProxy.proxy(new Object[]{new Integer(what), extra}, this, changeQuickRedirect, false, 45861, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onError(what, extra);
            // When the network is connected, the error view with its retry button is shown. When
            // offline, the loading view is shown unless the default avatar is already up, in which
            // case that avatar stays.
            if (NetworkUtils.isNetworkConnected()) {
                avatarViewManager.show(ViewType.RECORD_AVATAR_ERROR);
            } else if (!isDefaultAvatarShown) {
                avatarViewManager.show(ViewType.RECORD_AVATAR_LOADING);
            }
        }

        @Override
        public void onRenderStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45862, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onRenderStart();
            // Both checks run in turn. On a people end page, the two-avatar view is shown and
            // liveTwoShown is set, which isPlaybackComplete later treats as finished.
            if (BigReaderStateUtil.INSTANCE.isLiveEndPage(liveId, stageId)) {
                avatarViewManager.show(ViewType.LIVE_TWO_AVATAR);
            }
            if (BigReaderStateUtil.INSTANCE.isPeopleEndPage(liveId, stageId)) {
                avatarViewManager.show(ViewType.LIVE_TWO_AVATAR);
                liveTwoShown = true;
            }
        }
    };

    /**
     * Decides whether a completion means the lesson has ended, and can only return true when
     * isTwoAvatarLive is set. Duration and start time arrive in ms and are cut to whole seconds.
     * For example, 125400 and 125999 both become 125, which are equal and positive, so the method
     * returns true. A start time of 0 never counts, and a mismatch is logged before the method
     * returns false.
     */
    private boolean isPlaybackComplete() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45846, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (isTwoAvatarLive) {
            if (this.liveTwoShown) {
                return true;
            }
            PlayerComponent playerComponent = ServiceLocator.getInstance().getService(PlayerComponent.class);
            if (playerComponent != null) {
                long duration = playerComponent.getDuration() / 1000;
                long startTime = playerComponent.getStartTime() / 1000;
                if (startTime > 0 && duration == startTime) {
                    return true;
                }
                LogUtil.logError("AvatarPlayerComponentSe", "allDuration= " + duration + " startPlayTime= " + startTime);
            }
        }
        return false;
    }

    /**
     * Order matters here. The ViewContainer and its factories are registered before the try block
     * calls show. The brand logo is added after the try, outside it, so the logo is still added
     * when a cache lookup throws.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45847, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated without a parent, then added to the container at MATCH_PARENT in both
        // directions.
        View rootView = LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.mvp_plugin_player, null);
        this.avatarRoot = (ViewGroup) rootView.findViewById(R.id.mvp_common_avatar_view);
        this.container.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The listener removes itself on the first layout pass, so viewSize keeps only the first
        // measured size.
        ViewTreeObserver viewTreeObserver = this.container.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45863, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    viewSize.setHeight(container.getHeight());
                    viewSize.setWidth(container.getWidth());
                }
            });
        }
        this.container.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

            }
        });
        // If no PlayerComponent is registered, no player view is embedded and no listener is set,
        // so playback events never change the placeholder.
        PlayerComponent avatarPlayerComponent = ServiceLocator.getInstance().getService(PlayerComponent.class);
        if (avatarPlayerComponent != null) {
            this.playerView = avatarPlayerComponent.getPlayerView();
            ViewGroup viewGroup = this.playerView;
            if (viewGroup != null) {
                this.avatarRoot.addView(this.playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            avatarPlayerComponent.setPlayerListener(this.playerListener);
        }
        // Each view type is registered with a lambda that builds its view through the matching
        // create method below.
        ViewContainer viewOf = new ViewContainer(this.avatarRoot);
        this.avatarViewManager = viewOf;
        AvatarPlayerComponentService geserviceInstance = this;
        viewOf.register(ViewType.RECORD_AVATAR_LOADING, () -> geserviceInstance.createLoadingView());
        this.avatarViewManager.register(ViewType.RECORD_BANXUE_AVATAR, () -> geserviceInstance.createBanxueView());
        this.avatarViewManager.register(ViewType.LIVE_TWO_AVATAR, () -> geserviceInstance.createLiveTwoView());
        this.avatarViewManager.register(ViewType.RECORD_AVATAR_ERROR, () -> geserviceInstance.createErrorView());
        try {
            TeachingPreloading teachingPreloading = (TeachingPreloading) PreloadingCache.getInstance().getValueForce(this.liveId, this.stageId);
            // The first view is chosen in priority order: a positive banxue countdown wins, then
            // the people-end-page check, then the live-end-page check, with the loading view as
            // the fallback.
            if (teachingPreloading.mixRoomVideoInfo.banxueCountDown > 0) {
                this.avatarViewManager.show(ViewType.RECORD_BANXUE_AVATAR);
            } else if (BigReaderStateUtil.INSTANCE.isPeopleEndPage(this.liveId, this.stageId)) {
                this.isTwoAvatarLive = true;
                long j = InitRoomCache.getInstance().getValue(this.liveId, this.stageId).courseInfo.lessonStartTime;
                // lessonStartTime is in seconds. For example, 1000 s becomes 1,000,000 ms. With a
                // current time of 999,000 ms the difference is positive, so the lesson has not
                // begun and the two-avatar view is shown instead of the loading view.
                if ((1000 * j) - TimeUtil.currentTimeMillis() > 0) {
                    this.avatarViewManager.show(ViewType.LIVE_TWO_AVATAR);
                } else {
                    this.avatarViewManager.show(ViewType.RECORD_AVATAR_LOADING);
                }
            } else {
                if (BigReaderStateUtil.INSTANCE.isLiveEndPage(this.liveId, this.stageId)) {
                    this.avatarViewManager.show(ViewType.LIVE_TWO_AVATAR);
                } else {
                    this.avatarViewManager.show(ViewType.RECORD_AVATAR_LOADING);
                }
            }
            this.isRecordPlayback = BigReaderStateUtil.INSTANCE.isCheckEndOnResume(this.liveId, this.stageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BrandOverlay.addBrandLogo(this.container, this.liveId, this.stageId);
    }

    /**
     * This factory and the three below cast the app context to Activity, so they rely on it being
     * one at the time the view is built.
     */
    private StateView createLoadingView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45855, new Class[0], StateView.class);
        if (proxyResult.isSupported) {
            return (StateView) proxyResult.result;
        }
        return new AvatarLoadingView((Activity) AppContextHolder.getContext());
    }

    private StateView createBanxueView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45854, new Class[0], StateView.class);
        if (proxyResult.isSupported) {
            return (StateView) proxyResult.result;
        }
        return new BanxueAvatarView((Activity) AppContextHolder.getContext());
    }

    private StateView createLiveTwoView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45853, new Class[0], StateView.class);
        if (proxyResult.isSupported) {
            return (StateView) proxyResult.result;
        }
        return new TwoAvatarView((Activity) AppContextHolder.getContext());
    }

    private StateView createErrorView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45851, new Class[0], StateView.class);
        if (proxyResult.isSupported) {
            return (StateView) proxyResult.result;
        }
        BasePlaceholderView placeholderView = new RecordAvatarErrorView((Activity) AppContextHolder.getContext());
        // A retry click goes to onRetryClick, which stops the player found through ServiceLocator.
        placeholderView.setRetryListener(view -> onRetryClick(view));
        return placeholderView;
    }

    private static void onRetryClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 45852, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ServiceLocator.getInstance().getService(PlayerComponent.class).stop();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 45848, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        // playStopTime is in seconds and is scaled to ms, then compared with server time. Once
        // that time has passed, the banxue view replaces whatever is shown. Any exception is
        // ignored, which leaves the view unchanged.
        if (this.stopped && this.isRecordPlayback) {
            try {
                long j = InitRoomCache.getInstance().getValue(this.liveId, this.stageId).courseInfo.playStopTime * 1000L;
                LogUtil.logError("AvatarPlayerComponentSe", "LBP playerView playStopTime= " + j);
                if (TimeUtil.getServerTimeMillis() > j && this.avatarViewManager != null) {
                    this.avatarViewManager.show(ViewType.RECORD_BANXUE_AVATAR);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 45849, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
        this.stopped = true;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 45850, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // Clears everything added to the container, including the inflated layout holding the
        // player view. It then releases the view container and drops the references to it.
        this.container.removeAllViews();
        this.avatarRoot = null;
        this.playerView = null;
        this.avatarViewManager.release();
        this.avatarViewManager = null;
    }

    @Override // com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService
    public TeacherAvatarComponent getAvatarComponent() {
        return null;
    }

    @Override // com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService
    public <AvatarView extends BaseVideoAvatarView> AvatarView getAvatarView() {
        return null;
    }

    @Override // com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService
    public <AvatarView extends BaseVideoAvatarView> AvatarView getCachedAvatarView() {
        return null;
    }

    @Override // com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService
    public <AvatarView extends BaseVideoAvatarView> void attachAvatarView(AvatarView avatarView) {
    }

    @Override // com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService
    public <AvatarView extends BaseVideoAvatarView> void setAvatarView(AvatarView avatarView) {
        // Delegates to attachAvatarView, which has an empty body in this class.
        attachAvatarView(avatarView);
    }

    @Override // com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService
    public void releaseAvatar() {
    }

    @Override // com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService
    public void setAvatarEnabled(boolean enabled) {
    }

    @Override // com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService
    public Size getAvatarConfig() {
        return this.viewSize;
    }

    @Override // com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService
    public boolean isAvatarShown() {
        return false;
    }
}
