/*
 * Builds and drives a playback screen that lays out a slide (PPT) area, a video overlay, a camera
 * strip and a student avatar view, and switches them between two layouts. inflateView looks up the
 * containers, creates the playback control, then wires the PPT plugin, the video presenter and the
 * camera full-screen plugin in that order, and finally listens for container size changes. The
 * inherited isFullScreen flag picks the layout: when it is true the normal layout is applied, when
 * false the full-screen one, and switchFullScreen flips it after applying. onDestroy releases the
 * avatar view and clears the PPT plugin and control.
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

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.PkStageOnActionBean;
import com.baidu.homework.livecommon.widget.LiveFrameyout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.playback.avatar.locate.AvatarCameraView;
import com.dradenor.yike.mvp.playback.control.MvpHxPlaybackControl;
import com.dradenor.yike.mvp.playback.control.MvpPlayBackControl;
import com.dradenor.yike.mvp.playback.control.PlaybackController;
import com.dradenor.yike.mvp.playback.interact.dispatch.MessageDispatcher;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;
import com.dradenor.yike.mvp.playback.plugin.video.MvpVideoPresenter;
import com.dradenor.yike.mvp.playback.plugin.video.PlaybackVideoPlayer;
import com.dradenor.yike.mvp.playback.plugin.video.events.NoOpPlaybackListener;
import com.dradenor.yike.mvp.playback.plugin.video.events.PlaybackEventDispatcher;
import com.dradenor.yike.mvp.playback.plugin.video.overlay.BaseVideoOverlay;
import com.dradenor.yike.mvp.playback.plugin.video.overlay.RoundedVideoOverlay;
import com.dradenor.yike.mvp.playback.h5.InteractiveHeightNotifier;
import com.dradenor.yike.mvp.plugin.camerafull.CameraFullScreenPlugin;
import com.dradenor.yike.mvp.plugin.camerafull.CameraFullSignalHandler;
import com.dradenor.yike.mvp.plugin.camerafull.view.CameraFullView;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.plugin.ppt.model.PPTContract;
import com.dradenor.yike.mvp.plugin.ppt.model.PptInfo;
import com.dradenor.yike.mvp.plugin.ppt.listener.PPTPluginListener;
import com.dradenor.yike.mvp.util.LayoutSizes;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.Size;

import java.util.ArrayList;

public class MvpHxPlayBackFragment extends MvpPlayBackBaseFragment {
    /**
     * Most methods first hand their arguments and this static redirect to PatchProxy.proxy; when
     * the returned result reports isSupported, they return that result, or return early, instead
     * of running their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in inflateView before any init step, because initPpt, the pause listener and the
     * video presenter all use it; set back to null in onDestroy.
     */
    private MvpHxPlaybackControl playbackControl;
    // 视频容器
    private FrameLayout videoContainer;
    // 头像容器
    private FrameLayout cameraContainer;
    // PPT播放容器
    private FrameLayout pptContainer;

    /**
     * Source of the size-change callbacks that re-apply the current layout; also returned by
     * getLiveContainer.
     */
    private LiveFrameyout liveContainer;

    /**
     * Resized by both layout methods: to the root size in full screen, or to the full slide size
     * plus margins in the normal layout.
     */
    private RelativeLayout rootLayout;

    /**
     * Shows the video of a student who goes on stage, placed inside the PPT container; released in
     * onDestroy.
     */
    private AvatarCameraView positionPresenter;

    private MvpVideoPresenter videoPresenter;

    /**
     * Rounded overlay hosted in videoContainer; its container is what the video presenter renders
     * into, and applyLayout is re-run on each size change.
     */
    private RoundedVideoOverlay videoPlugin;

    /**
     * Created last in inflateView; setNormalLayout asks it whether the camera is full screen
     * before hiding the video surface.
     */
    private CameraFullScreenPlugin cameraPlugin;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hx_mvp_playback_layout;
    }

    /**
     * Returns the same object as getPlaybackControl, typed as the wider PlaybackController, so it
     * is null before inflateView and after onDestroy.
     */
    public PlaybackController getController() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42553, new Class[0], PlaybackController.class);
        if (proxy.isSupported) {
            return (PlaybackController) proxy.result;
        }
        return getPlaybackControl();
    }

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 42538, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The closing log line reports the time elapsed since the inherited startTime, so the two
        // log calls bracket the whole setup.
        LogUtil.logError("浣熊回放：mvp_video", "initView");
        liveContainer = (LiveFrameyout) findView(R.id.frame_video);
        rootLayout = (RelativeLayout) findView(R.id.rl_container);
        videoContainer = (FrameLayout) findView(R.id.play_back_video);
        pptContainer =  (FrameLayout) findView(R.id.ppt_container);
        cameraContainer = (FrameLayout) findView(R.id.play_back_camera);
        // Must exist before initPpt and initVideoPresenter run, since both pass it on or call it
        // directly.
        playbackControl = new MvpHxPlaybackControl(activity, playbackHost);
        // PPT comes first because the camera plugin's view callbacks later read pptPlugin and
        // videoPlugin; those getters run at call time, so both must be set before the camera
        // plugin asks for them.
        initPpt();
        initVideoPresenter();
        initCameraFullScreen();
        initSizeListener();
        LogUtil.logError("浣熊回放：mvp_video", "initFinish time [ " + (System.currentTimeMillis() - startTime) + " ]");
    }

    // 容器尺寸变化时重新应用当前布局
    private void initSizeListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42539, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.liveContainer.setSizeChangedListener(new LiveFrameyout.OnSizeChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 42556, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (MvpHxPlayBackFragment.this.isFullScreen) {
                    MvpHxPlayBackFragment.this.setNormalLayout();
                } else {
                    MvpHxPlayBackFragment.this.setFullScreenLayout();
                }
                // The overlay is re-laid out after the containers get new params, so it measures
                // against the updated sizes.
                if (MvpHxPlayBackFragment.this.videoPlugin != null) {
                    MvpHxPlayBackFragment.this.videoPlugin.applyLayout();
                }
            }
        });
    }

    private void initPpt() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42540, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("浣熊回放：mvp_video", "initPPT");
        // The pause button on the shared view helper pauses playback through the control created
        // just before this.
        viewHelper.setOnPauseClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 42557, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                MvpHxPlayBackFragment.this.playbackControl.pausePlayback();
            }
        });
        // The contract's refresh is left empty, so refresh requests from the plugin have no effect
        // here.
        pptPlugin = new PPTPlugin(PptInfo.fromPlayback(getPlaybackActivity(), playbackHost), new PPTContract() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void refresh() {
            }
        });
        // Picks the starting layout by the same rule as the size listener: flag true gives the
        // normal layout, false the full-screen one.
        if (this.isFullScreen) {
            setNormalLayout();
        } else {
            setFullScreenLayout();
        }
        // The plugin's top container is attached under pptContainer; it is registered as a
        // presenter keyed by its class, subscribed to the message dispatcher, and handed to the
        // control so the control can reach it later.
        pptContainer.addView(pptPlugin.getTopContainer());
        addPresenter(pptPlugin.getClass(), pptPlugin);
        MessageDispatcher.getInstance().register(new PPTPluginListener(pptPlugin));
        playbackControl.setPptPluginRef(pptPlugin);
        LogUtil.logError("浣熊回放：mvp_video", "initPPT time [ " + (System.currentTimeMillis() - startTime) + " ]");
    }

    private void initVideoPresenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42541, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("浣熊回放：mvp_video", "initVideoPresenter");
        videoPlugin = new RoundedVideoOverlay(getActivity(), videoContainer);
        // The avatar view is placed in the PPT container rather than the video container, so
        // stage-on students appear over the slides.
        positionPresenter = new AvatarCameraView(activity, pptContainer);
        // The presenter draws into the overlay's own container, not videoContainer directly, so
        // hiding videoContainer in the normal layout hides the video as well.
        videoPresenter = new MvpVideoPresenter(playbackControl, videoPlugin.getContainer(), viewHelper);
        PlaybackEventDispatcher.getInstance().addListener(new NoOpPlaybackListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScreenChanged() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42558, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Collapses a visible control bar when the screen changes and the flag is true:
                // refresh runs first, then visible is cleared so later screen changes skip it
                // until it is shown again.
                super.onScreenChanged();
                BaseControlBar controlBar = MvpHxPlayBackFragment.this.playbackControl.getControlBar();
                if (controlBar.visible && MvpHxPlayBackFragment.this.isFullScreen) {
                    controlBar.refresh();
                    controlBar.visible = false;
                }
            }
        });
        addPresenter(videoPresenter.getClass(), videoPresenter);
    }

    private void initCameraFullScreen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42542, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each getter hands back the current field value at call time: the PPT plugin's slide
        // container, the video overlay and the video container.
        cameraPlugin = new CameraFullScreenPlugin(activity, new CameraFullView() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ViewGroup getLectureView() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42559, new Class[0], ViewGroup.class);
                return proxy.isSupported ? (ViewGroup) proxy.result : MvpHxPlayBackFragment.this.pptPlugin.getPptContainer();
            }

            @Override
            public BaseVideoOverlay getVideoPlayer() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42560, new Class[0], BaseVideoOverlay.class);
                return proxy.isSupported ? (BaseVideoOverlay) proxy.result : MvpHxPlayBackFragment.this.videoPlugin;
            }

            @Override
            public ViewGroup getVideoContainer() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42561, new Class[0], ViewGroup.class);
                return proxy.isSupported ? (ViewGroup) proxy.result : MvpHxPlayBackFragment.this.videoContainer;
            }
        }, true);
        // The signal handler lets dispatched messages toggle the camera full-screen state through
        // the plugin created just above.
        CameraFullSignalHandler cameraFullSignalHandler = new CameraFullSignalHandler(cameraPlugin);
        MessageDispatcher.getInstance().register(cameraFullSignalHandler);
    }

    private void setFullScreenLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42543, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Root takes the full root size; the PPT area takes the compact PPT size with four margins
        // read from dimension resources.
        Size rootSize = LayoutSizes.getRootSize();
        ViewGroup.LayoutParams layoutParams = this.rootLayout.getLayoutParams();
        layoutParams.width = rootSize.getWidth();
        layoutParams.height = rootSize.getHeight();
        this.rootLayout.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) pptContainer.getLayoutParams();

        Size compact_with_title = LayoutSizes.getPptSize();
        marginLayoutParams.height = compact_with_title.getHeight();
        marginLayoutParams.width = compact_with_title.getWidth();
        marginLayoutParams.bottomMargin = LayoutSizes.getDimen(R.dimen.mvp_playback_ppt_back_bottom);
        marginLayoutParams.rightMargin = LayoutSizes.getDimen(R.dimen.mvp_playback_ppt_back_right);
        marginLayoutParams.topMargin = LayoutSizes.getDimen(R.dimen.mvp_playback_ppt_back_top);
        marginLayoutParams.leftMargin = LayoutSizes.getDimen(R.dimen.mvp_playback_ppt_back_left);
        pptContainer.setLayoutParams(marginLayoutParams);
        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.cameraContainer.getLayoutParams();
        marginLayoutParams2.width = marginLayoutParams.width;
        int screenWidth = LayoutSizes.getScreenWidth();
        Size root = LayoutSizes.getRootSize();
        // The camera strip matches the PPT width and is shifted by half the gap between screen and
        // root widths, plus one pixel, on top of the PPT left margin. Example: screen 2400, root
        // 2000, PPT left margin 20 gives 20 + (400 / 2) + 1 = 221.
        marginLayoutParams2.leftMargin = marginLayoutParams.leftMargin + ((screenWidth - root.getWidth()) / 2) + 1;
        marginLayoutParams2.rightMargin = marginLayoutParams.rightMargin;
        this.cameraContainer.setLayoutParams(marginLayoutParams2);
        // Full screen always shows the video container and, when the player has one, its surface.
        videoContainer.setVisibility(View.VISIBLE);
        SurfaceView surfaceView = PlaybackVideoPlayer.getInstance().getSurfaceView();
        if (surfaceView != null) {
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    private void setNormalLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42544, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Margins are set first because the root size below is computed from them.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) pptContainer.getLayoutParams();
        marginLayoutParams.rightMargin = LayoutSizes.getDimen(R.dimen.mvp_playback_ppt_back_left);
        marginLayoutParams.bottomMargin = LayoutSizes.getDimen(R.dimen.mvp_playback_ppt_back_bottom);
        marginLayoutParams.topMargin = LayoutSizes.getDimen(R.dimen.mvp_playback_ppt_back_top);
        marginLayoutParams.leftMargin = LayoutSizes.getDimen(R.dimen.mvp_playback_ppt_back_left);
        Size pptSize = LayoutSizes.getFullPptSize();
        Size comactsize = LayoutSizes.getFullPptSize();
        ViewGroup.LayoutParams layoutParams = this.rootLayout.getLayoutParams();
        // The root wraps the full-size slides plus their margins. Example: slide width 1800 with
        // both side margins 30 gives a root width of 1860.
        layoutParams.width = comactsize.getWidth() + marginLayoutParams.rightMargin + marginLayoutParams.leftMargin;
        layoutParams.height = comactsize.getHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
        this.rootLayout.setLayoutParams(layoutParams);
        marginLayoutParams.height = pptSize.getHeight();
        marginLayoutParams.width = pptSize.getWidth();
        pptContainer.setLayoutParams(marginLayoutParams);
        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.cameraContainer.getLayoutParams();
        marginLayoutParams2.width = marginLayoutParams.width;
        int screenWidth = LayoutSizes.getScreenWidth();
        // Centers the camera strip under the slides. Example: screen 2400 and slide width 1800
        // gives a left margin of (2400 - 1800) / 2 = 300.
        marginLayoutParams2.leftMargin = (screenWidth - pptSize.getWidth()) / 2;
        marginLayoutParams2.rightMargin = marginLayoutParams.rightMargin;
        this.cameraContainer.setLayoutParams(marginLayoutParams2);
        // The video container is always hidden here, but the player's surface is kept visible
        // while the camera plugin is full screen, so the full-screen camera view still shows
        // video.
        videoContainer.setVisibility(View.GONE);
        if (!cameraPlugin.isFullScreen()) {
            SurfaceView surfaceView = PlaybackVideoPlayer.getInstance().getSurfaceView();
            if (surfaceView != null) {
                surfaceView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void switchFullScreen(ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{imageView}, this, changeQuickRedirect, false, 42545, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("switchFullScreen");
        // After onDestroy the control is null, so this returns before any layout or notifier call
        // is made.
        if (this.playbackControl == null) {
            return;
        }
        // The notifier receives the flag's value before it is flipped, so it sees the state that
        // is being left.
        InteractiveHeightNotifier.notifyBottomHeightChanged(this.isFullScreen);
        if (isFullScreen) {
            setFullScreenLayout();
            if (imageView != null) {
                imageView.setImageResource(R.drawable.icon_reduce);
            }
        } else {
            setNormalLayout();
            if (imageView != null) {
                imageView.setImageResource(R.drawable.icon_full);
            }
        }
        // The flag is flipped only after the layout and icon have been set, which keeps the size
        // listener and this method agreeing on which layout the flag selects.
        this.isFullScreen = !this.isFullScreen;
    }

    @Override
    public void onStudentStageOn(ArrayList<PkStageOnActionBean.PositionBean> arrayList,
                             Callback callback) {
        if (PatchProxy.proxy(new Object[]{arrayList, callback}, this, changeQuickRedirect, false, 42546, new Class[]{ArrayList.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the first position in the list is shown. With an empty list, or before the avatar
        // view exists, nothing is shown and the callback is never invoked.
        if (positionPresenter != null && arrayList.size() > 0) {
            positionPresenter.showVideo(arrayList.get(0), callback);
        }
    }

    @Override
    public void onStudentOffStage(Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 42547, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Hides the stage-on video; when the avatar view was never created, the callback is not
        // invoked.
        AvatarCameraView avatarCameraView = this.positionPresenter;
        if (avatarCameraView != null) {
            avatarCameraView.hideVideo(callback);
        }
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
    public ViewGroup getPageView(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 42549, new Class[]{Integer.TYPE}, ViewGroup.class);
        if (proxy.isSupported) {
            return (ViewGroup) proxy.result;
        }
        if (this.pptPlugin == null) {
            return null;
        }
        // Index i is passed straight to the plugin to choose one of its layer containers.
        return this.pptPlugin.getLayerContainer(i);
    }

    @Override
    public boolean isCameraFullScreen() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42550, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        CameraFullScreenPlugin cameraFullScreenPlugin = this.cameraPlugin;
        // Returns false until initCameraFullScreen has created the plugin.
        return cameraFullScreenPlugin != null && cameraFullScreenPlugin.isFullScreen();
    }

    public MvpPlayBackControl getPlaybackControl() {
        return this.playbackControl;
    }

    @Override
    public void onReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42551, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base class runs first; the video presenter is then told the network changed, so it
        // can react once the page is ready.
        super.onReady();
        MvpVideoPresenter mvpVideoPresenter = this.videoPresenter;
        if (mvpVideoPresenter != null) {
            mvpVideoPresenter.onNetworkChanged();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42552, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("浣熊回放：mvp_video", "onDestroy");
        super.onDestroy();
        // Release happens after the base teardown, which still runs with the avatar view in place.
        AvatarCameraView avatarCameraView = this.positionPresenter;
        if (avatarCameraView != null) {
            avatarCameraView.release();
        }
        // Cleared after the base teardown. Later calls to getPageView return null, and
        // switchFullScreen then does nothing.
        this.pptPlugin = null;
        this.playbackControl = null;
    }
}
