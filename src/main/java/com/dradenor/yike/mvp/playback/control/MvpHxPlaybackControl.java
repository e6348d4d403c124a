/*
 * Sets up the playback controls for a lesson replay and links them to the slide plugin, capture
 * helper and fragment inherited from MvpPlayBackControl. bindViews creates a video-mic plugin
 * whose views live in the slide plugin's root layout and passes a parser built around it to the
 * shared MessageDispatcher. unbindViews builds the control bar, gives it an anonymous
 * PlayerControl that turns button presses into calls on the activity, the current fragment, the
 * capture helper and the slide plugin, and then registers the bar with the plugin manager. Most
 * methods first ask PatchProxy whether a hot patch takes the call, and return at once if one does.
 */
package com.dradenor.yike.mvp.playback.control;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.homework.imsdk.common.ImLogger;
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
import com.dradenor.yike.mvp.plugin.ppt.capture.config.CaptureConfig;

/**
 * 功能：播放器控制层
 */

public class MvpHxPlaybackControl extends MvpPlayBackControl {
    /**
     * Patch redirect used by the PatchProxy checks in this class; while no patch is applied, each
     * check reports unsupported and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Video-mic plugin built in initPlayBackData; the same object is also held in a local variable
     * there and wrapped by the parser.
     */
    private PlayBackVideoMicPlugin micPlugin;

    public MvpHxPlaybackControl(MvpPlayBackActivity activity, PlaybackData playbackParams) {
        super(activity, playbackParams);
    }

    @Override
    public void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42229, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Binding sets up only the video-mic plugin and its parser; the control bar is built in
        // unbindViews instead.
        initPlayBackData();
    }

    @Override
    public void unbindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42230, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The bar receives the lesson id, course id, lesson name and preload data for display, the
        // PlayerControl below for its buttons, and the base containerProvider; it is kept in the
        // inherited controlBar field so that capture can later mark it as not playing.
        controlBar =
                new LivePlayBackControlBar(new PlaybackInfo(activity, playbackParams.lessonId, playbackParams.courseId,
                        playbackParams.lessonName, playbackParams.preloadData), new PlayerControl() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void quitPage() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42233, new Class[0],
                                Void.TYPE).isSupported) {
                            return;
                        }
                        handleBackPressed();
                    }

                    // Starts a screenshot of the slide container; every unpatched path returns
                    // false, so the result does not tell the bar whether a capture began.
                    @Override
                    public boolean capture() {
                        PatchProxyResult proxy =
                                PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42234, new Class[0],
                                        Boolean.TYPE);
                        if (proxy.isSupported) {
                            return ((Boolean) proxy.result).booleanValue();
                        }
                        // With no slide plugin attached, the call does nothing at all, not even
                        // the toast.
                        if (pptPlugin != null) {
                            ViewGroup pptContainer = pptPlugin.getPptContainer();
                            // A true isReady() is taken to mean a capture is already under way, so
                            // the code only logs and shows an in-progress toast instead of
                            // starting a second one.
                            if (pptCapture.isReady()) {
                                ImLogger.log("MvpPlayBackControl ", "正在截图");
                                ToastUtil.showToast("正在截图中...");
                            } else {
                                MvpPlayBackBaseFragment fragment = activity.getCurrentFragment();
                                // The config carries whether the course is in progress, a fixed
                                // true flag, the camera full-screen state (false when there is no
                                // current fragment) and the MATH_PLAY_BACK type; the last argument
                                // is null.
                                pptCapture.start4(pptContainer, activity,
                                        new CaptureConfig(pptPlugin.isCourseInProgress(), true,
                                                fragment != null && fragment.isCameraFullScreen(),
                                                PluginType.MATH_PLAY_BACK), null);
                                controlBar.setPlaying(false);
                            }
                        }
                        return false;
                    }

                    @Override
                    public void fullScreen(ImageView view) {
                        if (PatchProxy.proxy(new Object[] {view}, this, changeQuickRedirect, false, 42235,
                                new Class[] {ImageView.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        MvpPlayBackBaseFragment currentFragment = activity.getCurrentFragment();
                        if (currentFragment != null) {
                            currentFragment.switchFullScreen(view);
                        }
                    }

                    @Override
                    public boolean isFullScreen() {
                        // Reads the flag of the inherited fragment field directly rather than
                        // activity.getCurrentFragment(), and has no PatchProxy check.
                        return fragment.isFullScreen;
                    }

                    @Override
                    public void setSpeed(float speed) {
                        if (PatchProxy.proxy(new Object[] {Float.valueOf(speed)}, this, changeQuickRedirect, false,
                                42236, new Class[] {Float.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The speed chosen on the bar is handed to the slide plugin as its scale
                        // value.
                        pptPlugin.setScale(speed);
                    }

                    @Override
                    public void notifyH5PausePlay() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42237, new Class[0],
                                Void.TYPE).isSupported) {
                            return;
                        }
                        // Pause requests from the bar are forwarded to the slide plugin's replay;
                        // resume below does the same.
                        pptPlugin.pauseReplay();
                    }

                    @Override
                    public void notifyH5ResumePlay() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42238, new Class[0],
                                Void.TYPE).isSupported) {
                            return;
                        }
                        pptPlugin.resumeReplay();
                    }
                }, containerProvider);
        // The bar is registered under the BaseControlBar key, not under its concrete class.
        activity.getPluginManager().registerPlugin(BaseControlBar.class, controlBar);
    }

    private void initPlayBackData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42231, new Class[0], Void.TYPE).isSupported) {
            return;
        }


        // The plugin context names the HX_BACK plugin type with the lesson and course ids; the
        // chained assignment stores the new plugin in micPlugin and in the local plugin at once.
        PlayBackVideoMicPlugin plugin =
                micPlugin = new PlayBackVideoMicPlugin(
                        new PlayBackPluginContext(getPlaybackActivity(), playbackParams.lessonId, playbackParams.courseId,
                                PluginType.HX_BACK), new VideoMicViewHost() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public FrameLayout getParentView() {
                        PatchProxyResult proxy =
                                PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42239, new Class[0],
                                        FrameLayout.class);
                        if (proxy.isSupported) {
                            return (FrameLayout) proxy.result;
                        }
                        // The parent layout is fetched from the slide plugin on each call, so
                        // pptPlugin has to be set by the time the mic plugin asks for it.
                        return pptPlugin.getRootLayout();
                    }
                });

        VideoMicParser parser = new VideoMicParser(plugin);
        MessageDispatcher.getInstance().dispatchMessage(parser);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42232, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // No extra cleanup happens here; only the base onDestroy runs after the patch check.
        super.onDestroy();
    }
}
