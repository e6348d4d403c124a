/*
 * Shows a popup that cannot be cancelled by the user, with a Lottie animation and a short sound.
 * createDialog builds the dialog and binds its views; show then displays it and starts the
 * animation and the sound. When the animation ends, release(false) dismisses the dialog and frees
 * the animation view and the media player. Any dismissal fires the optional DismissCallback.
 * createDialog must run before show, which relies on the activity reference and dialog created
 * there.
 */
package com.dradenor.yike.mvp.aidetect;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

import java.lang.ref.WeakReference;

public class AiGuideDialog {
    // AI引导提示弹框

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so this object does not keep the activity alive. Only createDialog sets it.
     */
    private WeakReference<Activity> activityRef;
    LottieAnimationView lottieView;
    /**
     * Holds the sound from playFeedbackAnimation until release. It is null when no sound is
     * loaded.
     */
    private MediaPlayer mediaPlayer;
    private Dialog dialog;
    private Logger logger = new Logger("AiGuideDialog" ,true);
    private DismissCallback dismissCallback;
    public void createDialog(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 37566, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        activityRef = new WeakReference<>(activity);
        Activity mActivity = activityRef.get();
        if (mActivity == null) {
            return;
        }
        //如果已经存在,关闭弹框
        if (dialog != null && dialog.isShowing()) {
            // Dismissing an old dialog here also fires the dismiss callback.
            dialog.dismiss();
        }
        dialog = null;

        // Inflated without a parent, so its size is supplied through the layout params passed to
        // setContentView.
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.layout_zj_ai_trigger_dialog, null);
        dialog = new Dialog(activity, R.style.PopupRoomDialog);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Neither back nor an outside touch closes it, so closing depends on this class's own
        // dismiss calls.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Called after the dialog exists, because bindViews also sets the dismiss listener on it.
        bindViews(dialogView);

    }

    private void bindViews(View dialogView) {
        if (PatchProxy.proxy(new Object[]{dialogView}, this, changeQuickRedirect, false, 37567, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        lottieView = dialogView.findViewById(R.id.aaa_zj_ai_trigger_lottie);
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 37572, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The dialog stays up for one play-through. At the end, release dismisses it and
                // stops the sound if it is still playing.
                release(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 37573, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The field is read at dismiss time, so a callback set after createDialog still
                // takes effect.
                if (dismissCallback != null) {
                    dismissCallback.onDismissed();
                }
            }
        });
    }


    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37568, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // activityRef is set only in createDialog; calling show before it throws a
        // NullPointerException.
        Activity mActivity = activityRef.get();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        // A dialog already on screen is dismissed and shown again, which fires the dismiss
        // callback once.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
        playFeedbackAnimation();
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37569, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //如果已经存在,关闭弹框
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void release(boolean isAdvanceDismiss) {
        if (PatchProxy.proxy(new Object[]{new Byte(isAdvanceDismiss ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37570, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // lottieView becomes null below, so a later show without a new createDialog plays only the
        // sound.
        dismiss();
        if (lottieView != null) {
            lottieView.clearAnimation();
            lottieView = null;
        }
        if (mediaPlayer != null) {
            // The player is stopped only while playing, but released in every case.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void playFeedbackAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37571, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (lottieView != null) {
                lottieView.playAnimation();
            }
            // Any earlier player is stopped and freed before a new one is created, so repeated
            // shows do not layer sounds.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (activityRef.get() == null) {
                return;
            }
            mediaPlayer = MediaPlayer.create(activityRef.get(), R.raw.cup_show);
            // MediaPlayer.create can return null. The exception that start then raises is
            // swallowed, leaving the dialog and animation running without sound.
            mediaPlayer.start();
        } catch (Exception ignore) {
        }
    }

    /**
     * Called on every dismissal of the current dialog, whatever caused it.
     */
    public interface DismissCallback {
        void onDismissed();
    }
}
