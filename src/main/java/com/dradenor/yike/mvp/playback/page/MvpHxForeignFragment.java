/*
 * Builds and drives a playback page that shows slides in one container and a recorded video with a
 * student info bar in another, and switches between two layouts. inflateView looks up the views,
 * creates the control, then builds the slide plugin, the video presenter and the camera
 * full-screen plugin, each registered as a presenter or as a message handler. The inherited
 * isFullScreen flag picks the layout: true goes with layoutSmallScreen and false with
 * layoutFullScreen. switchFullScreen applies the other layout and flips the flag, and size changes
 * of the outer frame reapply the current one. Stage-on and stage-off events swap the info bar for
 * a student avatar video.
 */
package com.dradenor.yike.mvp.playback.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.PkStageOnActionBean;
import com.baidu.homework.livecommon.widget.LiveFrameyout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.playback.avatar.locate.AvatarCameraView;
import com.dradenor.yike.mvp.playback.avatar.locate.ForeignMyVideoView;
import com.dradenor.yike.mvp.playback.control.MvpHxForeignControl;
import com.dradenor.yike.mvp.playback.control.MvpPlayBackControl;
import com.dradenor.yike.mvp.playback.control.PlaybackController;
import com.dradenor.yike.mvp.playback.interact.dispatch.MessageDispatcher;
import com.dradenor.yike.mvp.playback.h5.InteractiveHeightNotifier;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;
import com.dradenor.yike.mvp.playback.plugin.video.MvpForeignVideoPresenter;
import com.dradenor.yike.mvp.playback.plugin.video.PlaybackSurfaceManager;
import com.dradenor.yike.mvp.playback.plugin.video.events.NoOpPlaybackListener;
import com.dradenor.yike.mvp.playback.plugin.video.events.PlaybackEventDispatcher;
import com.dradenor.yike.mvp.playback.plugin.video.player.ForeignVideoPlayer;
import com.dradenor.yike.mvp.playback.plugin.video.player.VideoPlayer;
import com.dradenor.yike.mvp.plugin.camerafull.CameraFullScreenPlugin;
import com.dradenor.yike.mvp.plugin.camerafull.CameraFullSignalHandler;
import com.dradenor.yike.mvp.plugin.camerafull.view.CameraFullView;
import com.dradenor.yike.mvp.plugin.ppt.handler.PPTPluginListener;
import com.dradenor.yike.mvp.plugin.ppt.model.PPTContract;
import com.dradenor.yike.mvp.plugin.ppt.model.PptInfo;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.util.LayoutSizes;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.Size;

import java.util.ArrayList;

public class MvpHxForeignFragment extends MvpPlayBackBaseFragment {
    /**
     * Redirect hook read by every PatchProxy.proxy call below; when a call reports isSupported,
     * the method returns the proxied result or returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Hosts the teacher video player and the info bar; it is shown by layoutFullScreen and set to
     * GONE by layoutSmallScreen.
     */
    private LinearLayout videoContainer;
    private ForeignVideoPlayer videoPlayer;
    private ForeignMyVideoView infoBar;

    /**
     * Avatar view placed in pptContainer that plays a student's video while that student is on
     * stage.
     */
    private AvatarCameraView stagePresenter;

    /**
     * Returned by getCameraContainer; its width and side margins follow pptContainer in both
     * layouts.
     */
    private FrameLayout lectureContainer;
    private RelativeLayout rootLayout;
    private FrameLayout pptContainer;
    /**
     * Returned by getLiveContainer; its size changes trigger a relayout through initSizeListener.
     */
    private LiveFrameyout liveFrame;

    /**
     * Created in inflateView and set to null in onDestroy, so methods that check it for null do
     * nothing after destroy.
     */
    private MvpHxForeignControl control;
    private MvpForeignVideoPresenter videoPresenter;
    private CameraFullScreenPlugin cameraPlugin;

    /**
     * 获取PlaybackController
     *
     * @return 视频播放控制
     */
    @Override
    public PlaybackController getPlaybackControl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42529, new Class[0], PlaybackController.class);
        if (proxy.isSupported) {
            return (PlaybackController) proxy.result;
        }
        // Hands back the same object as getControl, typed as a PlaybackController.
        return getControl();
    }

    @Override
    public void inflateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{layoutInflater, container, savedInstanceState}, this, changeQuickRedirect, false, 42514, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("小英直播：mvp_video", "initView");

        liveFrame = (LiveFrameyout) findView(R.id.window_video_mask);
        rootLayout = (RelativeLayout) findView(R.id.parent_box);
        videoContainer = (LinearLayout) findView(R.id.camera_box);
        pptContainer = (FrameLayout) findView(R.id.rlayout_ppt_container);
        lectureContainer = (FrameLayout) findView(R.id.lecture_box);

        // The control has to exist before initPPT and initVideoPresenter, because the click
        // listener, setPptPluginRef and the video presenter all use it.
        control = new MvpHxForeignControl(activity, playbackHost);

        initPPT();
        initVideoPresenter();
        initCameraFullScreen();

        // Registered after the three plugins are built, since a size change runs the layout
        // methods and layoutSmallScreen reads cameraPlugin.
        initSizeListener();

        // Runs last, after every presenter and handler is registered.
        control.initPlayBackData();

        // startTime comes from the base class, so this logs the milliseconds spent since then.
        LogUtil.logError("小英直播：mvp_video", "initFinish time [ " + (System.currentTimeMillis() - startTime) + " ]");
    }

    private void initSizeListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42515, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        liveFrame.setSizeChangedListener(new LiveFrameyout.OnSizeChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 42532, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Reapplies the layout that matches the current flag without flipping it, so a
                // resize keeps the same mode and only the sizes are recomputed.
                if (MvpHxForeignFragment.this.isFullScreen) {
                    MvpHxForeignFragment.this.layoutSmallScreen();
                } else {
                    MvpHxForeignFragment.this.layoutFullScreen();
                }
                if (MvpHxForeignFragment.this.videoPlayer != null) {
                    MvpHxForeignFragment.this.videoPlayer.refreshLayout();
                }
            }
        });
    }

    private void initPPT() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42516, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("小英直播：mvp_video", "initPPT");

        // A click on the helper's view pauses playback through the control.
        viewHelper.setListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42533, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                MvpHxForeignFragment.this.control.pausePlayback();
            }
        });
        // The slide plugin is built from the host's playback data; its contract's refresh callback
        // does nothing.
        pptPlugin = new PPTPlugin(PptInfo.fromPlayback(getPlaybackActivity(), playbackHost), new PPTContract() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void refresh() {
            }
        });
        // Sets the container sizes before the slide view is added, using the same flag mapping as
        // the size listener.
        if (isFullScreen) {
            layoutSmallScreen();
        } else {
            layoutFullScreen();
        }
        pptContainer.addView(pptPlugin.getTopContainer());

        // The presenter is keyed by its runtime class.
        addPresenter(pptPlugin.getClass(), pptPlugin);

        // The slide plugin gets dispatched messages through a handler, and the control keeps a
        // reference to it as well.
        MessageDispatcher.getInstance().addHandler(new PPTPluginListener(pptPlugin));
        control.setPptPluginRef(pptPlugin);

        LogUtil.logError("小英直播：mvp_video", "initPPT time [ " + (System.currentTimeMillis() - startTime) + " ]");
    }

    private void initVideoPresenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42517, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("小英直播：mvp_video", "initVideoPresenter");

        // Player and info bar share videoContainer, so hiding that container hides both.
        videoPlayer = new ForeignVideoPlayer(getActivity(), videoContainer);
        infoBar = new ForeignMyVideoView(activity, videoContainer);
        stagePresenter = new AvatarCameraView(activity, pptContainer);
        // The info bar starts with the student name and course score from the host's playback
        // data.
        infoBar.setNameAndScore(this.playbackHost.getPlaybackData().studentName, this.playbackHost.getPlaybackData().courseScore);

        // The presenter drives the player's video view through the control.
        videoPresenter = new MvpForeignVideoPresenter(control, videoPlayer.getVideoView(), viewHelper);

        // On each video state change, a control bar that is visible while the flag is true is
        // refreshed and then marked not visible.
        PlaybackEventDispatcher.getInstance().addListener(new NoOpPlaybackListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onVideoStateChanged() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42534, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onVideoStateChanged();
                final BaseControlBar controlBar = MvpHxForeignFragment.this.control.getControlBar();
                if (controlBar.visible && MvpHxForeignFragment.this.isFullScreen) {
                    controlBar.refresh();
                    controlBar.visible = false;
                }
            }
        });

        addPresenter(videoPresenter.getClass(), videoPresenter);
    }

    private void initCameraFullScreen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42518, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The camera view hands out the slide container, player and video container through
        // getters that read the fragment's fields at call time.
        cameraPlugin = new CameraFullScreenPlugin(this.activity, new CameraFullView() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ViewGroup getLectureView() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42535, new Class[0], ViewGroup.class);
                if (proxy.isSupported) {
                    return (ViewGroup) proxy.result;
                }
                return MvpHxForeignFragment.this.pptPlugin.getPptContainer();
            }

            @Override
            public VideoPlayer getVideoPlayer() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42536, new Class[0], VideoPlayer.class);
                if (proxy.isSupported) {
                    return (VideoPlayer) proxy.result;
                }
                return MvpHxForeignFragment.this.videoPlayer;
            }

            @Override
            public ViewGroup getVideoContainer() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42537, new Class[0], ViewGroup.class);
                if (proxy.isSupported) {
                    return (ViewGroup) proxy.result;
                }
                return MvpHxForeignFragment.this.videoContainer;
            }
        }, true);
        // Dispatched messages reach the camera full-screen plugin through this handler.
        MessageDispatcher.getInstance().addHandler(new CameraFullSignalHandler(this.cameraPlugin));
    }

    private void layoutFullScreen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42519, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The root layout takes the inner size, and the slide container takes the compact size
        // inside it with margins taken from dimension resources.
        final Size createFullLayout = LayoutSizes.createInnerLayout();
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        layoutParams.width = createFullLayout.getWidth();
        layoutParams.height = createFullLayout.getHeight();
        rootLayout.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) pptContainer.getLayoutParams();
        Size createCompactLayout = LayoutSizes.createCompactLayout();
        layoutParams2.height = createCompactLayout.getHeight();
        layoutParams2.width = createCompactLayout.getWidth();
        layoutParams2.bottomMargin = LayoutSizes.getDimenPx(R.dimen.control_dash_board_height);
        layoutParams2.rightMargin = LayoutSizes.getDimenPx(2131165923);
        layoutParams2.topMargin = LayoutSizes.getDimenPx(R.dimen.mvp_margin_surface_top);
        layoutParams2.leftMargin = LayoutSizes.getDimenPx(R.dimen.mvp_cache_layout_margin);
        pptContainer.setLayoutParams(layoutParams2);

        // The lecture container copies the slide width and right margin; its left margin adds half
        // of the gap between the screen height and the inner width, plus 1. With a slide left
        // margin of 20, a screen height of 1000 and an inner width of 800, that gives 20 + 100 + 1
        // = 121.
        ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) lectureContainer.getLayoutParams();
        layoutParams3.width = layoutParams2.width;
        layoutParams3.leftMargin = layoutParams2.leftMargin + ((LayoutSizes.getScreenHeight() - LayoutSizes.createInnerLayout().getWidth()) / 2) + 1;
        layoutParams3.rightMargin = layoutParams2.rightMargin;
        lectureContainer.setLayoutParams(layoutParams3);

        // The shared playback surface is made visible again only if the manager has one.
        videoContainer.setVisibility(View.VISIBLE);
        SurfaceView surfaceView = PlaybackSurfaceManager.getInstance().getSurfaceView();
        if (surfaceView != null) {
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    private void layoutSmallScreen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42520, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The margins are set first because the root size below is the fit size plus these
        // margins. For a fit size of 800x450 with side margins of 16, a top of 40 and a bottom of
        // 60, the root becomes 832x550.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pptContainer.getLayoutParams();
        layoutParams.rightMargin = LayoutSizes.getDimenPx(R.dimen.mvp_cache_layout_margin);
        layoutParams.bottomMargin = LayoutSizes.getDimenPx(R.dimen.control_dash_board_height);
        layoutParams.topMargin = LayoutSizes.getDimenPx(R.dimen.mvp_margin_surface_top);
        layoutParams.leftMargin = LayoutSizes.getDimenPx(R.dimen.mvp_cache_layout_margin);
        // Both sizes come from createFitLayout, so the slide container fills the root minus its
        // margins.
        Size createSmallLayout = LayoutSizes.createFitLayout();
        Size createSmallContainerLayout = LayoutSizes.createFitLayout();
        ViewGroup.LayoutParams layoutParams2 = rootLayout.getLayoutParams();
        layoutParams2.width = createSmallContainerLayout.getWidth() + layoutParams.rightMargin + layoutParams.leftMargin;
        layoutParams2.height = createSmallContainerLayout.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
        rootLayout.setLayoutParams(layoutParams2);

        layoutParams.height = createSmallLayout.getHeight();
        layoutParams.width = createSmallLayout.getWidth();

        pptContainer.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) lectureContainer.getLayoutParams();
        layoutParams3.width = layoutParams.width;
        // Centres the lecture container using the gap between the screen height and the fit width;
        // a fit width of 800 on a screen height of 1000 gives a left margin of 100.
        layoutParams3.leftMargin = (LayoutSizes.getScreenHeight() - createSmallLayout.getWidth()) / 2;
        layoutParams3.rightMargin = layoutParams.rightMargin;
        lectureContainer.setLayoutParams(layoutParams3);

        videoContainer.setVisibility(View.GONE);
        // The playback surface stays visible while the camera is full screen, and is hidden only
        // when it is not.
        if (!cameraPlugin.isCameraFullScreen()) {
            SurfaceView surfaceView = PlaybackSurfaceManager.getInstance().getSurfaceView();
            if (surfaceView != null) {
                surfaceView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void switchFullScreen(ImageView fullBtn) {
        if (PatchProxy.proxy(new Object[]{fullBtn}, this, changeQuickRedirect, false, 42521, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("switchFullScreen");
        // After onDestroy clears control, this method returns before any layout change.
        if (control == null) {
            return;
        }
        // Other listeners get the bottom-height change with the flag value from before the toggle.
        InteractiveHeightNotifier.notifyBottomHeightChanged(this.isFullScreen);
        // Applies the layout opposite to the current flag and sets the button icon to match, then
        // flips the flag; a null button only skips the icon.
        if (isFullScreen) {
            layoutFullScreen();
            if (fullBtn != null) {
                fullBtn.setImageResource(R.drawable.voiceroom_livetop_fullscreen_icon);
            }
        } else {
            layoutSmallScreen();
            if (fullBtn != null) {
                fullBtn.setImageResource(R.drawable.yike_icon_compact_screen);
            }
        }
        isFullScreen = !this.isFullScreen;
    }

    @Override
    public ViewGroup getCameraContainer() {
        return lectureContainer;
    }

    @Override
    public ViewGroup getLiveContainer() {
        return liveFrame;
    }

    @Override
    public ViewGroup getPageView(int pageId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(pageId)}, this, changeQuickRedirect, false, 42523, new Class[]{Integer.TYPE}, ViewGroup.class);
        if (proxy.isSupported) {
            return (ViewGroup) proxy.result;
        }
        // Returns null until initPPT has built the plugin and again after onDestroy clears it.
        if (pptPlugin == null) {
            return null;
        }
        return pptPlugin.getPageView(pageId);
    }

    @Override
    public boolean isCameraFullScreen() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42524, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Reports false when the camera plugin has not been built.
        CameraFullScreenPlugin cameraFullScreenPlugin = this.cameraPlugin;
        if (cameraFullScreenPlugin != null) {
            return cameraFullScreenPlugin.isCameraFullScreen();
        }
        return false;
    }

    @Override
    public void onStudentStageOn(ArrayList<PkStageOnActionBean.PositionBean> arrayList, Callback callback) {
        if (PatchProxy.proxy(new Object[]{arrayList, callback}, this, changeQuickRedirect, false, 42525, new Class[]{ArrayList.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the first position in the list is shown. An empty list shows no video, but the info
        // bar is still hidden.
        if (stagePresenter != null && arrayList.size() > 0) {
            stagePresenter.showVideo(arrayList.get(0), callback);
        }
        // The info bar and the stage video replace each other: stage-on hides the bar and
        // stage-off shows it again.
        ForeignMyVideoView foreignMyVideoView = infoBar;
        if (foreignMyVideoView != null) {
            foreignMyVideoView.setVisible(false);
        }
    }

    @Override
    public void onStudentOffStage(Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 42526, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        AvatarCameraView avatarCameraView = stagePresenter;
        if (avatarCameraView != null) {
            avatarCameraView.hideVideo(callback);
        }
        ForeignMyVideoView foreignMyVideoView = infoBar;
        if (foreignMyVideoView != null) {
            foreignMyVideoView.setVisible(true);
        }
    }

    /**
     * Exposes the control with its base type; it returns null after onDestroy.
     */
    public MvpPlayBackControl getControl() {
        return this.control;
    }

    public ForeignMyVideoView getInfoBar() {
        return this.infoBar;
    }

    public ForeignVideoPlayer getVideoPlayer() {
        return this.videoPlayer;
    }

    /** The overlay around the teacher's video; null before the video presenter is built. */
    public com.dradenor.yike.mvp.playback.plugin.video.overlay.SizedVideoOverlay getVideoPlayer2() {
        return this.videoPlayer == null ? null : this.videoPlayer.getOverlay();
    }

    @Override
    public int getLayoutId() {
        return R.layout.yike_mvp_playback_hx_foreign_fragment_layout;
    }

    @Override
    public void onReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42527, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onReady();
        // Once the base class is ready, the video presenter gets a network-change call so it can
        // check the current network; this is skipped if no presenter was built.
        MvpForeignVideoPresenter mvpForeignVideoPresenter = this.videoPresenter;
        if (mvpForeignVideoPresenter != null) {
            mvpForeignVideoPresenter.onNetworkChange();
        }
    }

    public MvpForeignVideoPresenter getVideoPresenter() {
        return this.videoPresenter;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42528, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("小英直播：mvp_video", "onDestroy");
        // The base class is destroyed first, then the info bar is released and the plugin and
        // control references are dropped; getPageView and switchFullScreen check these for null.
        super.onDestroy();
        ForeignMyVideoView foreignMyVideoView = this.infoBar;
        if (foreignMyVideoView != null) {
            foreignMyVideoView.release();
        }
        this.pptPlugin = null;
        this.control = null;
    }
}
