/*
 * Sets up and drives an AI live classroom screen: the constructor attaches the component service
 * locator to the room's activity, registers a signal service that routes incoming signals back
 * into this controller, and initialises the shared player with the user and lesson ids. initData
 * then adapts the window for notched screens, shows a debug panel in debug builds and installs the
 * content fragment. Signals are unpacked type by type and handed to SignalTrigger. Back key
 * presses and activity results are passed to services looked up through the same locator, and
 * releaseResources releases that locator.
 */
package com.dradenor.course_ai;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.lifecycle.BaseLifecyclePresenter;
import com.baidu.homework.livecommon.baseroom.RoomContext;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.signal.ComponentSignalServiceImpl;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.NotchUtil;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.live.plugin.lcs.listener.SignalConsumer;
import com.syronix.player.controller.PlayerManager;
import com.syronix.player.controller.config.PlayerConfig;
import com.dradenor.course_ai.service.finish.FinishClassContract;
import com.dradenor.course_ai.signal.trigger.SignalTrigger;
import com.dradenor.course_ai.test.TestPlugin;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.plugin.logout.service.LogoutComponentService;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;

/**
 * LiveAiController 是 LiveAiActivity 的控制器
 * 职责：数据初始化、业务信令处理、视图初始化
 */
public class LiveAiController extends BaseLifecyclePresenter {

    /**
     * Consulted by each method's PatchProxy.proxy call; whenever the returned result has
     * isSupported set, the method returns that outcome and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name; the notch
     * messages below use it.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Stays null unless initTestPlugin runs in a debug build.
     */
    public TestPlugin testPlugin;
    private final RoomContext roomContext;
    private final LiveAiRoomInfo roomInfo;
    /**
     * Null until initFragment runs, which is why onKeyDown checks it before use.
     */
    private LiveAiFragment fragment;

    /**
     * The service locator and player are set up here, before initData, so the signal service is
     * already registered when the fragment is created.
     */
    public LiveAiController(RoomContext roomContext, LiveAiRoomInfo roomInfo) {
        super(roomContext.getActivity());
        this.roomContext = roomContext;
        this.roomInfo = roomInfo;

        // The locator is attached to the activity before the signal service is registered, and
        // both calls go to the same singleton that releaseResources later releases.
        ComponentServices.ServiceLocator.getInstance().attach(roomContext.getActivity());
        // The anonymous service holds the outer controller, so every signal it receives is handled
        // by handleSignals or forwardSignals below.
        ComponentServices.ServiceLocator.getInstance().register(new ComponentSignalServiceImpl(ServiceLocator.getInstance()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onHandleSignals(BaseSignalConsumer signal) {
                if (PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 28471, new Class[]{BaseSignalConsumer.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleSignals(signal);
            }

            @Override
            public void onForwardSignals(BaseSignalConsumer signal) {
                if (PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 28472, new Class[]{BaseSignalConsumer.class}, Void.TYPE).isSupported) {
                    return;
                }
                forwardSignals(signal);
            }
        });

        // The uid and lessonId are joined to an empty string to turn the numbers into the strings
        // the builder takes.
        PlayerManager.getInstance().init(new PlayerConfig.Builder()
                .setTag("aaa")
                .setDebug(false)
                .setUid("" + LiveContext.getInstance().getUid())
                .setLessonId("" + roomInfo.roomInfo.lessonId)
                .build()
        );

    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28456, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passing a null listener clears any callback left on the shared SoundPlayer singleton.
        SoundPlayer.getInstance().setListener((SoundPlayer.Listener) null);
        // The permission flag is only ever set to true here; without camera permission the view
        // model value is left untouched.
        if (PermissionCheckUtil.hasCameraPermission(roomContext.getActivity())) {
            LivingRoomViewModel.of(roomContext.getActivity()).permissionGranted.setValue(true);
        }
        // Screen adaptation goes first so the notch listener is attached before the first layout
        // pass; the fragment is added last.
        initAdapterScreen();
        initListeners();
        initObservers();
        initViews();
        initLayout();
        initTestPlugin();
        initFragment();
    }

    private void initFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28457, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.fragment = createFragment();
        // replace swaps out whatever fragment sits in fl_content, and commitAllowingStateLoss lets
        // the commit go ahead even if the activity state was already saved, at the cost of that
        // change possibly being lost.
        roomContext.getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content, fragment)
                .commitAllowingStateLoss();
    }

    private LiveAiFragment<LiveAiActivity> createFragment() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28458, new Class[0], LiveAiFragment.class);
        // Yields the redirected result when supported, else a fresh LiveAiFragment.
        return proxyResult.isSupported ? (LiveAiFragment) proxyResult.result : new LiveAiFragment<>();
    }

    private void initLayout() {
    }

    private void initViews() {
    }

    private void initListeners() {
    }

    private void initObservers() {
    }

    private void initTestPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28459, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Outside debug builds nothing is created and testPlugin keeps its null value.
        if (AppContextHolder.isDebug()) {
            testPlugin = new TestPlugin(roomContext.getActivity());
            testPlugin.showDebugPanel(roomContext.getActivity());
        }
    }

    /**
     * A null dispatcher is ignored; otherwise each of its signal types is sent one at a time, in
     * array order.
     */
    public void handleSignals(BaseSignalConsumer dispatcher) {
        if (PatchProxy.proxy(new Object[]{dispatcher}, this, changeQuickRedirect, false, 28460, new Class[]{BaseSignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }
        if (dispatcher != null) {
            int[] signals = dispatcher.getSignalTypes();
            int count = signals.length;

            for(int index = 0; index < count; ++index) {
                int signal = signals[index];
                // The dispatcher's own filter result for that type is passed on as the fromLocal
                // flag.
                this.sendSignal(signal, dispatcher.filter(signal), dispatcher);
            }
        }

    }

    /**
     * Passes everything straight to the SignalTrigger singleton.
     */
    public void sendSignal(int signal, boolean fromLocal, SignalConsumer consumer) {
        if (PatchProxy.proxy(new Object[]{signal, fromLocal ? (byte) 1 : (byte) 0, consumer}, this, changeQuickRedirect, false, 28461, new Class[]{Integer.TYPE, Boolean.TYPE, SignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }
        SignalTrigger.INSTANCE.sendSignal(signal, fromLocal, consumer);
    }

    /**
     * Unlike handleSignals, no filter flag is computed; each signal type is forwarded with the
     * dispatcher as its consumer.
     */
    public void forwardSignals(BaseSignalConsumer dispatcher) {
        if (PatchProxy.proxy(new Object[]{dispatcher}, this, changeQuickRedirect, false, 28462, new Class[]{BaseSignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }
        if (dispatcher != null) {
            int[] signals = dispatcher.getSignalTypes();
            int count = signals.length;

            for(int index = 0; index < count; ++index) {
                int signal = signals[index];
                SignalTrigger.INSTANCE.forwardSignal(signal, dispatcher);
            }
        }

    }

    private void initAdapterScreen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28463, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View rootView = roomContext.getActivity().getWindow().getDecorView();
        // If no decor view is found, the error is logged, a toast is shown and the activity is
        // finished without adding any listeners.
        if (rootView == null) {
            LiveAiActivity.logger.e("initAdapteScreen", "未获取到根布局");
            ToastUtil.show("直播间页面异常退出");
            roomContext.getActivity().finish();
            return;
        }
        // Runs on every global layout until a pass with a landscape-shaped root view arrives.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28473, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                int rootWidth = rootView.getWidth();

                int rootHeight = rootView.getHeight();
                // A portrait-shaped root view, for example 1080 by 2340, exits early and leaves
                // the listener attached, so a later layout pass is checked again.
                if (rootWidth < rootHeight) {
                    LiveAiActivity.logger.e("onGlobalLayout", "宽高有问题，取消此次重置，rootW: " + rootWidth + ", rootH:" + rootHeight);
                    return;
                }
                // Removed before the notch work, so that work happens at most once per listener.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int screenWidth = DensityUtil.getRealSize(roomContext.getActivity()).x;
                LiveAiActivity.logger.e("notch", "realSize: " + DensityUtil.getRealSize(roomContext.getActivity()) + ", screenSize:" + DensityUtil.getScreenWidth() + "," + DensityUtil.getScreenHeight());
                // Example: rootWidth 2340 and screenWidth 2340 gives true; rootWidth 2200 against
                // 2340 gives false. A zero or negative width on either side also gives true.
                boolean isNeedNotch = rootWidth <= 0 || screenWidth <= 0 || rootWidth >= screenWidth;
                LiveAiActivity.logger.e(tag, "适配刘海屏：rootWidth = " + rootWidth + ", screenWidth = " + screenWidth +
                        ", isNeedNotch = " + isNeedNotch + "，hasNotch = " + NotchUtil.hasNotch(roomContext.getActivity()));
                if (isNeedNotch && NotchUtil.hasNotch(roomContext.getActivity())) {
                    // After a ViewStub inflates, it is taken out of the view tree, so the null
                    // check also covers a stub that was already inflated.
                    ViewStub viewStub = (ViewStub) roomContext.getActivity().findViewById(R.id.v_left_notch);
                    if (viewStub != null) {
                        View inflate = viewStub.inflate();
                        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
                        // The inflated view's width is set to the notch width reported by
                        // NotchUtil.
                        layoutParams.width = NotchUtil.getNotchWidth(roomContext.getActivity());
                        inflate.setLayoutParams(layoutParams);
                        LiveAiActivity.logger.e(tag, "适配刘海屏，需要适配，notch width = " + layoutParams.width);
                    }
                }
            }
        });
        // Every click on the decor view calls onHeaderClick.
        rootView.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28474, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                onHeaderClick();
            }
        });
    }

    private void onHeaderClick() {

    }


    @Override
    public void releaseResources() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28464, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Releases the locator that the constructor attached and registered the signal service on.
        ComponentServices.ServiceLocator.getInstance().release();
    }

    /**
     * Returns false for every key except back, so other keys get their default handling; a back
     * press is always consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult r = PatchProxy.proxy(new Object[]{Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, 28465, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (r.isSupported) {
            return (Boolean) r.result;
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // The fragment is told about the exit before any service is looked up, including when a
        // finish-class view then blocks the exit.
        if (fragment != null) {
            fragment.onExit();
        }
        FinishClassContract finishFragment = ServiceLocator.getInstance().
                getService(FinishClassContract.class);
        // While the finish-class service reports it is showing, back is consumed and the classroom
        // is not left.
        if (finishFragment != null && finishFragment.isShowing()) {
            return true;
        }

        LogoutComponentService s = ServiceLocator.getInstance().
                getService(LogoutComponentService.class);
        // If no logout service is registered, nothing happens on back, but the press is still
        // consumed.
        if (s != null) {
            s.exitClassroom();
        }

        return true;
    }

    public void onPrepare() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 28466, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The result is dropped when no PPTService is registered.
        PPTService s = ServiceLocator.getInstance().getService(PPTService.class);
        if (s != null) {
            s.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only the PatchProxy check is added before the superclass's lifecycle handling; onStop below
     * follows the same pattern.
     */
    @Override
    public void onStart(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 28467, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStart(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 28468, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
    }

}
