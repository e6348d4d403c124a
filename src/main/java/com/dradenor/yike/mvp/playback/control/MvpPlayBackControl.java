/*
 * Presenter base for the playback room that wires plugins, message handlers and exit dialogs
 * around a MvpPlayBackActivity. The constructor runs initPlayBackData and then initModules, which
 * register handlers with the shared MessageDispatcher, H5MessageManager and the activity's plugin
 * manager before subclasses bind their views. Activity lifecycle calls are forwarded to
 * H5MessageManager, and onDestroy releases the plugins and resets the dispatcher. The back key
 * opens a leave dialog whose result goes through BoxOpenHelper.checkExit and ends in
 * showExitDialog or finishPlayBack. hiddenWebParent is shared state: the H5 listener hides it and
 * the answer animation in setH5Listener shows it again.
 */
package com.dradenor.yike.mvp.playback.control;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.baidu.homework.activity.web.actions.audio.AudioPlayer;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.base.LiveBasePresenter;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.PlaybackViewModel;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.BoxOpenHelper;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.log.LiveLogger;
import com.syronix.common.cache.KeyValueStore;
import com.syronix.plugin.H5PluginConfig;
import com.syronix.plugin.listener.IGetLectureAreaListener;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.dialog.PlaybackSettingsDialog;
import com.dradenor.yike.mvp.h5.H5MessageManager;
import com.dradenor.yike.mvp.h5.H5PluginManager;
import com.dradenor.yike.mvp.playback.MvpPlayBackActivity;
import com.dradenor.yike.mvp.playback.data.PlaybackData;
import com.dradenor.yike.mvp.playback.handler.WebBudelHandler;
import com.dradenor.yike.mvp.playback.interact.dispatch.MessageDispatcher;
import com.dradenor.yike.mvp.playback.page.HalfPlayBackFragment;
import com.dradenor.yike.mvp.playback.page.MvpHxForeignFragment;
import com.dradenor.yike.mvp.playback.page.MvpHxPlayBackFragment;
import com.dradenor.yike.mvp.playback.page.MvpMathPlayBackFragment;
import com.dradenor.yike.mvp.playback.page.MvpPlayBackBaseFragment;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;
import com.dradenor.yike.mvp.playback.plugin.zgk.PlayBackZgkPlugin;
import com.dradenor.yike.mvp.playback.plugin.zgk.ZgkBasePlugin;
import com.dradenor.yike.mvp.playback.plugin.zgk.ZgkMessageHandler;
import com.dradenor.yike.mvp.playback.plugin.zgk.ZgkPluginView;
import com.dradenor.yike.mvp.playback.test.TestPlugin;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.interactresult.InteractResultServiceImpl;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginViewProvider;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.dialog.ThemedDialog;
import com.dradenor.yike.mvp.plugin.plugin.livetest.LiveTestEntryPlugin;
import com.dradenor.yike.mvp.plugin.plugin.livetest.LiveTestSession;
import com.dradenor.yike.mvp.plugin.plugin.livetest.callback.LiveTestController;
import com.dradenor.yike.mvp.plugin.plugin.livetest.callback.LiveTestView;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.plugin.ppt.capture.CaptureController;
import com.dradenor.yike.mvp.plugin.video.bridge.FeVideoBridge;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.resourcedown.preload.DiskSpaceCleaner;
import com.dradenor.yike.mvp.resourcedown.preload.ResourcePreloadManager;
import com.dradenor.yike.mvp.test.PlaybackTestPlugin;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.view.AnswerAnimView;

/**
 * Subclasses supply bindViews and unbindViews. They also own controlBar, which this class reads
 * but never assigns, so every controlBar use here is null-guarded.
 */
public abstract class MvpPlayBackControl extends LiveBasePresenter<MvpPlayBackActivity> implements PlaybackController {
    /**
     * Static hook checked at the top of many methods through PatchProxy.proxy. When the result
     * reports isSupported, the method returns the patched result, or nothing for void methods, and
     * skips its own body. Each anonymous class declares its own hook of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public H5PluginManager h5Plugin;
    /**
     * Bound to the main looper, so runnables posted here, such as the delayed network tip, run on
     * the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Captured from activity.currentFragment once, in the constructor. getBottomLayer instead
     * reads currentFragment on every call, so the two can differ if the activity later swaps
     * fragments.
     */
    protected MvpPlayBackBaseFragment fragment;
    protected PPTPlugin pptPlugin;
    protected PluginViewProvider containerProvider;
    protected BaseControlBar controlBar;
    protected PlaybackData playbackParams;
    protected CaptureController pptCapture;
    public TestPlugin testPlugin;
    /**
     * Holds the courseware-switch dialog from setControlsEnabled so that a second call can dismiss
     * a dialog that is still showing before building a new one.
     */
    private ThemedDialog confirmDialog;
    /**
     * Set by onShowing2 when a matching H5 page is shown and hidden. The answer animation in
     * setH5Listener makes it visible again and then clears it to null.
     */
    private ViewGroup hiddenWebParent;
    private LiveTestEntryPlugin liveTestEntryPlugin;
    /**
     * Time in milliseconds when the network tip was last shown. Starting at 0 means the first tip
     * is never held back by the interval check.
     */
    private long lastTipTime = 0;
    /**
     * Toggled by showStayTipIfNeeded. A call that passes the early checks sets it to false, and
     * the next call resets it to true and returns early.
     */
    private boolean isFirstCheck = true;
    /**
     * Kept as a field so onDestroy can remove exactly this observer from the playback state
     * LiveData.
     */
    private Observer<PlaybackViewModel.PlaybackState> viewModelObserver;

    /**
     * Order matters here. playbackParams and fragment must be set before the init calls, because
     * initModules builds plugins that read both.
     */
    public MvpPlayBackControl(MvpPlayBackActivity activity, PlaybackData playbackParams) {
        super(activity);
        this.playbackParams = playbackParams;
        this.fragment = activity.currentFragment;
        // Runs before the init calls. onDestroy releases the same shared SoundPlayer instance at
        // the end of the room.
        SoundPlayer.getInstance().setListener((SoundPlayer.Listener) null);
        // Runs before initModules so the download callback and dispatcher are set up for the
        // lesson before any handler is dispatched to them.
        initPlayBackData();
        initModules();
    }

    /**
     * 初始化播放器相关的数据
     */
    private void initPlayBackData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42251, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Registers for download callbacks on the shared ResourcePreloadManager. Nothing in this
        // class unregisters that callback.
        ResourcePreloadManager.getInstance().registerDownloadCallback();
        // Scopes the shared dispatcher to this course, lesson, H5 controller and room. The
        // handlers passed to dispatchMessage later, from initH5Plugin, initLiveTestPlugin and
        // initZgkPlugin, rely on this init having run. onDestroy calls reset on the same instance.
        MessageDispatcher.getInstance().init(playbackParams.courseId, playbackParams.lessonId, this.activity.getH5PluginController(), playbackParams.preloadData.liveRoomId);
    }

    private void initModules() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42252, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // containerProvider must exist before initTestPlugin, which passes it to bindActivity. The
        // lecture-area callbacks in initH5Plugin also read it, though only when they are called.
        initPptCapture();
        initContainerProvider();
        initH5Plugin();
        initLiveTestPlugin();
        initTestPlugin();
        initZgkPlugin();
        // unbindViews runs before bindViews. Both are called from this superclass constructor,
        // before any subclass field initializer runs, so implementations cannot rely on subclass
        // fields set in their declarations or constructors.
        unbindViews();
        bindViews();
        // Subscribed after bindViews so that a control bar a subclass sets there can receive the
        // first playing state.
        observeViewModel();
        initInteractResultService();
    }

    private void initInteractResultService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42253, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The service instance is not kept. Whatever ServiceLocator does in register is what holds
        // on to it.
        new InteractResultServiceImpl(ServiceLocator.getInstance(), playbackParams.courseId, playbackParams.lessonId).register();
    }

    private void observeViewModel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42254, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Raw Observer with an Object parameter. onChanged casts to PlaybackState and forwards to
        // onPlaybackChanged, so a value of any other type would throw ClassCastException.
        viewModelObserver = new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Object componentEvent) {
                if (PatchProxy.proxy(new Object[]{componentEvent}, this, changeQuickRedirect, false, 42284, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onPlaybackChanged((PlaybackViewModel.PlaybackState) componentEvent);
            }

            public void onPlaybackChanged(final PlaybackViewModel.PlaybackState componentEvent) {
                if (PatchProxy.proxy(new Object[]{componentEvent}, this, changeQuickRedirect, false, 42283, new Class[]{PlaybackViewModel.PlaybackState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The null check skips the update until a subclass has assigned controlBar. The
                // playing flag is mirrored onto the bar on every state change.
                if (MvpPlayBackControl.this.getControlBar() != null) {
                    MvpPlayBackControl.this.getControlBar().setPlaying(componentEvent.isPlaying());
                }
            }
        };
        // Observing with the activity as lifecycle owner means changes are delivered only while it
        // is at least started. onDestroy still removes the observer explicitly.
        PlaybackViewModel.get(this.activity).getPlaybackState().observe(this.activity, viewModelObserver);
    }

    private void initPptCapture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42255, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Created and registered before the other plugins. Registration goes through the
        // activity's plugin manager, the same one setPptPluginRef uses.
        this.pptCapture = new CaptureController();
        this.activity.getPluginManager().register(this.pptCapture);
    }

    private void initTestPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only debug builds create the test plugin. In release builds testPlugin stays null, so
        // external callers must null-check it.
        if (AppContextHolder.isDebug()) {
            testPlugin = new PlaybackTestPlugin(this.activity);
            testPlugin.bindActivity(this.containerProvider, this.activity);
        }
    }

    private void reportPlayBackType() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42257, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (AppContextHolder.isDebug()) {
            String type = "";
            try {
                // The static type comes from the current file id for this course and lesson. A
                // value of 0 picks the first label and any other value picks the second. If the
                // lookup throws, type stays the empty string and the toast still shows.
                int staticType = DownloadPathHelper.getStaticType(playbackParams.lessonId, playbackParams.courseId, RoomDownInfoConverter.getCurrentFileId(playbackParams.courseId, playbackParams.lessonId));
                if (staticType == 0) {
                    type = "易课堂";
                } else {
                    type = "cocos";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Labels are chosen by the concrete fragment class, checked in this order. A fragment
            // that matches none of these classes shows no toast at all.
            if (fragment instanceof MvpMathPlayBackFragment) {
                ToastUtil.showToast("小数回放" + "-" + type);
            } else if (fragment instanceof MvpHxPlayBackFragment) {
                ToastUtil.showToast("浣熊回放" + "-" + type);
            } else if (fragment instanceof MvpHxForeignFragment) {
                ToastUtil.showToast("小英外教" + "-" + type);
            } else if (fragment instanceof HalfPlayBackFragment) {
                // For the half-body fragment, isType7Room picks between two labels before the type
                // suffix is added.
                ToastUtil.showToast((playbackParams.isType7Room() ? "半身小数" : "半身小英") + "-" + type);
            }
        }
    }

    private void initContainerProvider() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42258, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Provides three plugin layers. Top and middle are looked up on every call with
        // findViewById and may be null if the activity lacks those ids. Bottom is the current
        // fragment's camera container.
        containerProvider = new PluginViewProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ViewGroup getTopLayer() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42289, new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                // The lookup is repeated on every call rather than cached, so it reflects the
                // activity's view tree at call time.
                return (ViewGroup) MvpPlayBackControl.this.activity.findViewById(2131363157);
            }

            @Override
            public ViewGroup getMiddleLayer() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42290, new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                return (ViewGroup) MvpPlayBackControl.this.activity.findViewById(2131363155);
            }

            @Override
            public ViewGroup getBottomLayer() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42291, new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                // Reads activity.currentFragment at call time rather than the fragment field, so
                // it follows fragment swaps. It throws NullPointerException if currentFragment is
                // null.
                return ((MvpPlayBackActivity) MvpPlayBackControl.this.activity).currentFragment.getCameraContainer();
            }
        };
    }

    private void initH5Plugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42259, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The plugin parameters use PluginType.MATH_LIVE, while the live-test and zgk plugins
        // below are built with PluginType.MATH_PLAY_BACK.
        this.h5Plugin = new H5PluginManager(this.activity.getH5PluginController(), this.mainHandler, new PluginParams(this.activity, this.playbackParams.lessonId, this.playbackParams.courseId, PluginType.MATH_LIVE));
        h5Plugin.bindController(this.activity);
        // The lecture area reported to H5 plugins is the bottom layer, which is the camera
        // container. getCustomParent returns null for every index.
        h5Plugin.setLectureAreaListener(new IGetLectureAreaListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ViewGroup getLectureArea() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42292, new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                // Resolved through containerProvider on each call, so it follows the current
                // fragment.
                return MvpPlayBackControl.this.containerProvider.getBottomLayer();
            }

            @Override
            public ViewGroup getCustomParent(int i) {
                return null;
            }
        });
        // Only onShowing2 has behavior. The none-pages, hidden and error callbacks are empty.
        h5Plugin.setListener(new H5PluginManager.H5PluginListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNoneH5Pages() {
            }

            @Override
            public void onHided2(H5PluginConfig h5PluginConfig) {
            }

            @Override
            public void onShowing2(H5PluginConfig h5PluginConfig) {
                if (PatchProxy.proxy(new Object[]{h5PluginConfig}, this, changeQuickRedirect, false, 42293, new Class[]{H5PluginConfig.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only configs whose lcsModel.pid equals 1000 have their web view's parent hidden.
                // A later matching page overwrites hiddenWebParent, so only the last parent saved
                // is restored by the answer animation.
                if (h5PluginConfig.lcsModel.pid == 1000) {
                    hiddenWebParent = (ViewGroup) h5PluginConfig.webView.getParent();
                    hiddenWebParent.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onErrorBeforeShow2(String str, String str2) {
            }
        });
        // The shared H5MessageManager is initialized with this lesson's ids, seek position and
        // played length, plus fixed literal arguments. Its start, resume, pause and stop are then
        // driven from this presenter's lifecycle methods.
        H5MessageManager.getInstance().init(this.activity, this.playbackParams.courseId, this.playbackParams.lessonId, this.playbackParams.seekPosition, this.playbackParams.playedLength, 1L, 1, "", true, this.playbackParams.getRoomType(), new H5MessageManager.H5MessageCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onVoteStart() {
            }

            @Override
            public void onInteractResult(LiveSignal liveSignal, long j) {
            }

            @Override
            public ViewGroup getLectureArea2() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42294, new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                // Lecture area lookup falls back in order: the view found by id, then the PPT
                // plugin's container, then null. The PPT step only applies after setPptPluginRef
                // has run.
                ViewGroup viewGroup = (ViewGroup) activity.findViewSafely(2131362560);
                if (viewGroup != null) {
                    return viewGroup;
                }
                // getPptPlugin logs on each call, so this fallback writes two log lines whenever
                // it is reached.
                if (getPptPlugin() != null) {
                    return getPptPlugin().getPptContainer();
                }
                return null;
            }

            @Override
            public ViewGroup getSecondaryLectureArea() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42295, new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                return containerProvider.getBottomLayer();
            }

            @Override
            public boolean isLectureShown() {
                return false;
            }

            @Override
            public ViewGroup getCustomParentArea() {
                return null;
            }

            @Override
            public void hideLectureArea() {
            }

            @Override
            public void showLectureArea() {
            }
        });
        // Dispatched after H5MessageManager.init, so the handler joins the dispatcher once the H5
        // side has been set up.
        WebBudelHandler webBudelHandler = new WebBudelHandler();
        MessageDispatcher.getInstance().dispatchMessage(webBudelHandler);
    }

    private void initLiveTestPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42260, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("MvpPlayBackControl ", "initClassTest");
        // seekPosition is narrowed with an int cast here, while H5MessageManager.init above
        // receives it uncast.
        LiveTestController liveTestController = new LiveTestController(this.activity, this.playbackParams.lessonId, this.playbackParams.courseId, (int) this.playbackParams.seekPosition, this.playbackParams.liveRoomId, PluginType.MATH_PLAY_BACK);
        // exerciseDone is a boxed Boolean, so a null value throws NullPointerException on unboxing
        // and aborts construction.
        liveTestController.setPlaybackEnabled(this.playbackParams.preloadData.exerciseDone.booleanValue());
        liveTestController.setTestActive(true);
        this.liveTestEntryPlugin = LiveTestEntryPlugin.create(liveTestController, new LiveTestView() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void setServiceActive() {
            }

            @Override
            public void onSubmit() {
            }

            @Override
            public ViewGroup getParentView() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42296, new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                return MvpPlayBackControl.this.fragment.getLiveContainer();
            }

            @Override
            public ViewGroup getCourseWareRoot() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42297, new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                return MvpPlayBackControl.this.fragment.getLiveContainer();
            }
        }, this.activity.getH5PluginController());
        // The session wraps the entry plugin and is handed to the dispatcher. liveTestEntryPlugin
        // is also kept in a field.
        LiveTestSession liveTestSession = new LiveTestSession(this.liveTestEntryPlugin);
        MessageDispatcher.getInstance().dispatchMessage(liveTestSession);
    }

    private void initZgkPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42261, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The zgk plugin is not stored in a field. It stays reachable only through the message
        // handler given to the dispatcher.
        PlayBackZgkPlugin playBackZgkPlugin = new PlayBackZgkPlugin(new ZgkBasePlugin(this.activity, this.playbackParams.lessonId, this.playbackParams.courseId, PluginType.MATH_PLAY_BACK), new ZgkPluginView() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public FrameLayout getParentView() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42298, new Class[0], FrameLayout.class);
                if (result.isSupported) {
                    return (FrameLayout) result.result;
                }
                // Resolved when called. pptPlugin is null until setPptPluginRef runs, so a call
                // before then throws NullPointerException.
                return MvpPlayBackControl.this.pptPlugin.getRootLayout();
            }
        });
        // Wrapping the plugin in a handler and dispatching it follows the same pattern as the
        // live-test session and web handler above.
        ZgkMessageHandler zgkMessageHandler = new ZgkMessageHandler(playBackZgkPlugin);
        MessageDispatcher.getInstance().dispatchMessage(zgkMessageHandler);
    }

    @Override
    public void setH5Listener(final HybridWebView.WebViewCallback listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 42262, new Class[]{HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new animation view is created on every call. Its callback closes the flow: it notifies
        // the H5 listener, restores the hidden web parent and clears the field.
        AnswerAnimView answerAnimView = new AnswerAnimView(this.activity);
        answerAnimView.setCallback(new AnswerAnimView.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDone() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42299, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The listener may be null. In that case only the web parent is restored.
                if (listener != null) {
                    listener.call("");
                }
                if (hiddenWebParent != null) {
                    hiddenWebParent.setVisibility(View.VISIBLE);
                }
                // Cleared even when it was already null, so a second onDone does nothing to the
                // web view.
                hiddenWebParent = null;
            }
        });
        answerAnimView.play();
    }

    @Override
    public void setPptPluginRef(PPTPlugin pPTPlugin) {
        if (PatchProxy.proxy(new Object[]{pPTPlugin}, this, changeQuickRedirect, false, 42263, new Class[]{PPTPlugin.class}, Void.TYPE).isSupported) {
            return;
        }
        // The reference is replaced before registration, so getPptPlugin, the zgk parent view and
        // the lecture-area fallback all see the new plugin from now on.
        this.pptPlugin = pPTPlugin;
        LogUtil.logError("ppt", " ----------PPTPlugin 插件开始更新 ------ name [ + " + pPTPlugin + " ] ");
        this.activity.getPluginManager().register(pPTPlugin);
    }

    @Override
    public PPTPlugin getPptPlugin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42264, new Class[0], PPTPlugin.class);
        if (result.isSupported) {
            return (PPTPlugin) result.result;
        }
        // Logs on every call, including calls where pptPlugin is still null.
        LogUtil.logError("ppt", " ----------PPTPlugin 插件开始获取 ------ name [ + " + this.pptPlugin + " ] ");
        return this.pptPlugin;
    }

    /**
     * Called once from the constructor, after unbindViews and after all plugins are created.
     */
    public abstract void bindViews();

    public abstract void unbindViews();

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resets the control bar only. Plugin and dispatcher teardown happens in onDestroy.
        if (controlBar != null) {
            controlBar.reset();
        }
    }

    @Override
    public BaseControlBar getControlBar() {
        return controlBar;
    }

    @Override
    public PlaybackData getHost() {
        return playbackParams;
    }

    /** Same as {@link #getHost()}. */
    public PlaybackData getPlaybackData() {
        return playbackParams;
    }

    /** The playback page this control runs in. */
    public MvpPlayBackActivity getPlaybackActivity() {
        return activity;
    }

    public MvpPlayBackActivity getContext() {
        return activity;
    }

    /**
     * Reports the fragment's isFullScreen flag. With no fragment it returns false.
     */
    @Override
    public boolean isCapturing() {
        if (fragment != null) {
            return fragment.isFullScreen;
        }
        return false;
    }

    /**
     * 显示退出播放器弹框
     */
    private void showExitDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42266, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns without showing anything if the activity is missing or already finishing, so no
        // dialog is attached to a dying window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only the one view inflated from the layout gets a click handler. The dialog is neither
        // stored nor dismissed here, and finishing the activity is what ends it.
        final View view = LayoutInflater.from(this.activity).inflate(2131559174, null);
        view.findViewById(2131364811).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 42300, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The exit is reported for this lesson before playback finishes, so the report is
                // sent even though the activity closes right after.
                BoxOpenHelper.reportExit(playbackParams.lessonId, 2);
                finishPlayBack();
            }
        });
        Dialog dialog = new Dialog(activity, 2131886973);
        dialog.setContentView(view);
        // Touches outside the dialog do not cancel it, so leaving goes through the button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public boolean onKeyEvent(int i, KeyEvent keyEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(i), keyEvent}, this, changeQuickRedirect, false, 42267, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (i != 4) {
            return false;
        } else {
            handleBackPressed();
            return true;
        }
    }

    /**
     * 网络提示，两次提示之间至少间隔 5 分钟
     */
    private boolean showStayTipIfNeeded() {
        // The tip is considered only while connected and not on Wi-Fi. The return value reports
        // whether the tip path was taken, even when the toast itself is held back.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42268, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (!NetworkUtils.isConnected()) {
            return false;
        } else {
            // Because isFirstCheck is reset to true here, successive calls on a non-Wi-Fi
            // connection alternate. For example, onResume proceeds, then a following refreshLayout
            // returns false and resets the flag.
            if (getActivity() == null || NetworkUtils.isWifi() || !isFirstCheck) {
                isFirstCheck = true;
                return false;
            }
            // Cleared before the interval check, so a call held back by the five-minute window
            // still uses up the first check.
            isFirstCheck = false;
            // Example: if the last tip was 120000 ms ago, this returns true without posting
            // anything. At 300000 ms or more the delayed toast is posted.
            if (System.currentTimeMillis() - lastTipTime < 300000) {
                return true;
            }
            // mainHandler is assigned at field initialization, so the direct-toast branch runs
            // only if something sets it to null.
            if (mainHandler != null) {
                mainHandler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42285, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // The interval is checked again when the runnable runs, 200 ms later. Two
                        // posts queued close together therefore show only one toast, since the
                        // first one updates lastTipTime.
                        if (System.currentTimeMillis() - lastTipTime < 300000) {
                            return;
                        }
                        ToastUtil.showToast(2131821157);
                        lastTipTime = System.currentTimeMillis();
                    }
                }, 200);
            } else {
                // This branch shows the toast without updating lastTipTime, so it is not throttled
                // by the five-minute window.
                ToastUtil.showToast(2131821157);
            }
            return true;
        }
    }

    @Override
    public void setControlsEnabled(boolean z) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 42269, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The message text is chosen from the flag before the activity check, so the check only
        // guards dialog creation.
        final String str = z ? "使用备用课件听课，需要小朋友退出教室后重新进入哦!" : "停止使用备用课件，请小朋友退退出教室重新进入哦～";
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        // Only one switch dialog is kept. A dialog still showing is dismissed before the new one
        // is created.
        if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
            this.confirmDialog.dismiss();
        }
        this.confirmDialog = new ThemedDialog();
        this.confirmDialog.createDialog(this.activity);
        this.confirmDialog.setTexts(str, null, "确定", "取消");
        // Storing the choice and finishing playback happen in onCancelClick. onConfirmClick is
        // empty.
        this.confirmDialog.setListener(new DialogClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancelClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42286, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.logError("MvpPlayBackControl ", "确认退出教室切换课件");
                String cacheKey = PlaybackSettingsDialog.getCacheKey(playbackParams.lessonId);
                // The flag is stored as 1 or 0 under the lesson's cache key from
                // PlaybackSettingsDialog, then playback finishes so the choice applies when the
                // room is entered again.
                if (z) {
                    KeyValueStore.put(cacheKey, 1);
                } else {
                    KeyValueStore.put(cacheKey, 0);
                }
                finishPlayBack();
            }

            @Override
            public void onConfirmClick() {
            }
        });
        this.confirmDialog.show();
    }

    public void handleBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42270, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Delegates to pausePlayback, which opens the leave dialog rather than acting on the
        // player.
        pausePlayback();
    }

    @Override
    public void pausePlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42271, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns without a dialog or a tracking event while the activity is absent or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ThemedDialog themedDialog = new ThemedDialog();
        themedDialog.createDialog(this.activity);
        themedDialog.setTexts("确认要离开教室吗？", null, "离开", "留下");
        themedDialog.setListener(new DialogClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancelClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42287, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.logError("MvpPlayBackControl ", "确认退出教室");
                EventTracker2.track(LiveStatEvents.leaveClassDialogLeaveClick, new String[]{"whether_playback", String.valueOf(1)});
                // Leaving goes through checkExit. A true result shows the exit dialog, whose
                // button reports the exit and then finishes, while false finishes at once.
                BoxOpenHelper.checkExit(activity, playbackParams.lessonId, playbackParams.courseId, playbackParams.preloadData.liveRoomId, 2, new BoxOpenHelper.BoxOpenCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(boolean z) {
                        if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 42288, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Both branches end in finishPlayBack. The true branch simply waits for
                        // the user to tap the dialog's button first.
                        if (z) {
                            showExitDialog();
                        } else {
                            finishPlayBack();
                        }
                    }
                });
            }

            @Override
            public void onConfirmClick() {
            }
        });
        themedDialog.show();
        // The shown event is tracked after show(), once for each call that reaches this point,
        // whatever the user later picks.
        EventTracker2.track(LiveStatEvents.leaveClassDialogShown, new String[]{"whether_playback", String.valueOf(1)});
    }

    public void finishPlayBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42272, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Logged before the null check, so it runs even when there is no activity to finish.
        LiveLogger.onFinish();
        if (this.activity == null) {
            return;
        }
        // The shared video bridge and audio player are released before the activity finishes, so
        // media stops even if finishing takes time.
        FeVideoBridge.getInstance().release();
        AudioPlayer.getInstance().closeAll(null);
        Intent intent = new Intent();
        intent.putExtra("live_class_lesson_id", this.playbackParams.lessonId);
        intent.putExtra("live_class_course_id", this.playbackParams.courseId);
        // The result intent carries the lesson and course ids under fixed extra keys, with a fixed
        // result code, and is set before finish() so the caller receives it.
        this.activity.setResult(8713, intent);
        this.activity.finish();
    }

    @Override
    public void refreshLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42274, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The boolean result is ignored. A layout refresh only serves as another point where the
        // network tip may show.
        showStayTipIfNeeded();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42275, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        H5MessageManager.getInstance().onStart();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42276, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // h5Plugin becomes null after onDestroy, hence the guard.
        if (h5Plugin != null) {
            h5Plugin.checkPluginViews();
        }
        // Runs on every resume, so in debug builds the type toast repeats each time the activity
        // returns to the foreground.
        reportPlayBackType();
        showStayTipIfNeeded();
        H5MessageManager.getInstance().onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42277, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Each lifecycle step is forwarded to the shared H5MessageManager after the base presenter
        // has handled it.
        H5MessageManager.getInstance().onPause();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42278, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        H5MessageManager.getInstance().onStop();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), intent}, this, changeQuickRedirect, false, 42279, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing beyond the base behavior. The override exists as a patchable entry point.
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42280, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // h5Plugin is released and nulled so that later lifecycle calls, such as the guard in
        // onResume, skip it.
        super.onDestroy();
        if (this.h5Plugin != null) {
            this.h5Plugin.release();
            this.h5Plugin = null;
        }
        this.pptPlugin = null;
        LiveStatEvents.logDefaultEvent();
        // Resets the shared dispatcher that initPlayBackData set up. A new control must call init
        // again before dispatching.
        MessageDispatcher.getInstance().reset();
        if (this.playbackParams != null) {
            // The lesson id is narrowed with an int cast before the disk cleanup.
            DiskSpaceCleaner.cleanAfterClass((int) this.playbackParams.lessonId);
        }
        SoundPlayer.getInstance().release();
        // Removes the observer added in observeViewModel. This must stay after super.onDestroy,
        // and it relies on PlaybackViewModel.get returning the same state LiveData for this
        // activity.
        PlaybackViewModel.get(this.activity).getPlaybackState().removeObserver(this.viewModelObserver);
    }

    @Override
    public void setSeekListener(PlaybackProgressListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 42281, new Class[]{PlaybackProgressListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The progress listener is dropped if no control bar has been bound yet. It is not stored
        // for later delivery.
        if (controlBar != null) {
            controlBar.setController(listener);
        }
    }
}
