/*
 * Plays a Lottie animation inside a given container in response to live signals. showLottie skips
 * low-performance devices and builds one LottieViewManager on first use. It ignores requests while
 * an animation is showing and otherwise plays the type from ShowLottieData, then marks the signal
 * consumed. The manager gets a callback that reports whether an Expandable service is shown and
 * whether the host activity is gone. setFullScreen forwards to the manager once it exists.
 */
package com.dradenor.yike.mvp.plugin.lottie;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.performance.DevicePerformance;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.plugin.lottie.show.ShowLottieData;
import com.dradenor.yike.mvp.plugin.lottie.view.LottieViewController;
import com.dradenor.yike.mvp.plugin.lottie.view.LottieViewManager;

public class MixLottiePlugin
        extends PluginPresenterV2<Activity> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A holder that cannot be instantiated, for the Callback interface handed to the view manager.
     */
    public static final class Companion {
        private Companion() {
        }

        public interface Callback {
            boolean isAnimationPlaying();

            boolean isHostFinished();
        }
    }

    private final ViewGroup container;
    private final Activity activity;

    public MixLottiePlugin(ViewGroup container, Activity activity) {
        super(activity);
        this.container = container;
        this.activity = activity;
        // The container is hidden at construction; no code in this class sets it visible.
        this.container.setVisibility(View.GONE);
    }

    public final void showLottie(final LiveSignal lcsModel, ShowLottieData info) {
        if (PatchProxy.proxy(new Object[]{lcsModel, info}, this, changeQuickRedirect, false, 45143, new Class[]{LiveSignal.class, ShowLottieData.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reused first for the low-performance result and then for whether an animation is already
        // showing.
        boolean showAnim = false;
        try {
            // On a low-performance device the user gets a toast and the method returns without
            // tracing the signal as consumed. If the check throws, the exception is swallowed and
            // playback goes ahead.
            showAnim = DevicePerformance.isLowPerformance((Context) activity);
            if (showAnim) {
                ToastUtil.show("当前设备性能较低，暂不支持此互动哦");
                return;
            }
        } catch (Exception e) {
        }


        ensureLottieView();
        LottieViewController mLottieView = lottieView;
        // A showing animation blocks the new one: the signal is traced as consumed and the request
        // is dropped, so requests do not queue.
        showAnim = mLottieView != null && mLottieView.isShowing();
        if (showAnim) {
            releaseModel(lcsModel);
            LottieLog.instance.getLogger().e("MixLottiePlugin", "当前正在显示，暂不重复展示！");
            return;
        }
        LottieViewController mLottieView2 = lottieView;
        if (mLottieView2 != null) {
            // Only the type from info reaches the view, so info must not be null on this path.
            mLottieView2.play(info.getType());
        }
        releaseModel(lcsModel);
    }

    private LottieViewController lottieView;

    private final void ensureLottieView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45144, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Created once and never cleared in this class, so later calls reuse the same manager.
        if (lottieView == null) {
            this.lottieView = (LottieViewController) new LottieViewManager(container, (Companion.Callback) new Companion.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean isAnimationPlaying() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45147, new Class[0], Boolean.TYPE);
                    if (proxy.isSupported) {
                        return ((Boolean) proxy.result).booleanValue();
                    }
                    // Looks up Expandable through the service locator; a missing service counts as
                    // not playing.
                    Object server = ComponentServices.ServiceLocator.getInstance().getService(Expandable.class);
                    return (server != null && ((Expandable) server).isShown());
                }

                @Override
                public boolean isHostFinished() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45149, new Class[0], Boolean.TYPE);
                    // A null or finishing activity counts as finished. This reads the mActivity
                    // inherited from the presenter, not the activity field.
                    return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : MixLottiePlugin.this.mActivity == null || MixLottiePlugin.this.mActivity.isFinishing();
                }
            });
        }
    }


    private final void releaseModel(LiveSignal lcsModel) {
        if (PatchProxy.proxy(new Object[]{lcsModel}, this, changeQuickRedirect, false, 45145, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Tracing errors are swallowed so they cannot break showLottie.
            SignalTraceCollector.traceNaConsumed(lcsModel);
        } catch (Exception ignore) {
        }
    }

    public final void setFullScreen(boolean fullScreen) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(fullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45146, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LottieLog.instance.getLogger().e("MixLottiePlugin", "全屏切换：" + fullScreen);
        // Before the first showLottie call there is no view, so the switch is only logged.
        LottieViewController mLottieView = this.lottieView;
        if (mLottieView != null) {
            mLottieView.setFullScreen(fullScreen);
        }
    }
}
