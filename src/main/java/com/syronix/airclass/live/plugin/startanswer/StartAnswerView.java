/*
 * Plays a full-screen start-answer animation with a voice clip over a host container, then removes
 * itself. The constructor inflates the layout, picks the animation and sound by type, adds the
 * view to the container and creates the player; play or show then starts both. When the animation
 * ends, release stops and frees the player and removes the view, and only then is the end listener
 * told. If the view is detached from its window first, the attach-state listener frees the player
 * on its own.
 */
package com.syronix.airclass.live.plugin.startanswer;

import android.animation.Animator;
import android.app.Activity;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StartAnswerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;

    private View rootView;
    private LottieAnimationView animationView;
    private MediaPlayer voicePlayer;
    private OnEndListener listener;
    private ViewGroup container;
    /**
     * Read only in init to pick the assets.
     */
    private int type;

    public StartAnswerView(Activity activity, ViewGroup container, int type) {
        this.activity = activity;
        this.container = container;
        this.type = type;

        // Init runs in the constructor, so the view is already in the container before play is
        // called.
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19859, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated without a parent; layout params are supplied when it is added to the container
        // below.
        rootView = LayoutInflater.from(activity).inflate(R.layout.live_pt_start_answer_view, null);
        animationView = rootView.findViewById(R.id.animation_view);

        // type 1 uses the middle-school assets, type 3 the deer animation, anything else the primary ones
        int voiceRawId;
        // Type 3 still gets the primary voice; only its animation differs.
        if (type == 1) {
            voiceRawId = R.raw.voice_start_answer_middle;
        } else {
            voiceRawId = R.raw.voice_start_answer_primary;
        }

        int jsonId;
        if (type == 1) {
            jsonId = R.raw.start_answer_middle;
        } else if (type == 3) {
            jsonId = R.raw.start_answer_deer;
        } else {
            jsonId = R.raw.start_answer_primary;
        }
        animationView.setAnimation(jsonId);

        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19863, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Cleanup runs before onEnd, so a listener finds the view already removed and the
                // player freed.
                release();
                if (listener != null) {
                    listener.onEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Covers the container in both directions.
        container.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // When the host tears down its views the player is freed even if the animation never ended.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Unregisters itself so a later detach cannot run this again.
                v.removeOnAttachStateChangeListener(this);
                if (voicePlayer != null) {
                    voicePlayer.release();
                    // Nulling the field makes release skip the player, so it is freed once,
                    // whichever path runs first.
                    voicePlayer = null;
                }
            }
        });

        // MediaPlayer.create returns a prepared player, so play can call start directly.
        voicePlayer = MediaPlayer.create(activity, voiceRawId);

        // Voice completion does nothing; teardown is driven only by the animation ending.
        voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompletion(MediaPlayer mp) {

            }

        });
    }

    public void play() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19860, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Needs voicePlayer still set, so it must run before the animation ends or the view is
        // detached, since both clear it.
        animationView.playAnimation();
        voicePlayer.start();
    }

    private void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19861, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each block checks for null and clears its field, so a second call does nothing.
        if (animationView != null) {
            animationView.clearAnimation();
            animationView = null;
        }
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            container.removeView(rootView);
            rootView = null;
        }

        if (voicePlayer != null) {
            // Stopped only while playing; release frees the player either way.
            if (voicePlayer.isPlaying()) {
                voicePlayer.stop();
            }

            voicePlayer.release();
            voicePlayer = null;
        }
    }

    public void setListener(OnEndListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setListener; the latest listener replaces any earlier one.
     */
    public void setOnEndListener(OnEndListener listener) {
        setListener(listener);
    }

    public void show() {
        // Same as play.
        play();
    }

    /**
     * Called once the animation has ended and the view has been removed.
     */
    public interface OnEndListener {
        void onEnd();
    }

}
