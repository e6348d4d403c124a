/*
 * Builds the half-screen playback page. inflateView finds the containers, registers a courseware
 * service, creates the playback controller, then the PPT plugin and the video presenter, and
 * finally hides the PPT so video fills the page. adjustLayoutMargins sizes the control bar and the
 * containers from one dimension and a fitted size, and runs again whenever the root frame changes
 * size. setPptVisible switches between PPT and full video by setting the fullScreen field and
 * moving the switch icon. The nested service passes those switches and the pull address to other
 * components through a weak reference, and the nested overlay keeps the video filling its
 * container.
 */
package com.dradenor.yike.mvp.playback.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.PkStageOnActionBean;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.data.provider.ClassInfoProvider;
import com.baidu.homework.livecommon.widget.LiveFrameyout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.playback.control.HalfPlaybackControl;
import com.dradenor.yike.mvp.playback.control.PlaybackController;
import com.dradenor.yike.mvp.playback.interact.dispatch.MessageDispatcher;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;
import com.dradenor.yike.mvp.playback.plugin.video.MvpVideoPresenter;
import com.dradenor.yike.mvp.playback.plugin.video.overlay.RoundedVideoOverlay;
import com.dradenor.yike.mvp.playback.plugin.video.state.VideoStateListener;
import com.dradenor.yike.mvp.playback.plugin.video.state.VideoStateManager;
import com.dradenor.yike.mvp.playback.avatar.locate.AvatarCameraView;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.plugin.ppt.listener.PPTPluginListener;
import com.dradenor.yike.mvp.plugin.ppt.param.PPTParams;
import com.dradenor.yike.mvp.plugin.ppt.param.PPTRefreshListener;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;
import com.dradenor.yike.mvp.util.LayoutSizes;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.Size;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HalfPlayBackFragment extends MvpPlayBackBaseFragment {
    /**
     * Every method below first passes its call to PatchProxy with this field. When the returned
     * result reports isSupported, the method returns early, or returns that result, and its own
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private LiveFrameyout liveFrame;
    private FrameLayout leftContainer;
    private FrameLayout pptContainer;
    private RelativeLayout rootLayout;
    private ViewGroup bottomContainer;
    private FrameLayout videoContainer;
    private MvpVideoPresenter videoPresenter;
    private PlaybackController playbackControl;
    private RoundedVideoOverlay videoPlugin;
    /**
     * Stays null when the host reports the stage hidden, so the stage-on and stage-off handlers
     * then do nothing.
     */
    private AvatarCameraView stagePlugin;
    private ImageView switchIcon;

    /**
     * Cached stream address. getPullAddress fills it lazily, and the component service can
     * overwrite it.
     */
    private String pullAddress;

    /**
     * True while video fills the page and the PPT container is gone. The component service's
     * isPptFullScreen reads it.
     */
    private boolean fullScreen = false;

    /**
     * Order matters. playbackControl must exist before initPPT, which hands it the PPT plugin and
     * whose click listener pauses through it, and before initVideoPresenter. The size listener is
     * attached once videoPlugin exists, and setPptVisible(false) runs last, leaving the page in
     * video-only mode.
     */
    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 42484, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        String tag = "半身回放：half_playBack";
        LogUtil.logError(tag, "initView");
        liveFrame = (LiveFrameyout) findView(R.id.root_layout);
        rootLayout = (RelativeLayout) findView(R.id.layout_control_bar);
        videoContainer = (FrameLayout) findView(R.id.video_container);
        pptContainer = (FrameLayout) findView(R.id.ppt_container);
        leftContainer = (FrameLayout) findView(R.id.left_container);
        bottomContainer = (ViewGroup) findView(R.id.content_container);
        switchIcon = (ImageView) findView(R.id.icon_switch);

        // register courseware component service
        initViewHelper();
        // init playback control
        playbackControl = new HalfPlaybackControl(activity, playbackHost, rootLayout);
        // PPT
        initPPT();
        // Video
        initVideoPresenter();
        // size listener
        initSizeListener();
        // hide ppt, video fills the screen
        setPptVisible(false);
        // Logs the milliseconds elapsed since the inherited startTime.
        LogUtil.logError(tag, "initFinish time [ " + (System.currentTimeMillis() - startTime) + " ]");
    }

    /**
     * Initialises the shared service locator with this context and registers a service bound to
     * this fragment. Other components can then switch the PPT and read the pull address; onDestroy
     * releases the locator.
     */
    private void initViewHelper() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42485, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ComponentServices.ServiceLocator.getInstance().init(getContext());
        new HalfPlaybackCourseWareComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), HalfPlayBackFragment.this).register();
    }

    private void initSizeListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42486, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // On each size change of the root frame, all margins and sizes are recomputed. The video
        // overlay, if created, then re-applies its own layout.
        liveFrame.setSizeChangedListener(new LiveFrameyout.OnSizeChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 42502, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                adjustLayoutMargins();
                // apply video layout
                if (videoPlugin != null) {
                    videoPlugin.applyLayout();
                }
            }
        });
    }

    private void initPPT() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42487, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String tag = "半身回放：half_playBack";
        LogUtil.logError(tag, "initPPT");
        // Clicks on the courseware view pause playback through the controller created just before
        // initPPT runs.
        viewHelper.setClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42503, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                playbackControl.pausePlayback();

            }
        });
        // The refresh callback is empty, so PPT refresh requests cause no action on this page.
        pptPlugin = new PPTPlugin(PPTParams.create(getPlaybackActivity(), playbackHost), new PPTRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void refresh() {
            }
        });
        // Runs here once, before the size listener is attached, so the containers start with their
        // margins.
        adjustLayoutMargins();
        pptContainer.addView(pptPlugin.getTopContainer());
        // The same plugin is registered as a presenter keyed by its class, added as a message
        // listener, and handed to the controller.
        addPresenter(pptPlugin.getClass(), pptPlugin);
        MessageDispatcher.getInstance().addListener(new PPTPluginListener(pptPlugin));
        playbackControl.setPptPluginRef(pptPlugin);

        LogUtil.logError(tag, "initPPT time [ " + (System.currentTimeMillis() - startTime) + " ]");
    }

    private void initVideoPresenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42488, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String tag = "半身回放：half_playBack";
        LogUtil.logError(tag, "initVideoPresenter");
        // The overlay wraps videoContainer. The presenter renders into the overlay's container,
        // not directly into videoContainer.
        videoPlugin = new HalfVideoPlugin(getActivity(), videoContainer);
        // The avatar stage view sits in pptContainer and is created only when the host does not
        // hide the stage.
        if (!playbackHost.isStageHidden()) {
            stagePlugin = new AvatarCameraView(activity, pptContainer);
        }
        videoPresenter = new MvpVideoPresenter(playbackControl, videoPlugin.getContainer(), viewHelper);
        VideoStateManager.getInstance().addListener(new VideoStateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onVideoReady() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42504, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onVideoReady();
                BaseControlBar bar = playbackControl.getControlBar();
                // When video becomes ready with the control bar showing and isFullScreen set, the
                // bar is refreshed while its flag is still true. The flag is then cleared.
                if (bar.visible && isFullScreen) {
                    bar.refresh();
                    bar.visible = false;
                }

            }
        });
        addPresenter(videoPresenter.getClass(), videoPresenter);
    }

    /**
     * One dimension becomes every margin of pptContainer, videoContainer and content_container,
     * and the left and right margins of leftContainer. The control bar gets the fitted size plus
     * both margins. With the dimension at 12 px and a fitted size of 800x450, the bar becomes
     * 824x474, and leftContainer becomes 800 px wide at full height.
     */
    private void adjustLayoutMargins() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42489, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int dimen = LayoutSizes.getDimenPx(R.dimen.bljp);

        //ppt_container
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pptContainer.getLayoutParams();
        params.rightMargin = dimen;
        params.bottomMargin = dimen;
        params.topMargin = dimen;
        params.leftMargin = dimen;
        //layout_control_bar
        Size size = LayoutSizes.createFitLayout();
        ViewGroup.LayoutParams params1 = rootLayout.getLayoutParams();
        params1.width = size.getWidth() + params.rightMargin + params.leftMargin;
        params1.height = size.getHeight() + params.topMargin + params.bottomMargin;
        rootLayout.setLayoutParams(params1);

        // pptContainer fills its parent inside its margins. Its params were read earlier so the
        // bar could use the margins, and they are written back only now.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        pptContainer.setLayoutParams(params);
        //left_container
        ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) leftContainer.getLayoutParams();
        params2.width = size.getWidth();
        params2.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params2.leftMargin = params.leftMargin;
        params2.rightMargin = params.rightMargin;
        leftContainer.setLayoutParams(params2);
        //video_container
        ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams) videoContainer.getLayoutParams();
        params3.rightMargin = params.rightMargin;
        params3.bottomMargin = params.bottomMargin;
        params3.topMargin = params.topMargin;
        params3.leftMargin = params.leftMargin;
        videoContainer.setLayoutParams(params3);

        //content_container
        ViewGroup.MarginLayoutParams params4 = (ViewGroup.MarginLayoutParams) bottomContainer.getLayoutParams();
        params4.rightMargin = params.rightMargin;
        params4.bottomMargin = params.bottomMargin;
        params4.topMargin = params.topMargin;
        params4.leftMargin = params.leftMargin;
        bottomContainer.setLayoutParams(params4);
    }

    /**
     * Only the first position is shown. An empty list or a missing stage view does nothing, and
     * the callback is then not invoked.
     */
    @Override
    public void onStudentStageOn(ArrayList<PkStageOnActionBean.PositionBean> positionBeans, Callback callback) {
        if (PatchProxy.proxy(new Object[]{positionBeans, callback}, this, changeQuickRedirect, false, 42490, new Class[]{ArrayList.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (stagePlugin != null && positionBeans.size() > 0) {
            stagePlugin.showVideo(positionBeans.get(0), callback);
        }
    }

    /**
     * Without a stage view the callback is not called.
     */
    @Override
    public void onStudentOffStage(Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 42491, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (stagePlugin!= null) {
            stagePlugin.hideVideo(callback);
        }
    }

    /**
     * Does nothing on this page. The switch icon is moved only by setPptVisible.
     */
    @Override
    public void switchFullScreen(ImageView switchScreenIcon) {
    }

    /**
     * Camera views go into the left column, whose width adjustLayoutMargins sets to the fitted
     * width.
     */
    @Override
    public ViewGroup getCameraContainer() {
        return leftContainer;
    }

    @Override
    public boolean isCameraFullScreen() {
        return false;
    }

    @Override
    public ViewGroup getLiveContainer() {
        return liveFrame;
    }

    /**
     * Returns null until initPPT creates the plugin, and again after onDestroy clears it.
     */
    @Override
    public ViewGroup getPageView(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 42493, new Class[]{Integer.TYPE}, ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        if (pptPlugin == null) {
            return null;
        }
        return pptPlugin.getPageView(position);
    }

    /**
     * Showing the PPT shrinks the video to 1x1 and anchors the switch icon to the PPT container's
     * end and bottom. Hiding it makes the video fill the page and anchors the icon to the video
     * container. addRule with the same verb replaces the earlier anchor, so repeated calls just
     * move the icon.
     */
    public void setPptVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42494, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        final int id;
        if (visible) {
            pptContainer.setVisibility(View.VISIBLE);
            setFullScreen(false);
            id = pptContainer.getId();
        } else {
            setFullScreen(true);
            pptContainer.setVisibility(View.GONE);
            id = videoContainer.getId();
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) switchIcon.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_END, id);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, id);
        switchIcon.setLayoutParams(layoutParams);
    }

    /**
     * Records the mode for isPptFullScreen and resizes videoContainer. Full screen means
     * MATCH_PARENT both ways; otherwise the container becomes a 1x1 pixel box, which keeps it in
     * the layout instead of making it GONE.
     */
    private void setFullScreen(boolean fullScreen) {
        if (PatchProxy.proxy(new Object[]{new Byte(fullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42495, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.fullScreen = fullScreen;
        ViewGroup group = videoContainer;
        ViewGroup.LayoutParams params = group.getLayoutParams();
        // Falls back to WRAP_CONTENT params if the container has none yet; both sizes are
        // overwritten just below.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : 1;
        params.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : 1;
        group.setLayoutParams(params);
    }

    /**
     * Reached from the component service. A null or empty value makes the next getPullAddress fall
     * back to the room address again.
     */
    private void setPullAddress(String pullAddress) {
        this.pullAddress = pullAddress;
    }

    private String getPullAddress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42496, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // When no address was set, or it is empty, it falls back to the room's pull address and
        // caches it. Later calls then return the cached value until setPullAddress replaces it.
        if (TextUtils.isEmpty(this.pullAddress)) {
            // 默认使用拉流地址
            this.pullAddress = ClassInfoProvider.provide(playbackHost.courseId, playbackHost.lessonId).roomInfo.pullAddress;
        }
        return this.pullAddress;
    }

    @Override
    public PlaybackController getPlaybackControl() {
        return playbackControl;
    }

    /**
     * Once the base class is ready, the video presenter, if created, is notified through
     * onNetworkChanged.
     */
    @Override
    public void onReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42497, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onReady();
        if (videoPresenter != null) {
            videoPresenter.onNetworkChanged();
        }
    }

    /**
     * The base class is torn down first. Then the stage view is released, the PPT plugin and
     * controller references are dropped, and the service locator is released. From then on
     * getPlaybackControl and getPageView return null.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42498, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String tag = "半身回放：half_playBack";
        LogUtil.logError(tag, "onDestroy");
        super.onDestroy();
        if (stagePlugin != null) {
            stagePlugin.release();
        }

        pptPlugin = null;
        playbackControl = null;
        ComponentServices.ServiceLocator.getInstance().release();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mvp_fragment_half_play_back;
    }

    /**
     * Video overlay whose container fills its parent. getVideoSize reports MATCH_PARENT for both
     * sides, and applyRoundStyle and applyLayout copy that into the container's params.
     */
    public static class HalfVideoPlugin extends RoundedVideoOverlay {
        public static ChangeQuickRedirect changeQuickRedirect;

        public HalfVideoPlugin(Activity activity, ViewGroup parent) {
            super(activity, parent);
        }

        @Override
        public void applyRoundStyle() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42510, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.applyRoundStyle();
            // Applied after the base styling, so the stroke width ends at zero whatever the base
            // set.
            roundLayout.setStrokeWidth(0);
            roundLayout.setStrokeWidth(0);

            Size size = getVideoSize();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            params.width = size.getWidth();
            params.height = size.getHeight();
            container.setLayoutParams(params);
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (PatchProxy.proxy(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42511, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            // Ignores the argument and always asks the base class for full-screen mode.
            super.setFullscreen(true);
        }

        @Override
        public Size getVideoSize() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42512, new Class[0], Size.class);
            if (result.isSupported) {
                return (Size) result.result;
            }
            // MATCH_PARENT is -1, so this Size holds layout constants rather than pixels. It only
            // makes sense when assigned to layout params, as the two methods here do.
            return new Size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @Override
        public void applyLayout() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42513, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            Size size = getVideoSize();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            params.width = size.getWidth();
            params.height = size.getHeight();
            // Horizontal margins are cleared; top and bottom margins keep their values.
            params.leftMargin = 0;
            params.rightMargin = 0;
            container.setLayoutParams(params);
        }
    }

    /**
     * Service registered by initViewHelper that forwards PPT visibility, full-screen state and the
     * pull address to the fragment. It holds the fragment weakly, so the locator's reference does
     * not keep the fragment from being collected. Once the reference is cleared, the forwarding
     * setters do nothing, the boolean queries return false and getPptUrl returns null.
     */
    public static class HalfPlaybackCourseWareComponentServiceImpl extends AbsComponentService implements PPTService {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<HalfPlayBackFragment> fragmentRef;
        public HalfPlaybackCourseWareComponentServiceImpl(ComponentServices.ComponentHost host, HalfPlayBackFragment fragment) {
            super(host);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void setPptVisible(boolean visible) {
            if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42505, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            if (fragmentRef != null && fragmentRef.get() != null){
                fragmentRef.get().setPptVisible(visible);
            }
        }

        @Override
        public void showTitledMessage(String title, String subject) {
            // ignored
        }

        @Override
        public boolean isPptShowing() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42506, new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Reports whether the PPT plugin says a course is in progress, not whether
            // pptContainer is visible.
            return fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().pptPlugin.isCourseInProgress();
        }

        @Override
        public boolean isPptFullScreen() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42507, new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // True while setPptVisible(false) has left the video filling the page.
            return fragmentRef != null && fragmentRef.get() != null
                    && fragmentRef.get().fullScreen;
        }

        @Override
        public void setPullAddress(String url) {
            if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 42508, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (fragmentRef != null && fragmentRef.get() != null){
                fragmentRef.get().setPullAddress(url);
            }
        }

        /**
         * Returns the fragment's pull address, which falls back to the room's address when none
         * was set, not a separate PPT address.
         */
        @Override
        public String getPptUrl() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42509, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            if (fragmentRef != null && fragmentRef.get() != null){
                return fragmentRef.get().getPullAddress();
            }
            return null;
        }

        /**
         * Returns null for every rank, so callers get no container from this service.
         */
        @Override
        public ViewGroup getPptContainer(int rank) {
            // ignored
            return null;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }
    }
}
