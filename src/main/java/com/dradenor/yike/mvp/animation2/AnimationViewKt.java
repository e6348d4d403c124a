/*
 * Helpers that drive PAG and Lottie views. The play-if-allowed pair checks AdxAdExchangeStatus for
 * the application context; when it is enabled, the matching reset helper jumps the view to its end
 * state instead of playing. loadLottieFromNetwork fetches a composition by URL and routes the
 * result to onLottieLoaded or onLottieLoadFailed, which set the view and run the caller's
 * callbacks. The release helpers stop playback and detach the composition or listeners. Each
 * method first offers its call to PatchProxy, then uses Intrinsics to throw when a checked
 * parameter is null.
 */
package com.dradenor.yike.mvp.animation2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.adx.AdxAdExchangeStatus;
import com.syronix.widget.SecureLottieAnimationView;

import org.libpag.PAGView;

/**
 * 动画播放组件扩展----Pag,Lottie
 */
public final class AnimationViewKt {
    /**
     * Shared by every PatchProxy.proxy call in this class. Each call passes its own numeric id
     * alongside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 已加载composition时，重置到PagView播放结束状态
     */
    public static final void resetPagToEnd(PAGView pagView) {
        // When PatchProxy reports the call as supported, it has already handled it, and the body
        // below is skipped.
        if (PatchProxy.proxy(new Object[]{pagView}, null, changeQuickRedirect, true, 37551, new Class[]{PAGView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The receiver view is checked, so a null view throws here before any PAG call.
        Intrinsics.checkNotNullParameter(pagView, "<this>");
        // With no composition loaded, the view is left untouched.
        if (pagView.getComposition() != null) {
            // Progress is moved to 1.0 before stop, so the stopped view rests on its final frame.
            pagView.setProgress(1.0d);
            pagView.stop();
        }
    }

    /**
     * AdxAdExchangeStatus判断为真时直接重置到播放结束状态，否则播放PagView
     */
    public static final void playPagIfAllowed(PAGView pagView) {
        if (PatchProxy.proxy(new Object[]{pagView}, null, changeQuickRedirect, true, 37552, new Class[]{PAGView.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(pagView, "<this>");
        // An enabled status means the animation never plays and the view only shows its end state.
        if (AdxAdExchangeStatus.isEnabled((Context) AppContextHolder.getApplication())) {
            resetPagToEnd(pagView);
        } else {
            pagView.play();
        }
    }

    /**
     * 释放Pag组件
     */
    public static final void releasePag(PAGView pagView) {
        if (PatchProxy.proxy(new Object[]{pagView}, null, changeQuickRedirect, true, 37554, new Class[]{PAGView.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(pagView, "<this>");
        // Playback is stopped before the composition is cleared, so the view is idle when it loses
        // its content.
        pagView.stop();
        pagView.setComposition(null);
    }

    /**
     * 取消正在播放的动画，并重置到Lottie播放结束状态
     */
    public static final void resetLottieView(SecureLottieAnimationView secureLottieAnimationView) {
        if (PatchProxy.proxy(new Object[]{secureLottieAnimationView}, null, changeQuickRedirect, true, 37555, new Class[]{SecureLottieAnimationView.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(secureLottieAnimationView, "<this>");
        // Cancelling only applies while animating. The progress is set to 1.0 in either case, so
        // an idle view also jumps to its last frame.
        if (secureLottieAnimationView.isAnimating()) {
            secureLottieAnimationView.cancelAnimation();
        }
        secureLottieAnimationView.setProgress(1.0f);
    }

    /**
     * AdxAdExchangeStatus判断为真时直接重置到播放结束状态，否则播放Lottie动画
     */
    public static final void playLottieIfAllowed(SecureLottieAnimationView secureLottieAnimationView) {
        if (PatchProxy.proxy(new Object[]{secureLottieAnimationView}, null, changeQuickRedirect, true, 37556, new Class[]{SecureLottieAnimationView.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(secureLottieAnimationView, "<this>");
        // Same decision as playPagIfAllowed, applied to a Lottie view.
        if (AdxAdExchangeStatus.isEnabled((Context) AppContextHolder.getApplication())) {
            resetLottieView(secureLottieAnimationView);
        } else {
            secureLottieAnimationView.playAnimation();
        }
    }

    /**
     * 从网络地址加载Lottie动画，成功后设置到视图并回调onSuccess，失败回调onFailure
     */
    public static final void loadLottieFromNetwork(final SecureLottieAnimationView secureLottieAnimationView, Context context, String url, final Function0<Unit> onSuccess, final Function1<? super Throwable, Unit> onFailure) {
        if (PatchProxy.proxy(new Object[]{secureLottieAnimationView, context, url, onSuccess, onFailure}, null, changeQuickRedirect, true, 37558, new Class[]{SecureLottieAnimationView.class, Context.class, String.class, Function0.class, Function1.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(secureLottieAnimationView, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFailure, "onFailure");
        // The fetch runs as a LottieTask. Success and failure are delivered through the two
        // listeners added below, not through a return value.
        LottieTask<LottieComposition> task = LottieCompositionFactory.fromUrl(context, url);
        task.addListener(new LottieListener<LottieComposition>() {
            @Override
            public final void onResult(LottieComposition composition) {
                // The anonymous listener captures the view and onSuccess and hands them to
                // onLottieLoaded together with the loaded composition.
                AnimationViewKt.onLottieLoaded(secureLottieAnimationView, onSuccess, composition);
            }
        });
        task.addFailureListener(new LottieListener<Throwable>() {
            @Override
            public final void onResult(Throwable th) {
                // The throwable is passed through unchanged to the caller's onFailure.
                AnimationViewKt.onLottieLoadFailed(onFailure, th);
            }
        });
    }

    /**
     * 加载成功：设置composition并回调
     */
    private static final void onLottieLoaded(SecureLottieAnimationView secureLottieAnimationView, Function0 onSuccess, LottieComposition composition) {
        if (PatchProxy.proxy(new Object[]{secureLottieAnimationView, onSuccess, composition}, null, changeQuickRedirect, true, 37561, new Class[]{SecureLottieAnimationView.class, Function0.class, LottieComposition.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(secureLottieAnimationView, "$this_loadLottieFromNetwork");
        Intrinsics.checkNotNullParameter(onSuccess, "$onSuccess");
        // The composition is set before onSuccess runs, so the callback can start playback, for
        // example through playLottieIfAllowed.
        secureLottieAnimationView.setComposition(composition);
        onSuccess.invoke();
    }

    /**
     * 加载失败：回调异常
     */
    private static final void onLottieLoadFailed(Function1 onFailure, Throwable th) {
        if (PatchProxy.proxy(new Object[]{onFailure, th}, null, changeQuickRedirect, true, 37562, new Class[]{Function1.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(onFailure, "$onFailure");
        onFailure.invoke(th);
    }

    /**
     * 释放Lottie组件
     */
    public static final void releaseLottieView(SecureLottieAnimationView secureLottieAnimationView) {
        if (PatchProxy.proxy(new Object[]{secureLottieAnimationView}, null, changeQuickRedirect, true, 37560, new Class[]{SecureLottieAnimationView.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(secureLottieAnimationView, "<this>");
        // The four steps run in order. If one throws, the rest are skipped and control goes to the
        // catch.
        try {
            secureLottieAnimationView.pauseAnimation();
            secureLottieAnimationView.cancelAnimation();
            secureLottieAnimationView.setImageAssetDelegate(null);
            secureLottieAnimationView.removeAllAnimatorListeners();
        } catch (Exception e) {
            // The exception is swallowed after a fixed log message, so callers never see a release
            // failure.
            secureLottieAnimationView.getLog().e("", "lottie release and by catch");
        }
    }
}
