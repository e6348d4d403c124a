/*
 * Sets up playback controls for the half-screen page. bindViews builds a video mic plugin whose
 * views sit in the PPT plugin's bottom layer and hands a parser for that plugin to the shared
 * MessageDispatcher. unbindViews builds a ControlBar whose PlayerControl callbacks forward to the
 * PPT plugin, the capture helper and the current fragment, then registers the bar with the
 * activity's plugin manager. The container view given to the constructor is kept as the root for
 * screenshots. pptPlugin, pptCapture, playbackParams, fragment and controlBar come from the
 * superclass.
 */
package com.dradenor.yike.mvp.playback.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.homework.imsdk.common.ImLogger;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.playback.MvpPlayBackActivity;
import com.dradenor.yike.mvp.playback.data.PlaybackData;
import com.dradenor.yike.mvp.playback.interact.dispatch.MessageDispatcher;
import com.dradenor.yike.mvp.playback.page.MvpPlayBackBaseFragment;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;
import com.dradenor.yike.mvp.playback.plugin.bar.LivePlayBackControlBar;
import com.dradenor.yike.mvp.playback.plugin.bar.info.PlaybackInfo;
import com.dradenor.yike.mvp.playback.plugin.bar.info.PlayerControl;
import com.dradenor.yike.mvp.playback.plugin.micing.PlayBackPluginContext;
import com.dradenor.yike.mvp.playback.plugin.micing.PlayBackVideoMicPlugin;
import com.dradenor.yike.mvp.playback.plugin.micing.VideoMicParser;
import com.dradenor.yike.mvp.playback.plugin.micing.VideoMicViewHost;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginViewProvider;
import com.dradenor.yike.mvp.plugin.ppt.capture.config.CaptureConfig;

public class HalfPlaybackControl extends com.dradenor.yike.mvp.playback.control.MvpPlayBackControl {

    /**
     * Robust hot-fix hook: when a patch is loaded, each PatchProxy.proxy call below can report the
     * call as supported, and the method then returns before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Root view passed to pptCapture when a screenshot starts; set once in the constructor.
     */
    private ViewGroup containerView;
    /**
     * Stays null until initPlayBackData runs from bindViews.
     */
    private PlayBackVideoMicPlugin micPlugin;

    public HalfPlaybackControl(MvpPlayBackActivity activity, PlaybackData playbackData, ViewGroup containerView) {
        super(activity, playbackData);
        this.containerView = containerView;
    }

    @Override
    public void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42189, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        initPlayBackData();
    }

    /**
     * The mic plugin's context carries the lesson id, the course id and MATH_PLAY_BACK, and its
     * view host finds its parent view each time it is asked.
     */
    private void initPlayBackData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42190, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // 初始化麦位信息
        PlayBackVideoMicPlugin plugin = new PlayBackVideoMicPlugin(new PlayBackPluginContext(getContext(), playbackParams.lessonId, playbackParams.courseId, PluginType.MATH_PLAY_BACK), new VideoMicViewHost() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public FrameLayout getParentView() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42193, new Class[0], FrameLayout.class);
                // The PPT plugin's bottom layer is read when the plugin asks for it, not when the
                // host is built, so pptPlugin only has to be set by then.
                return proxy.isSupported ? (FrameLayout) proxy.result : pptPlugin.getBottomLayer();
            }
        });
        micPlugin = plugin;
        VideoMicParser parser = new VideoMicParser(plugin);
        MessageDispatcher.getInstance().dispatchMessage(parser);
    }

    @Override
    public void unbindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42191, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Assigns a new ControlBar to controlBar, built from the lesson id, course id, lesson name
        // and preload data; the callbacks below read pptPlugin and pptCapture when they run, not
        // when the bar is built.
        controlBar = new ControlBar(
                new PlaybackInfo(activity, playbackParams.lessonId, playbackParams.courseId, playbackParams.lessonName, playbackParams.preloadData),
                new PlayerControl() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void quitPage() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42194, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Leaving through the bar uses the controller's back-press handling.
                        handleBackPressed();
                    }

                    @Override
                    public boolean capture() {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42195, new Class[0], Boolean.TYPE);
                        if (proxy.isSupported) {
                            return (boolean) proxy.result;
                        }
                        // With no PPT plugin nothing is captured and the method just returns
                        // false.
                        if (pptPlugin != null) {
                            // A tap while a capture is still running only logs and shows a toast,
                            // so this bar does not start a second capture.
                            if (pptCapture.isCapturing()) {
                                ImLogger.info("MvpPlayBackControl ", "正在截图");
                                ToastUtil.showToast("正在截图中...");
                            } else {
                                MvpPlayBackBaseFragment fragment = activity.getCurrentFragment();
                                // The config takes the PPT capture view, true, whether the current
                                // fragment's camera is full screen (false when there is no
                                // fragment) and the math playback type.
                                pptCapture.startCapture(containerView, activity, new CaptureConfig(pptPlugin.getCaptureView(), true, fragment != null && fragment.isCameraFullScreen(), PluginType.MATH_PLAY_BACK), null);
                                // Once a capture starts, the bar is switched to its not-playing
                                // state.
                                controlBar.setPlaying(false);
                            }
                        }
                        // Returns false on every path that is not patched, including after a
                        // capture starts.
                        return false;
                    }

                    @Override
                    public void fullScreen(ImageView thumbIcon) {
                        if (PatchProxy.proxy(new Object[]{thumbIcon}, this, changeQuickRedirect, false, 42196, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        MvpPlayBackBaseFragment currentFragment = activity.getCurrentFragment();
                        // If there is no current fragment, the tap does nothing.
                        if (currentFragment != null) {
                            currentFragment.switchFullScreen(thumbIcon);
                        }
                    }

                    @Override
                    public boolean isFullScreen() {
                        // Reads the flag from the superclass's fragment field rather than from
                        // activity.getCurrentFragment().
                        return fragment.isFullScreen;
                    }

                    @Override
                    public void setSpeed(float speed) {
                        if (PatchProxy.proxy(new Object[]{new Float(speed)}, this, changeQuickRedirect, false, 42197, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Speed changes go straight to the PPT plugin; the pause and resume
                        // callbacks below forward there too.
                        pptPlugin.setPlaybackSpeed(speed);
                    }

                    @Override
                    public void notifyH5PausePlay() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42198, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        pptPlugin.pause();
                    }

                    @Override
                    public void notifyH5ResumePlay() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42199, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        pptPlugin.resume();
                    }
                }
                , containerProvider);
        // Registered under the BaseControlBar key, so a lookup by that class finds this bar.
        activity.getPluginManager().addPlugin(BaseControlBar.class, controlBar);
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42192, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the patch hook is added here; all cleanup is done by the superclass.
        super.release();
    }


    /**
     * Bar for the half-screen layout: it hides the full-screen button and pads the speed label 5dp
     * on the left and 8dp on the right, converted to pixels for the screen density.
     */
    public static class ControlBar extends LivePlayBackControlBar {
        public ControlBar(PlaybackInfo info, PlayerControl control, PluginViewProvider containerProvider) {
            super(info, control, containerProvider);

            fullScreenButton.setVisibility(View.GONE);
            speedText.setPadding(DensityUtil.dpToPx(5.0f), 0, DensityUtil.dpToPx(8.0f), 0);
        }
    }
}
