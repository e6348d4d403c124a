/*
 * Shows one Lottie animation at a time inside the given container, plays its sound, and tears it
 * down when the animation ends. play resolves a type code through LottieAnimType.fromType and
 * picks a view by display area. Center types use a LottieAnimationView created in the middle of
 * the container; PPT types use the view inside the layout inflated at construction, sized through
 * LottieLayoutHelper. It then starts playback and schedules the sound on a main-looper handler.
 * The playing flag acts as a lock: play sets it, and release clears it when the animator listener
 * reports the animation end.
 */
package com.dradenor.yike.mvp.plugin.lottie.view;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.lottie.LottieLog;
import com.dradenor.yike.mvp.plugin.lottie.MixLottiePlugin;
import com.dradenor.yike.mvp.plugin.lottie.anim.LottieAnimType;

/**
 * 动画展示管理，只管当前动画的展示和释放
 */
public final class LottieViewManager implements LottieViewController {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion companion = new Companion(null);

    /**
     * 锁，是否有动效在展示
     */
    private boolean playing;

    /**
     * Host callback, consulted in two places. Its animation state picks the PPT layout params, and
     * its finished state suppresses the delayed sound.
     */
    private MixLottiePlugin.Companion.Callback request;

    /**
     * Receives both the inflated layout and any centered LottieAnimationView. play makes it
     * visible and release hides it.
     */
    private ViewGroup container;

    /**
     * Bound to the main looper, so the delayed sound runs on the UI thread. release clears every
     * message posted through it.
     */
    private Handler handler;

    /**
     * Added once at construction at MATCH_PARENT and kept for the manager's lifetime. It is shown
     * for PPT-area plays and hidden in release.
     */
    private View inflatedView;

    /**
     * The view used by the current play. For center types it is created per play and removed in
     * release; for PPT types it is looked up in inflatedView each time. release sets it to null in
     * both cases.
     */
    private LottieAnimationView lottieView;
    private LottieAnimType currentType;

    /**
     * One listener shared by every play. resetAnimation strips all listeners, so play attaches
     * this one again each time.
     */
    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationEnd(Animator animator) {
            if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 45179,
                    new Class[]{Animator.class}, void.class).isSupported) {
                return;
            }
            // Animation end is the only caller of release inside this class. Until it fires,
            // playing stays true and further play calls are dropped.
            LottieViewManager.this.release();
        }
    };


    @Override
    public void play(int animalType) {
        if (PatchProxy.proxy(new Object[]{new Integer(animalType)}, this, changeQuickRedirect, false, 45172,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        } else if (this.playing) {
            LottieLog.instance.getLogger().e("LottieViewManager", "当前正在播放 " + this.currentType + " ,要播放 " + animalType + " ，暂不处理");
        } else {

            LottieAnimType fromType = LottieAnimType.Companion.fromType(animalType);
            // An unknown code leaves currentType null and playing false, so the next play call is
            // still accepted.
            this.currentType = fromType;
            if (fromType == null) {
                LottieLog.instance.getLogger().e("LottieViewManager", "当前的动效不存在");
                return;
            }
            LottieAnimType lottieAnimType = this.currentType;
            if (lottieAnimType != null) {
                LottieLog.instance.getLogger().e("LottieViewManager", "当前的动画类型为：" + lottieAnimType);
                // Set before any view work, so later play calls are rejected until release clears
                // it.
                this.playing = true;

                this.container.setVisibility(View.VISIBLE);

                if (lottieAnimType.inCenter()) {
                    LottieLog.instance.getLogger().e("LottieViewManager", "中心位置显示的:" + animalType);
                    ensureLottieView();
                } else if (lottieAnimType.inPPTArea()) {
                    LottieLog.instance.getLogger().e("LottieViewManager", "ppt位置显示的:" + animalType);

                    View view = this.inflatedView;

                    // The PPT view lives inside the inflated layout. If the lookup yields null,
                    // the later steps are skipped by their null checks.
                    this.lottieView = (LottieAnimationView) (view != null ? view.findViewById(2131364496) : null);

                    // The host's animation state decides which layout params LottieLayoutHelper
                    // builds for the PPT overlay.
                    boolean animating = this.request.isAnimationPlaying();

                    View view2 = this.inflatedView;
                    if (view2 != null) {
                        view2.setVisibility(View.VISIBLE);
                    }

                    updateLayoutParams(animating);

                }

                LottieAnimationView lottieAnimationView = this.lottieView;
                if (lottieAnimationView != null) {
                    lottieAnimationView.setVisibility(View.VISIBLE);
                }

                LottieAnimationView lottieAnimationView2 = this.lottieView;
                if (lottieAnimationView2 != null) {
                    // Loads the animation from the raw resource id stored on the type.
                    lottieAnimationView2.setAnimation(lottieAnimType.getLottieAnim());
                }

                // Only types with a non-blank folder get an image assets folder; among the current
                // constants that is BOMB with mix_bomb/.
                if (!StringsKt.isBlank(lottieAnimType.getRawFolder())) {
                    LottieAnimationView lottieAnimationView3 = this.lottieView;
                    if (lottieAnimationView3 != null) {
                        lottieAnimationView3.setImageAssetsFolder(lottieAnimType.getRawFolder());
                    }
                }

                LottieAnimationView lottieAnimationView4 = this.lottieView;
                if (lottieAnimationView4 != null) {
                    // Attached on each play. resetAnimation removes all listeners on release, so
                    // listeners do not accumulate across plays.
                    lottieAnimationView4.addAnimatorListener(this.animatorListener);
                }

                // The sound is scheduled relative to the start of play. For example, BOMB posts it
                // 570 ms later, and release removes it if the animation ends first.
                this.handler.postDelayed(() -> playSoundDelayed(LottieViewManager.this, lottieAnimType), lottieAnimType.getSoundDelay());

                LottieAnimationView lottieAnimationView5 = this.lottieView;
                if (lottieAnimationView5 != null) {
                    lottieAnimationView5.playAnimation();
                }
            }
        }
    }

    /**
     * Applies LottieLayoutHelper's params for the given flag to the inflated layout only. A
     * centered view from ensureLottieView keeps its own wrap-content params.
     */
    private final void updateLayoutParams(boolean animating) {
        if (PatchProxy.proxy(new Object[]{new Byte(animating ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45173,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }

        FrameLayout.LayoutParams createLayoutParams = LottieLayoutHelper.instance.createLayoutParams(animating);
        View view = this.inflatedView;
        if (view != null) {
            view.setLayoutParams(createLayoutParams);
        }
    }

    /**
     * Builds a wrap-content view with Gravity.CENTER (17) only when none exists. Because release
     * nulls lottieView, each center play creates a fresh view.
     */
    private final void ensureLottieView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45174, new Class[0], void.class).isSupported) {
            return;
        } else if (this.lottieView == null) {
            LottieAnimationView lottieAnimationView = new LottieAnimationView(this.container.getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = 17;
            this.container.addView(lottieAnimationView, layoutParams);
            this.lottieView = lottieAnimationView;
        }
    }

    @Override
    public boolean isPlaying() {
        return this.playing;
    }

    @Override
    public void setPptLayout(boolean isLayout) {
        // Also works while nothing is playing: it resizes the hidden inflated layout ahead of the
        // next PPT play.
        if (PatchProxy.proxy(new Object[]{new Byte(isLayout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45175,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        updateLayoutParams(isLayout);
    }

    /**
     * Runs without a current view too. The null checks skip the reset, while the flag, handler
     * queue and visibility are reset regardless.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45176, new Class[0], void.class).isSupported) {
            return;
        }
        LottieLog.instance.getLogger().e("LottieViewManager", "动效效果结束 release");
        this.playing = false;
        LottieAnimationView lottieAnimationView = this.lottieView;
        if (lottieAnimationView != null) {
            resetAnimation(lottieAnimationView);
            LottieAnimType lottieAnimType = this.currentType;
            if (lottieAnimType != null) {
                Intrinsics.checkNotNull(lottieAnimType);
                // Only the center view is removed from the container, since ensureLottieView added
                // it there. The PPT view belongs to the inflated layout and stays.
                if (lottieAnimType.inCenter()) {
                    this.container.removeView(lottieAnimationView);
                    lottieAnimationView.setVisibility(View.GONE);
                }

            }
        }
        this.lottieView = null;
        View view = this.inflatedView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // Drops the pending sound when the animation ends before its delay, along with any other
        // message posted through this handler.
        this.handler.removeCallbacksAndMessages((Object) null);
        this.container.setVisibility(View.GONE);
    }

    /**
     * Stops both view animation and Lottie playback, resets the repeat count to 0, and removes
     * every animator listener, including the shared animatorListener.
     */
    private final void resetAnimation(LottieAnimationView lottieAnimationView) {
        if (PatchProxy.proxy(new Object[]{lottieAnimationView}, this, changeQuickRedirect, false, 45177,
                new Class[]{LottieAnimationView.class}, void.class).isSupported) {
            return;
        }
        if (lottieAnimationView != null) {
            lottieAnimationView.clearAnimation();
        }
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
        }
        if (lottieAnimationView != null) {
            lottieAnimationView.setRepeatCount(0);
        }
        if (lottieAnimationView != null) {
            lottieAnimationView.removeAllAnimatorListeners();
        }
    }

    /**
     * Runs from the handler after the type's sound delay, and plays the sound only while the host
     * reports it is not finished.
     */
    private static final void playSoundDelayed(LottieViewManager lottieViewManager, LottieAnimType lottieAnimType) {
        if (PatchProxy.proxy(new Object[]{lottieViewManager, lottieAnimType}, null, changeQuickRedirect, true, 45178,
                new Class[]{LottieViewManager.class, LottieAnimType.class}, void.class).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(lottieViewManager, "this$0");
        Intrinsics.checkNotNullParameter(lottieAnimType, "$this_run");
        if (!lottieViewManager.request.isHostFinished()) {
            SoundPlayer.getInstance().play(lottieAnimType.getSound());
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Inflates the overlay layout once, adds it at full size and hides it until a PPT-area play.
     * Both arguments are required non-null by the Kotlin checks.
     */
    public LottieViewManager(ViewGroup viewGroup, MixLottiePlugin.Companion.Callback callback) {
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        Intrinsics.checkNotNullParameter(callback, "request");
        this.container = viewGroup;
        this.request = callback;
        this.handler = new Handler(Looper.getMainLooper());
        // Inflated with a null parent, so the FrameLayout params passed to addView are the ones
        // applied.
        View inflate = LayoutInflater.from(this.container.getContext()).inflate(2131559346, (ViewGroup) null);
        this.container.addView(inflate, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.inflatedView = inflate;
        if (inflate != null) {
            inflate.setVisibility(View.GONE);
        }
    }
}
