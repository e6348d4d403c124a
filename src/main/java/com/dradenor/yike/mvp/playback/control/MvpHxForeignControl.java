/*
 * Drives playback of this lesson type: it wires the playback plugins, pushes long connection
 * settings for the room, and switches the screen between class stages as playback position
 * changes. bindViews sets up the mic plugin, the red bag plugin, the score reporter and a
 * SignalDispatcher, and registers this object as that dispatcher's listener. initPlayBackData
 * stores the room's long connection config in LiveConfigManager and then sends a ConnectInfo.
 * unbindViews builds the control bar, whose seek callback passes positions to the dispatcher,
 * which reports stage changes through onSignal. onPause releases the dispatcher and stops the
 * sender, and onResume rebuilds both, relying on the signalReleased flag and on videoControl being
 * set.
 */
package com.dradenor.yike.mvp.playback.control;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.imsdk.common.ImLogger;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;
import com.baidu.homework.livecommon.config.LiveConfigManager;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.connect.ConfigFlags;
import com.syronix.airclass.live.plugin.lcs.connect.ConnectInfo;
import com.dradenor.yike.mvp.message.recover.InteractStatusSaver;
import com.dradenor.yike.mvp.playback.MvpPlayBackActivity;
import com.dradenor.yike.mvp.playback.avatar.locate.ForeignMyVideoView;
import com.dradenor.yike.mvp.playback.sync.ScoreReporter;
import com.dradenor.yike.mvp.playback.data.PlaybackData;
import com.dradenor.yike.mvp.playback.interact.dispatch.MessageDispatcher;
import com.dradenor.yike.mvp.playback.dispatch.SignalDispatcher;
import com.dradenor.yike.mvp.playback.page.MvpHxForeignFragment;
import com.dradenor.yike.mvp.playback.page.MvpPlayBackBaseFragment;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;
import com.dradenor.yike.mvp.playback.plugin.bar.LiveHxForeignControlBar;
import com.dradenor.yike.mvp.playback.plugin.bar.info.PlaybackInfo;
import com.dradenor.yike.mvp.playback.plugin.bar.info.PlayerControl;
import com.dradenor.yike.mvp.playback.plugin.micing.PlayBackPluginContext;
import com.dradenor.yike.mvp.playback.plugin.micing.PlayBackVideoMicPlugin;
import com.dradenor.yike.mvp.playback.plugin.micing.VideoMicParser;
import com.dradenor.yike.mvp.playback.plugin.micing.VideoMicViewHost;
import com.dradenor.yike.mvp.playback.plugin.redbag.RedBagMessageParser;
import com.dradenor.yike.mvp.playback.plugin.redbag.RedBagPlugin;
import com.dradenor.yike.mvp.playback.plugin.video.PlaybackVideoPlayer;
import com.dradenor.yike.mvp.playback.plugin.video.overlay.SizedVideoOverlay;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;
import com.dradenor.yike.mvp.plugin.plugin.redbag.core.RedbagSessionInfo;
import com.dradenor.yike.mvp.plugin.plugin.redbag.core.RedbagView;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.UserInfo;
import com.dradenor.yike.mvp.plugin.ppt.capture.config.CaptureConfig;
import com.dradenor.yike.mvp.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements SignalDispatcher.SignalListener so the dispatcher created in
 * initInteractResultService can call onSignal with the new and current class status.
 */
public class MvpHxForeignControl extends MvpPlayBackControl implements SignalDispatcher.SignalListener {
    /**
     * Robust redirect field; each method first asks PatchProxy whether a loaded patch handles the
     * call, and if isSupported is true the body is skipped and any patched result is returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in observeViewModel; its parser is handed to the shared MessageDispatcher there.
     */
    private PlayBackVideoMicPlugin micPlugin;
    /**
     * Created in initTestPlugin and registered with the activity's plugin manager under
     * ScoreReporter.class.
     */
    private ScoreReporter teachingPresenter;
    private RedBagPlugin redBagPlugin;
    /**
     * Replaced by a new instance on every initInteractResultService call and released in onPause,
     * so it may hold a released dispatcher until onResume runs.
     */
    private SignalDispatcher panelPresenter;
    /**
     * Same object as the base class fragment, cast to the concrete type so the info bar, video
     * player and video presenter can be reached.
     */
    private MvpHxForeignFragment foreignFragment;
    /**
     * Stays null until initPlayBackData runs; onResume uses a non-null value as the sign that the
     * connection was set up before.
     */
    private SizedVideoOverlay videoControl;
    /**
     * True only between an onPause that released a dispatcher and the next onResume.
     */
    private boolean signalReleased;

    public MvpHxForeignControl(MvpPlayBackActivity activity, PlaybackData playbackParams) {
        super(activity, playbackParams);
        // Assumes the base constructor created an MvpHxForeignFragment; any other fragment type
        // throws ClassCastException here.
        this.foreignFragment = (MvpHxForeignFragment) fragment;
    }

    @Override
    public void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42200, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each step builds one plugin and registers it or its parser; the signal dispatcher comes
        // last, so this object becomes a listener only after the other plugins exist.
        observeViewModel();
        initPptCapture();
        initTestPlugin();
        initInteractResultService();
    }

    public void initPlayBackData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42201, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Must be assigned before onResume can re-run this method, because onResume checks this
        // field.
        this.videoControl = this.foreignFragment.getVideoPlayer2();
        // Applies the room's config to LiveConfigManager before the sender is called below, so it
        // is already set when send runs.
        initModules();
        // Long connection parameters for this playback room
        ConnectInfo connectInfo = new ConnectInfo();
        connectInfo.courseId = this.playbackParams.courseId;
        connectInfo.lessonId = this.playbackParams.lessonId;
        connectInfo.classId = this.playbackParams.getForeignData().classId;
        connectInfo.groupId = this.playbackParams.playedLength;
        connectInfo.roomId = 1L;
        connectInfo.liveRoomId = this.playbackParams.getForeignData().liveRoomId;
        connectInfo.role = 2;
        connectInfo.multiMic = 1;
        // Sent with a null second argument, so no callback is supplied for the outcome.
        ConfigFlags.LcsSender.send(connectInfo, null);
    }

    public void initModules() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42202, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When the foreign data has no config item, the config manager is left unchanged.
        TeachingInitroom.LcsConfigItem lcsConfigItem = this.playbackParams.getForeignData().getLcsConfigItem();
        if (lcsConfigItem != null) {
            // May be null when the item has no longConnSign; toLcsConfigModel then returns null
            // and setConfig is called with null.
            Serializable initroomLongConnect = convertLcsConfigItem(lcsConfigItem);
            LcsConfigModel lcsConfigModel = toLcsConfigModel(initroomLongConnect);
            LiveConfigManager.getInstance().setConfig(lcsConfigModel);
        }
    }

    private Init.Lcsconfig convertLcsConfigItem(TeachingInitroom.LcsConfigItem lcsConfigItem) {
        Init.Lcsconfig lcsconfig;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{lcsConfigItem}, this, changeQuickRedirect, false, 42203, new Class[]{TeachingInitroom.LcsConfigItem.class}, Init.Lcsconfig.class);
        if (patchProxyResult.isSupported) {
            return (Init.Lcsconfig) patchProxyResult.result;
        }
        // Either a null item or a null signing block gives null, which the caller passes on.
        if (lcsConfigItem == null || lcsConfigItem.longConnSign == null) {
            return null;
        }
        TeachingInitroom.LcsConfigItem.LongConnSign longConnSign = lcsConfigItem.longConnSign;
        // Serialising to JSON and parsing as Init.Lcsconfig copies the fields whose JSON names
        // match; fields with no match keep their default values.
        String json = JsonUtil.getInstance().toJson(longConnSign);
        lcsconfig = JsonUtil.getInstance().fromJson(json, Init.Lcsconfig.class);
        return lcsconfig;
    }

    // Converts the config through a JSON round trip; returns null on null input or a parse error
    public LcsConfigModel toLcsConfigModel(Serializable serializable) {
        LcsConfigModel lcsConfigModel;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{serializable}, this, changeQuickRedirect, false, 42204, new Class[]{Serializable.class}, LcsConfigModel.class);
        if (patchProxyResult.isSupported) {
            return (LcsConfigModel) patchProxyResult.result;
        }
        try {
            if (serializable != null) {
                Gson jsonParser = new Gson();
                // The anonymous TypeToken supplies the target type to Gson; toJson and fromJson
                // reuse the same Gson instance.
                return (LcsConfigModel) jsonParser.fromJson(jsonParser.toJson(serializable), new TypeToken<LcsConfigModel>() {
                }.getType());
            }
            lcsConfigModel = null;
        } catch (JsonParseException e) {
            // Only JsonParseException is caught here; the trace is printed and null is returned.
            e.printStackTrace();
            lcsConfigModel = null;
        }
        return lcsConfigModel;
    }

    private void initInteractResultService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42205, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A new dispatcher is built on each call, which lets onResume replace one released in
        // onPause.
        this.panelPresenter = new SignalDispatcher(this.playbackParams);
        this.panelPresenter.addListener(this);
        // Reads the current playback status and passes it straight to setStatus on the same
        // playback data.
        int playbackStatus = this.playbackParams.getPlaybackStatus();
        this.playbackParams.setStatus(playbackStatus);
    }

    private void observeViewModel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42206, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The host returns the PPT container when the plugin asks for it, so pptPlugin is read at
        // that moment and not while this object is being built.
        this.micPlugin = new PlayBackVideoMicPlugin(new PlayBackPluginContext(getContext(), this.playbackParams.lessonId, this.playbackParams.courseId, PluginType.HX_BACK), new VideoMicViewHost() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public FrameLayout getParentView() {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42213, new Class[0], FrameLayout.class);
                if (patchProxyResult.isSupported) {
                    return (FrameLayout) patchProxyResult.result;
                }
                // Casts the container to FrameLayout, so a container of another ViewGroup type
                // would throw here.
                return (FrameLayout) MvpHxForeignControl.this.pptPlugin.getPptContainer();
            }
        });
        VideoMicParser videoMicParser = new VideoMicParser(this.micPlugin);
        // Registers the mic parser with the shared dispatcher, so incoming messages can reach the
        // mic plugin.
        MessageDispatcher.getInstance().dispatchMessage(videoMicParser);
    }

    private void initPptCapture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42207, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RedbagSessionInfo redbagSessionInfo = new RedbagSessionInfo(this.activity, this.playbackParams.seekPosition, -1L, this.playbackParams.playedLength, this.playbackParams.courseId, this.playbackParams.lessonId, -1);
        // The student name from the foreign data is used as the red bag text.
        redbagSessionInfo.setRedbagText(this.playbackParams.foreignData.studentName);
        this.redBagPlugin = new RedBagPlugin(redbagSessionInfo, new RedbagView() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ViewGroup getPositionView() {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42214, new Class[0], ViewGroup.class);
                if (patchProxyResult.isSupported) {
                    return (ViewGroup) patchProxyResult.result;
                }
                // Red bags are placed in the container given by the base class's
                // containerProvider, which is resolved when the plugin asks for it.
                return MvpHxForeignControl.this.containerProvider.getContainer();
            }

            @Override
            public void beforeShow() {
            }

            @Override
            public List<UserInfo> getUserList() {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42215, new Class[0], List.class);
                if (patchProxyResult.isSupported) {
                    return (List) patchProxyResult.result;
                }
                // Returns a new empty list on each call, so the plugin always gets no users.
                return new ArrayList();
            }

            @Override
            public void onRedbagOnpenOrClose(long j) {
                if (PatchProxy.proxy(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 42216, new Class[]{long.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Records the id passed with each open or close in InteractStatusSaver.
                InteractStatusSaver.saveConsumedId(j);
            }
        });
        this.redBagPlugin.setHitNumCallback(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 42218, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The callback value is cast to Integer; a value of any other type would throw
                // ClassCastException.
                onHitNum((Integer) obj);
            }

            public void onHitNum(Integer num) {
                if (PatchProxy.proxy(new Object[]{num}, this, changeQuickRedirect, false, 42217, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // If the fragment has no info bar yet, the hit count is dropped and no score is
                // added.
                ForeignMyVideoView infoBar = MvpHxForeignControl.this.foreignFragment.getInfoBar();
                if (infoBar != null) {
                    infoBar.addScore(num.intValue());
                }
            }
        });
        RedBagMessageParser redBagMessageParser = this.redBagPlugin.getMessageParser();
        MessageDispatcher.getInstance().dispatchMessage(redBagMessageParser);
        // The plugin manager stores the plugin under RedBagPlugin.class.
        this.activity.getPluginManager().addPlugin(RedBagPlugin.class, this.redBagPlugin);
    }

    private void initTestPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42208, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.teachingPresenter = new ScoreReporter(getContext(), this.playbackParams);
        this.teachingPresenter.setCallback(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 42220, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Same cast rule as the hit callback: the reported score must be an Integer.
                onScore((Integer) obj);
            }

            public void onScore(Integer num) {
                if (PatchProxy.proxy(new Object[]{num}, this, changeQuickRedirect, false, 42219, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Scores from the reporter and red bag hits both add to the same info bar total,
                // for example 3 hits and then a score of 5 add 8 in all.
                ForeignMyVideoView infoBar = MvpHxForeignControl.this.foreignFragment.getInfoBar();
                if (infoBar != null) {
                    infoBar.addScore(num.intValue());
                }
            }
        });
        this.activity.getPluginManager().addPlugin(ScoreReporter.class, this.teachingPresenter);
    }

    @Override
    public void unbindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42209, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The control bar is built here, from lesson, course, lesson name and preload data, along
        // with a PlayerControl that forwards actions to the PPT plugin and the fragments.
        this.controlBar = new LiveHxForeignControlBar(new PlaybackInfo(this.activity, this.playbackParams.lessonId, this.playbackParams.courseId, this.playbackParams.getForeignData().lessonName, this.playbackParams.preloadData), new PlayerControl() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void quitPage() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42221, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Quitting from the bar goes through the same back handling as the base control.
                MvpHxForeignControl.this.handleBackPressed();
            }

            @Override
            public boolean capture() {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42222, new Class[0], Boolean.TYPE);
                if (patchProxyResult.isSupported) {
                    return ((Boolean) patchProxyResult.result).booleanValue();
                }
                // With no PPT plugin nothing is captured, and false is returned.
                if (MvpHxForeignControl.this.pptPlugin != null) {
                    ViewGroup pptView = MvpHxForeignControl.this.pptPlugin.getPptContainer();
                    // While a capture is running, a second request only logs and shows a toast.
                    if (MvpHxForeignControl.this.pptCapture.isCapturing()) {
                        ImLogger.logInfo("MvpHxForeignControl ", "正在截图");
                        ToastUtil.show("正在截图中...");
                    } else {
                        MvpPlayBackBaseFragment currentFragment = MvpHxForeignControl.this.activity.getCurrentFragment();
                        // The full-screen flag is false when the activity has no current fragment;
                        // the capture config uses PluginType.MATH_PLAY_BACK.
                        MvpHxForeignControl.this.pptCapture.startCapture(pptView, MvpHxForeignControl.this.activity, new CaptureConfig(MvpHxForeignControl.this.pptPlugin.getMode(), true, currentFragment != null ? currentFragment.isCameraFullScreen() : false, PluginType.MATH_PLAY_BACK), null);
                        // After capture starts, the bar is set to its not-playing state.
                        MvpHxForeignControl.this.controlBar.setPlaying(false);
                    }
                }
                // Returns false on every path, whether or not a capture was started.
                return false;
            }

            @Override
            public void fullScreen(ImageView imageView) {
                if (PatchProxy.proxy(new Object[]{imageView}, this, changeQuickRedirect, false, 42223, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
                    return;
                }
                MvpPlayBackBaseFragment currentFragment = MvpHxForeignControl.this.activity.getCurrentFragment();
                // Full-screen switching goes to the activity's current fragment and passes the
                // bar's icon.
                currentFragment.switchFullScreen(imageView);
            }

            @Override
            public boolean isFullScreen() {
                // Reads the flag directly from the base fragment.
                return MvpHxForeignControl.this.fragment.isFullScreen;
            }

            @Override
            public void setSpeed(float f) {
                if (PatchProxy.proxy(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 42224, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Playback speed is passed straight to the PPT plugin, and pause and resume below
                // are handled the same way.
                MvpHxForeignControl.this.pptPlugin.setSpeed(f);
            }

            @Override
            public void notifyH5PausePlay() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42225, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                MvpHxForeignControl.this.pptPlugin.pausePlay();
            }

            @Override
            public void notifyH5ResumePlay() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42226, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                MvpHxForeignControl.this.pptPlugin.resumePlay();
            }
        }, this.containerProvider);
        // The bar is stored under BaseControlBar.class before its data and seek callback are set.
        this.activity.getPluginManager().addPlugin(BaseControlBar.class, this.controlBar);
        // Each seek position from the bar is passed to the signal dispatcher, which can then call
        // onSignal with a new status.
        this.controlBar.setData(this.playbackParams, new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 42228, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSeek((Integer) obj);
            }

            public void onSeek(Integer num) {
                if (PatchProxy.proxy(new Object[]{num}, this, changeQuickRedirect, false, 42227, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Seeks that arrive before initInteractResultService has run are ignored.
                if (MvpHxForeignControl.this.panelPresenter != null) {
                    MvpHxForeignControl.this.panelPresenter.dispatch(num.intValue());
                }
            }
        });
    }

    // Status 1: before class, 2: in class, 3: after class
    @Override
    public void onSignal(int i, int i2, int i3) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, 42210, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("MvpHxForeignControl ", "直播状态改变  newStatus [ " + i + " ] curStatus [ " + i2 + " ] ");
        // Only the first argument picks the branch; other status values change nothing. Each
        // branch sets a PPT stage and whether the video icon shows.
        switch(i) {
            case 1:
                LogUtil.logError("MvpHxForeignControl ", "isBeforeClass");
                this.pptPlugin.setStage(4);
                this.videoControl.setIconVisible(true);
                break;
            case 2:
                LogUtil.logError("MvpHxForeignControl ", "isInClass");
                // The player is resumed and prepared again only if paused, and its interrupted
                // flag is cleared; a player already running is left as it is.
                if (PlaybackVideoPlayer.getInstance().isPaused()) {
                    LogUtil.logError("MvpHxForeignControl ", "开始播放...");
                    PlaybackVideoPlayer.getInstance().resumeAndRePrepare();
                    PlaybackVideoPlayer.getInstance().setInterrupted(false);
                }
                // Monitoring starts on every in-class signal, including repeated ones.
                this.foreignFragment.getVideoPresenter().startMonitor();
                this.pptPlugin.setStage(6);
                this.videoControl.setIconVisible(false);
                break;
            case 3:
                this.pptPlugin.setStage(5);
                this.videoControl.setIconVisible(true);
                LogUtil.logError("MvpHxForeignControl ", "isOutClass");
                break;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // A dispatcher and sender stopped in onPause are started again here.
        if (this.signalReleased) {
            this.signalReleased = false;
            initInteractResultService();
            if (this.videoControl != null) {
                // A non-null videoControl means initPlayBackData ran before, so the config is
                // applied again and the connection info is resent after onPause stopped the
                // sender.
                initPlayBackData();
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42212, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // The flag is set only when a dispatcher existed, so onResume rebuilds nothing if none was
        // created.
        if (this.panelPresenter != null) {
            this.panelPresenter.release();
            this.signalReleased = true;
        }
        // The sender is stopped on every pause, even when no dispatcher was released.
        ConfigFlags.LcsSender.stop();
    }
}
