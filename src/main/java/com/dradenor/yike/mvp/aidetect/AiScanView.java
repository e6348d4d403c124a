/*
 * Drives a recognition overlay inside a container supplied by the caller: a looping scan Lottie, a
 * one-shot gesture animation with a success effect and sound, a paused hint, and a result layout
 * that is shown briefly. inflateView must run first, because the other methods work on the views
 * it finds. The int field state tracks the mode (0 idle or paused, 1 scanning, 2 gesture) and
 * stops showScanning from restarting a scan that is already running. When a gesture animation
 * ends, its listener calls showScanning, which goes back to the looping scan only while the
 * container is visible. Each method first asks PatchProxy whether a redirect handles the call and,
 * if so, returns without running its own body.
 */
package com.dradenor.yike.mvp.aidetect;

import android.animation.Animator;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.util.SoundEffect;

public class AiScanView {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected ViewGroup container;
    private View rootView;
    private LottieAnimationView scanAnimView;
    private LottieAnimationView successAnimView;
    private Animation fadeAnim;
    private LinearLayout hintLayout;
    private AiDetectHost host;
    private RelativeLayout resultLayout;
    /**
     * Mode flag: 0 after construction, reset or showPaused; 1 once startScanAnimation plays a
     * Lottie; 2 after showGesture. showScanning ignores calls while it is 1.
     */
    int state = 0;
    private ImageView cameraButton;
    /**
     * Bound to the main looper so the delayed hide from showResultLayout runs on the UI thread;
     * reset clears its pending callbacks.
     */
    private final Handler mainHandler;
    /**
     * Raw Lottie resource that startScanAnimation loads next: the style's scanRes when set by
     * showScanning, or a gesture animation when set by showGesture.
     */
    private int animRes;
    protected TextView tipsView;

    /**
     * Stores the container and host only; no views exist until inflateView runs.
     */
    public AiScanView(ViewGroup container, AiDetectHost host) {
        this.container = container;
        mainHandler = new Handler(Looper.getMainLooper());
        this.host = host;
    }

    /**
     * Inflates the overlay layout, caches its child views, loads the fade animation and then
     * appends the root to the container; does nothing when container is null. Calling it again
     * appends another copy and rebinds the fields to that copy.
     */
    public void inflateView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37635, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (container == null) {
            return;
        }
        // Inflated with a null parent, so the root's own layout_ attributes are not applied and
        // addView gives it the container's default layout params.
        rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_recognize, null);
        scanAnimView = rootView.findViewById(R.id.recognize_anim);
        successAnimView = rootView.findViewById(R.id.scan_success_anim);
        fadeAnim = AnimationUtils.loadAnimation(container.getContext(), R.anim.concern_foreground_alpha);
        resultLayout = rootView.findViewById(R.id.recognize_result_view);
        tipsView = rootView.findViewById(R.id.tv_tip_no_face_recognized);
        // The one-argument setTextSize reads the style value in sp units.
        tipsView.setTextSize(host.getAiViewConfig().tipsFontSizeDp);
        cameraButton = rootView.findViewById(R.id.camera_button);
        hintLayout = rootView.findViewById(R.id.ai_view_tips);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 37645, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A tap only hands control to host.grantCamera(); this class changes none of its
                // own state here.
                host.grantCamera();
            }
        });
        container.addView(rootView);
    }

    /**
     * Switches to the looping scan: reloads the style's scan resource, restarts the Lottie with
     * looping on, and hides the hint and success views. Returns early before inflateView or while
     * already scanning, so repeated calls do not restart the animation; from state 2 it does
     * restart, and that is how a gesture returns to scanning.
     */
    public void showScanning() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37636, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (scanAnimView == null) {
            return;
        }
        if (state == 1) {
            return;
        }
        // Read again on every entry because showGesture overwrites animRes with a gesture
        // animation.
        animRes = getScanRes();
        if( host.getAiViewConfig().scanScaleType!=null) {
            scanAnimView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        startScanAnimation(true);
        scanAnimView.setVisibility(View.VISIBLE);
        scanAnimView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        hintLayout.setVisibility(View.GONE);
        successAnimView.pauseAnimation();
        successAnimView.setVisibility(View.GONE);
    }

    /**
     * Calls getAiViewConfig on every call, so whatever style the host returns now decides the
     * resource for the next showScanning.
     */
    public int getScanRes() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37637, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return host.getAiViewConfig().scanRes;
    }

    /**
     * Makes the container visible, then loads animRes into the scan Lottie and plays it; visible
     * chooses whether it loops (true for scanning, false for a one-shot gesture). Sets state to 1
     * even for a gesture, and showGesture overrides that right after.
     */
    private void startScanAnimation(boolean visible) {
        if (PatchProxy.proxy(new Object[]{visible ? (byte) 1 : 0}, this, changeQuickRedirect, false, 37638, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (hintLayout != null) {
            hintLayout.setVisibility(View.GONE);
        }
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        if (scanAnimView == null) {
            return;
        }
        if (scanAnimView.isAnimating()) {
            scanAnimView.pauseAnimation();
        }
        // Dropping old listeners also removes the end listener that an earlier showGesture added,
        // so once showScanning restarts the loop that listener cannot fire again.
        scanAnimView.removeAllAnimatorListeners();
        scanAnimView.clearAnimation();
        scanAnimView.loop(visible);
        scanAnimView.setAnimation(animRes);
        scanAnimView.playAnimation();
        state = 1;
    }

    /**
     * Replaces the scan with the one-shot Lottie for a recognised gesture, shows and plays the
     * success animation, hides the result layout and plays the success sound. Types with no mapped
     * resource return before any view changes; a null type throws NullPointerException at the
     * switch. Needs inflateView to have run, since these views are used without null checks.
     */
    public void showGesture(GestureType type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 37640, new Class[]{GestureType.class},
                Void.TYPE).isSupported) {
            return;
        }
        //替换手势图
        switch (type) {
            case one:
                animRes = R.raw.acs_indicate_one;
                break;
            case two:
                animRes = R.raw.acs_indicate_two;
                break;
            case three:
                animRes = R.raw.acs_indicate_three;
                break;
            case four:
                animRes = R.raw.acs_indicate_four;
                break;
            case five:
                animRes = R.raw.acs_indicate_five;
                break;
            case six:
                animRes = R.raw.acs_indicate_six;
                break;
            case ok:
                animRes = R.raw.acs_indicate_ok;
                break;
            case thumb:
                animRes = R.raw.acs_indicate_thumb;
                break;
            case tiny_heart:
                animRes = R.raw.acs_indicate_tinyheart;
                break;
            default:
                return;
        }
        // CENTER_INSIDE scales the gesture art to fit inside the view; showScanning sets
        // CENTER_CROP again later.
        scanAnimView.setVisibility(View.VISIBLE);
        scanAnimView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        resultLayout.setVisibility(View.GONE);
        // Cancels a result fade that showResultLayout may have started.
        if (fadeAnim != null) fadeAnim.cancel();
        successAnimView.setVisibility(View.VISIBLE);
        successAnimView.playAnimation();
        // Played once (loop false); startScanAnimation sets state to 1, so state is set to 2 on
        // the lines below.
        startScanAnimation(false);
        SoundPlayer.getInstance().play(SoundEffect.SUCCESS.getRawId());
        state = 2;
        // Added after startScanAnimation has cleared all listeners, so this listener belongs only
        // to the gesture playback.
        scanAnimView.addAnimatorListener(new Animator.AnimatorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 37646, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Goes back to scanning only while the container is shown, so a gesture that ends
                // after reset has hidden the container simply stops; state is 2 here, so
                // showScanning does not skip.
                if(container.getVisibility() == View.VISIBLE) {
                    showScanning();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Stops both animations, cancels the fade and any delayed hide waiting on mainHandler, then
     * hides and empties the container and sets state 0. The view fields still point to views that
     * are no longer attached, so inflateView must run again before the overlay can show.
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37641, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // successAnimView has no null check of its own because inflateView sets both views
        // together.
        if (scanAnimView != null) {
            scanAnimView.pauseAnimation();
            successAnimView.pauseAnimation();
        }
        if (hintLayout != null) {
            hintLayout.setVisibility(View.GONE);
        }
        if (fadeAnim != null) fadeAnim.cancel();
        if (resultLayout != null) {
            resultLayout.clearAnimation();
        }
        if (mainHandler != null) {
            // Passing null removes every callback and message, including the one-second hide
            // posted by showResultLayout.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (container != null) {
            container.setVisibility(View.GONE);
            container.removeAllViews();
        }
        state = 0;
    }

    /**
     * Shows the container with the hint layout in place of both animations and sets state 0, so
     * the next showScanning starts the scan again.
     */
    public void showPaused() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37642, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        if (scanAnimView != null) {
            scanAnimView.pauseAnimation();
            successAnimView.pauseAnimation();
            scanAnimView.setVisibility(View.GONE);
            successAnimView.setVisibility(View.GONE);
        }
        if (hintLayout != null) {
            hintLayout.setVisibility(View.VISIBLE);
        }
        state = 0;
    }

    public void hideTips() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37643, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (hintLayout != null) {
            hintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fades the result layout in and, when the fade ends, posts a task that hides it one second
     * later. setAnimationListener replaces the listener on the shared fadeAnim on each call.
     */
    public void showResultLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37644, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (resultLayout != null) {
            resultLayout.startAnimation(fadeAnim);
            resultLayout.setVisibility(View.VISIBLE);
        }
        if (fadeAnim != null) {
            fadeAnim.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 37647, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    //消失
                    mainHandler.postDelayed(new Runnable() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37648, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            resultLayout.clearAnimation();
                            fadeAnim.cancel();
                            resultLayout.setVisibility(View.GONE);
                        }
                    }, 1000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }
}
