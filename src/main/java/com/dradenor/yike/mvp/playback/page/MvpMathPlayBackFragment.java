/*
 * Builds the math playback screen. inflateView finds the container views and creates the playback
 * control, then sets up the PPT plugin, the rounded video overlay with its presenter, the camera
 * full-screen plugin and a container size listener, in that order. The inherited isFullScreen flag
 * picks the layout: when true, setPortraitLayout fits the PPT and hides the video, and when false,
 * setLandscapeLayout uses the inner and compact sizes and shows the video. The size listener,
 * initPPT and switchFullScreen all choose the layout from that flag. Most methods first offer the
 * call to Robust's PatchProxy and return its result when a replacement implementation handles it.
 */
package com.dradenor.yike.mvp.playback.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.homework.livecommon.widget.LiveFrameyout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.playback.control.MvpMathPlaybackControl;
import com.dradenor.yike.mvp.playback.control.MvpPlayBackControl;
import com.dradenor.yike.mvp.playback.control.PlaybackController;
import com.dradenor.yike.mvp.playback.interact.dispatch.MessageDispatcher;
import com.dradenor.yike.mvp.playback.h5.InteractiveHeightNotifier;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;
import com.dradenor.yike.mvp.playback.plugin.video.MvpVideoPresenter;
import com.dradenor.yike.mvp.playback.plugin.video.PlaybackVideoPlayer;
import com.dradenor.yike.mvp.playback.plugin.video.events.NoOpPlaybackListener;
import com.dradenor.yike.mvp.playback.plugin.video.events.PlaybackEventDispatcher;
import com.dradenor.yike.mvp.playback.plugin.video.overlay.BaseVideoOverlay;
import com.dradenor.yike.mvp.playback.plugin.video.overlay.RoundedVideoOverlay;
import com.dradenor.yike.mvp.plugin.camerafull.CameraFullScreenPlugin;
import com.dradenor.yike.mvp.plugin.camerafull.CameraFullSignalHandler;
import com.dradenor.yike.mvp.plugin.camerafull.view.CameraFullView;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.plugin.ppt.model.PPTContract;
import com.dradenor.yike.mvp.plugin.ppt.model.PptInfo;
import com.dradenor.yike.mvp.plugin.ppt.signal.PptSignalHandler;
import com.dradenor.yike.mvp.util.LayoutSizes;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.Size;

public class MvpMathPlayBackFragment extends MvpPlayBackBaseFragment {
    /**
     * Passed to every PatchProxy.proxy call in this class; the proxy uses it to decide whether a
     * replacement implementation takes over the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the PPT plugin's top container; its width and margins are copied onto cameraContainer
     * in both layouts.
     */
    private FrameLayout pptContainer;

    private FrameLayout cameraContainer;

    /**
     * Root container whose size changes trigger a fresh layout pass through the listener set in
     * initSizeChangedListener.
     */
    private LiveFrameyout liveContainer;

    private CameraFullScreenPlugin cameraFullScreenPlugin;

    private MvpMathPlaybackControl playbackControl;

    private RoundedVideoOverlay videoOverlay;

    private MvpVideoPresenter videoPresenter;

    /**
     * Wrapped by RoundedVideoOverlay; made visible by the landscape layout and GONE by the
     * portrait layout.
     */
    private FrameLayout videoContainer = null;

    /**
     * Resized on each layout switch: to the inner size in landscape, and to the fit size plus the
     * PPT margins in portrait.
     */
    private RelativeLayout compactLayout = null;

    @Override
    public PlaybackController getPlaybackControl() {
        // When PatchProxy reports isSupported, its result is returned; otherwise the math control
        // built in inflateView is returned, which is null before inflateView runs and after
        // onDestroy.
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42575, new Class[0], PlaybackController.class);
        return patch.isSupported ? (PlaybackController) patch.result : getMathPlaybackControl();
    }

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{inflater, root, savedInstanceState}, this, changeQuickRedirect, false, 42562, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE);
        if (patch.isSupported) {
            return;
        }
        LogUtil.logError("小数回放：mvp_video", "initView");
        this.liveContainer = (LiveFrameyout) findView(R.id.lv_live_container);
        this.compactLayout = (RelativeLayout) findView(R.id.lv_compact_layout);
        this.videoContainer = (FrameLayout) findView(R.id.lv_playback_video_container);
        this.pptContainer = (FrameLayout) findView(R.id.lv_ppt_container);
        this.cameraContainer = (FrameLayout) findView(R.id.lv_camere_container);
        // Created before the init steps because initPPT's click listener, setPptPluginRef and the
        // video presenter all use it.
        this.playbackControl = new MvpMathPlaybackControl(this.activity, this.playbackHost);
        initPPT();
        initVideoPresenter();
        // Comes after the PPT and video setup because the CameraFullView callbacks hand out
        // pptPlugin and videoOverlay.
        initCameraFullScreen();
        initSizeChangedListener();
        // Logs the milliseconds elapsed since the base onCreate stamped startTime.
        LogUtil.logError("小数回放：mvp_video", "initFinish time [ " + (System.currentTimeMillis() - MvpPlayBackBaseFragment.startTime) + " ]");
    }

    private void initSizeChangedListener() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42563, new Class[0], Void.TYPE);
        if (patch.isSupported) {
            return;
        }
        this.liveContainer.setSizeChangedListener(new LiveFrameyout.SizeChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSizeChanged(int i, int oldw, int oldh, int oldSize) {
                PatchProxyResult patch2 = PatchProxy.proxy(new Object[]{Integer.valueOf(i), Integer.valueOf(oldw), Integer.valueOf(oldh), Integer.valueOf(oldSize)}, this, changeQuickRedirect, false, 42578, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                if (patch2.isSupported) {
                    return;
                }
                // re-apply the layout of the current screen mode after the container size changed
                if (MvpMathPlayBackFragment.this.isFullScreen) {
                    MvpMathPlayBackFragment.this.setPortraitLayout();
                } else {
                    MvpMathPlayBackFragment.this.setLandscapeLayout();
                }
                // Re-lays out the rounded overlay after the containers were resized, so the video
                // frame follows the new size.
                if (MvpMathPlayBackFragment.this.videoOverlay != null) {
                    MvpMathPlayBackFragment.this.videoOverlay.applyLayout();
                }
            }
        });
    }

    private void initPPT() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42564, new Class[0], Void.TYPE);
        if (patch.isSupported) {
            return;
        }
        LogUtil.logError("小数回放：mvp_video", "initPPT");
        // Tapping the view helper's default view pauses playback through the math control.
        this.viewHelper.setDefaultListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                PatchProxyResult patch2 = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42579, new Class[]{View.class}, Void.TYPE);
                if (patch2.isSupported) {
                    return;
                }
                MvpMathPlayBackFragment.this.playbackControl.pausePlayback();
            }
        });
        // PPT info comes from the host activity and its playback data; the contract's refresh is
        // empty, so refresh requests from the plugin do nothing here.
        this.pptPlugin = new PPTPlugin(PptInfo.fromPlayback(getPlaybackActivity(), this.playbackHost), new PPTContract() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void refresh() {
            }
        });
        // Sizes the containers for the current mode before the plugin's view is added to
        // pptContainer.
        if (this.isFullScreen) {
            setPortraitLayout();
        } else {
            setLandscapeLayout();
        }
        this.pptContainer.addView(this.pptPlugin.getTopContainer());
        addPresenter(this.pptPlugin.getClass(), this.pptPlugin);
        // Registers a handler for the plugin on the shared MessageDispatcher, so dispatched PPT
        // signals reach this plugin.
        MessageDispatcher.getInstance().registerHandler(new PptSignalHandler(this.pptPlugin));
        // Gives the control a reference to the plugin so it can drive the PPT during playback.
        this.playbackControl.setPptPluginRef(this.pptPlugin);
        LogUtil.logError("小数回放：mvp_video", "initPPT time [ " + (System.currentTimeMillis() - MvpPlayBackBaseFragment.startTime) + " ]");
    }

    private void initVideoPresenter() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42565, new Class[0], Void.TYPE);
        if (patch.isSupported) {
            return;
        }
        LogUtil.logError("小数回放：mvp_video", "initVideoPresenter");
        // The overlay wraps videoContainer, and the presenter receives the overlay's own container
        // rather than videoContainer itself.
        RoundedVideoOverlay roundedVideoOverlay = new RoundedVideoOverlay(getActivity(), this.videoContainer);
        this.videoOverlay = roundedVideoOverlay;
        this.videoPresenter = new MvpVideoPresenter(this.playbackControl, roundedVideoOverlay.getContainer(), this.viewHelper);
        // Listens on the shared event dispatcher; only onScreenChanged is overridden, and the
        // other callbacks keep the no-op defaults.
        PlaybackEventDispatcher.getInstance().addListener(new NoOpPlaybackListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScreenChanged() {
                PatchProxyResult patch2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42580, new Class[0], Void.TYPE);
                if (patch2.isSupported) {
                    return;
                }
                super.onScreenChanged();
                BaseControlBar controlBar = MvpMathPlayBackFragment.this.playbackControl.getControlBar();
                // Only when the control bar is showing and the fragment is in full-screen mode: it
                // is refreshed and then marked hidden.
                if (controlBar.visible && MvpMathPlayBackFragment.this.isFullScreen) {
                    controlBar.refresh();
                    controlBar.visible = false;
                }
            }
        });
        addPresenter(this.videoPresenter.getClass(), this.videoPresenter);
    }

    private void initCameraFullScreen() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42566, new Class[0], Void.TYPE);
        if (patch.isSupported) {
            return;
        }
        // The callbacks read the fields each time they are called, so the plugin always gets the
        // current PPT container, overlay and video container.
        CameraFullScreenPlugin cameraFullScreenPlugin = new CameraFullScreenPlugin(this.activity, new CameraFullView() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ViewGroup getLectureView() {
                PatchProxyResult patch2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42581, new Class[0], ViewGroup.class);
                return patch2.isSupported ? (ViewGroup) patch2.result : MvpMathPlayBackFragment.this.pptPlugin.getPptContainer();
            }

            @Override
            public BaseVideoOverlay getVideoPlayer() {
                PatchProxyResult patch2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42582, new Class[0], BaseVideoOverlay.class);
                return patch2.isSupported ? (BaseVideoOverlay) patch2.result : MvpMathPlayBackFragment.this.videoOverlay;
            }

            @Override
            public ViewGroup getVideoContainer() {
                PatchProxyResult patch2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42583, new Class[0], ViewGroup.class);
                return patch2.isSupported ? (ViewGroup) patch2.result : MvpMathPlayBackFragment.this.videoContainer;
            }
        }, true);
        this.cameraFullScreenPlugin = cameraFullScreenPlugin;
        CameraFullSignalHandler cameraFullSignalHandler = new CameraFullSignalHandler(cameraFullScreenPlugin);
        // Registers the camera full-screen handler on the shared dispatcher so camera full-screen
        // signals reach the plugin.
        MessageDispatcher.getInstance().registerHandler(cameraFullSignalHandler);
    }

    private void setLandscapeLayout() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42567, new Class[0], Void.TYPE);
        if (patch.isSupported) {
            return;
        }
        // The compact layout takes the inner layout size, while the PPT container gets the smaller
        // compact size plus fixed dimension margins.
        Size createInnerLayout = LayoutSizes.createInnerLayout();
        ViewGroup.LayoutParams layoutParams = this.compactLayout.getLayoutParams();
        layoutParams.width = createInnerLayout.getWidth();
        layoutParams.height = createInnerLayout.getHeight();
        this.compactLayout.setLayoutParams(layoutParams);
        // The cast requires pptContainer's parent to supply margin layout params.
        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) this.pptContainer.getLayoutParams();
        Size createCompactLayout = LayoutSizes.createCompactLayout();
        layoutParams2.height = createCompactLayout.getHeight();
        layoutParams2.width = createCompactLayout.getWidth();
        layoutParams2.bottomMargin = LayoutSizes.getDimenPx(R.dimen.lv_dp_7);
        layoutParams2.rightMargin = LayoutSizes.getDimenPx(R.dimen.lv_dp_11);
        layoutParams2.topMargin = LayoutSizes.getDimenPx(R.dimen.lv_dp_10);
        layoutParams2.leftMargin = LayoutSizes.getDimenPx(R.dimen.lv_dp_8);
        this.pptContainer.setLayoutParams(layoutParams2);
        ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) this.cameraContainer.getLayoutParams();
        layoutParams3.width = layoutParams2.width;
        // Offsets the camera by half the gap between screen height and inner width, plus one
        // pixel. Example: PPT left margin 16, screen height 2000, inner width 1600 gives 16 + 200
        // + 1 = 217.
        layoutParams3.leftMargin = layoutParams2.leftMargin + ((LayoutSizes.getScreenHeight() - LayoutSizes.createInnerLayout().getWidth()) / 2) + 1;
        layoutParams3.rightMargin = layoutParams2.rightMargin;
        this.cameraContainer.setLayoutParams(layoutParams3);
        // The landscape layout shows both the video container and the player's surface; the
        // surface may be null, so it is checked first.
        this.videoContainer.setVisibility(View.VISIBLE);
        SurfaceView surfaceView = PlaybackVideoPlayer.getInstance().getSurfaceView();
        if (surfaceView != null) {
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    private void setPortraitLayout() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42568, new Class[0], Void.TYPE);
        if (patch.isSupported) {
            return;
        }
        // The PPT margins are set first because the compact layout size below is computed from
        // them.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.pptContainer.getLayoutParams();
        layoutParams.rightMargin = LayoutSizes.getDimenPx(R.dimen.lv_dp_8);
        layoutParams.bottomMargin = LayoutSizes.getDimenPx(R.dimen.lv_dp_7);
        layoutParams.topMargin = LayoutSizes.getDimenPx(R.dimen.lv_dp_10);
        layoutParams.leftMargin = LayoutSizes.getDimenPx(R.dimen.lv_dp_8);
        Size createFitLayout = LayoutSizes.createFitLayout();
        Size createFitLayout2 = LayoutSizes.createFitLayout();
        ViewGroup.LayoutParams layoutParams2 = this.compactLayout.getLayoutParams();
        // Wraps the fit size in the PPT margins. Example: fit 1200x900 with margins left 16, right
        // 16, top 20, bottom 14 gives a compact layout of 1232x934.
        layoutParams2.width = layoutParams.rightMargin + layoutParams.leftMargin + createFitLayout2.getWidth();
        layoutParams2.height = layoutParams.topMargin + layoutParams.bottomMargin + createFitLayout2.getHeight();
        this.compactLayout.setLayoutParams(layoutParams2);
        layoutParams.height = createFitLayout.getHeight();
        layoutParams.width = createFitLayout.getWidth();
        this.pptContainer.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) this.cameraContainer.getLayoutParams();
        layoutParams3.width = layoutParams.width;
        // Centers the camera in the gap between screen height and fit width using integer
        // division: screen height 2000 and fit width 1201 give 399.
        layoutParams3.leftMargin = (LayoutSizes.getScreenHeight() - createFitLayout.getWidth()) / 2;
        layoutParams3.rightMargin = layoutParams.rightMargin;
        this.cameraContainer.setLayoutParams(layoutParams3);
        this.videoContainer.setVisibility(View.GONE);
        // The surface is hidden only when camera full-screen is off, so it stays visible while
        // camera full-screen is active.
        if (!this.cameraFullScreenPlugin.isCameraFullScreen()) {
            SurfaceView surfaceView = PlaybackVideoPlayer.getInstance().getSurfaceView();
            if (surfaceView != null) {
                surfaceView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void switchFullScreen(ImageView picture) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{picture}, this, changeQuickRedirect, false, 42569, new Class[]{ImageView.class}, Void.TYPE);
        if (patch.isSupported) {
            return;
        }
        this.logger.e("switchFullScreen");
        // Does nothing beyond the log before inflateView or after onDestroy, when the control is
        // null.
        if (this.playbackControl == null) {
            return;
        }
        // The notifier receives the flag value from before the toggle.
        InteractiveHeightNotifier.notifyBottomHeightChanged(this.isFullScreen);
        // A true flag means the portrait layout is showing, so this branch restores landscape and
        // sets the matching button icon; picture may be null.
        if (this.isFullScreen) {
            setLandscapeLayout();
            if (picture != null) {
                picture.setImageResource(R.drawable.lv_bt_big_screen_show);
            }
        } else {
            setPortraitLayout();
            if (picture != null) {
                picture.setImageResource(R.drawable.lv_bt_playback_big_screen_promote);
            }
        }
        // The flag is flipped after the layout is applied, so it ends up matching the layout now
        // showing.
        this.isFullScreen = !this.isFullScreen;
    }

    @Override
    public ViewGroup getCameraContainer() {
        return this.cameraContainer;
    }

    @Override
    public ViewGroup getLiveContainer() {
        return this.liveContainer;
    }

    @Override
    public ViewGroup getPageView(int pageId) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{new Integer(pageId)}, this, changeQuickRedirect, false, 42571, new Class[]{Integer.TYPE}, ViewGroup.class);
        // Returns null when there is no PPT plugin, as after onDestroy; otherwise the plugin
        // resolves the page id.
        return patch.isSupported ? (ViewGroup) patch.result : this.pptPlugin == null ? null : this.pptPlugin.getPageView(pageId);
    }

    @Override
    public boolean isCameraFullScreen() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42572, new Class[0], Boolean.TYPE);
        // Reports false until initCameraFullScreen has created the plugin.
        return patch.isSupported ? ((Boolean) patch.result).booleanValue() : this.cameraFullScreenPlugin != null && this.cameraFullScreenPlugin.isCameraFullScreen();
    }

    public MvpPlayBackControl getMathPlaybackControl() {
        return this.playbackControl;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lv_activity_shower_playback_mvp;
    }

    @Override
    public void onReady() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42573, new Class[0], Void.TYPE);
        if (patch.isSupported) {
            return;
        }
        super.onReady();
        MvpVideoPresenter mvpVideoPresenter = this.videoPresenter;
        // The presenter exists only after inflateView, so it is null-checked before it is told to
        // re-check the network.
        if (mvpVideoPresenter != null) {
            mvpVideoPresenter.onNetworkChanged();
        }
    }

    @Override
    public void onDestroy() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42574, new Class[0], Void.TYPE);
        if (patch.isSupported) {
            return;
        }
        LogUtil.logError("小数回放：mvp_video", "onDestroy");
        super.onDestroy();
        // Clearing these turns switchFullScreen into a no-op, makes getPageView return null, and
        // makes getPlaybackControl return null.
        this.pptPlugin = null;
        this.playbackControl = null;
    }
}
