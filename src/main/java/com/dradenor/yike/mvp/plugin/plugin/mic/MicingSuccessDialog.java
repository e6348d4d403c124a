/*
 * Shows a non-cancelable dialog with a one-shot Lottie animation and a sound, then tears itself
 * down when the animation ends. show builds the dialog and its listeners, and it must run before
 * showDialog, which reads the activity reference and the dialog that show sets. showDialog
 * displays the dialog and starts playback. The end of the animation calls release, which dismisses
 * the dialog and frees the view and the MediaPlayer. Each dismissal is passed on to the
 * DismissCallback if one is set. Every method first offers the call to the Robust patch proxy and
 * returns early when a patch handles it.
 */
package com.dradenor.yike.mvp.plugin.plugin.mic;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.lang.ref.WeakReference;

public class MicingSuccessDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    LottieAnimationView successAnim;
    /**
     * Held weakly, so it can read null once the activity is collected; showDialog and
     * playSuccessAnimation check for that.
     */
    private WeakReference<Activity> activityRef;
    private Dialog dialog;
    private DismissCallback dismissCallback;
    private MediaPlayer player;
    private Logger logger = new Logger("MicingSuccessDialog", true);

    public interface DismissCallback {
        void onDismissed();
    }

    public void show(Activity activity) {
        // When a patch handles this call, the body is skipped entirely; the same guard opens each
        // method here.
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 46741, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activityRef = new WeakReference<>(activity);
        Activity activity2 = this.activityRef.get();
        if (activity2 == null) {
            return;
        }
        // Calling show again replaces the old dialog, so a showing instance is closed first
        // instead of being left on screen.
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;
        // Inflated with no parent; the WRAP_CONTENT params passed to setContentView below set its
        // size.
        View inflate = activity2.getLayoutInflater().inflate(R.layout.yk_video_layout_mic_success, (ViewGroup) null);
        this.dialog = new Dialog(activity, R.style.yk_mvp_dim_no_title_dialog);
        this.dialog.setContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Neither the back key nor an outside tap closes it; it closes only through dismiss or
        // release.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        // Must follow the dialog's creation, because bindViews sets the dismiss listener on
        // this.dialog.
        bindViews(inflate);
    }

    private void bindViews(View inflate) {
        if (PatchProxy.proxy(new Object[]{inflate}, this, changeQuickRedirect, false, 46742, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        this.successAnim = (LottieAnimationView) inflate.findViewById(R.id.mvp_success_anim);
        this.successAnim.addAnimatorListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 46747, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Runs once the single play finishes, dismissing the dialog and freeing the
                // animation view and the sound player.
                MicingSuccessDialog.this.release(false);
            }
        });
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.content.DialogInterface.OnDismissListener
            public void onDismiss(DialogInterface dialogInterface) {
                // Dismissal by any path, release included, reaches the callback; with no callback
                // set it does nothing.
                if (PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 46748, new Class[]{DialogInterface.class}, Void.TYPE).isSupported || MicingSuccessDialog.this.dismissCallback == null) {
                    return;
                }
                MicingSuccessDialog.this.dismissCallback.onDismissed();
            }
        });
    }

    public void showDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46743, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Activity activity = this.activityRef.get();
        // When the activity is gone or finishing, neither the dialog nor the sound starts.
        if (activity != null && !activity.isFinishing()) {
            Dialog dialog = this.dialog;
            // A dialog already on screen is closed and shown again, which restarts the animation
            // and the sound.
            if (dialog != null && dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.dialog.show();
            playSuccessAnimation();
        }
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46744, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public void release(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46745, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Dismissing here also fires the dismiss listener, and with it the callback.
        dismiss();
        LottieAnimationView lottieAnimationView = this.successAnim;
        if (lottieAnimationView != null) {
            // With the view nulled, a later playSuccessAnimation skips the animation but still
            // plays the sound.
            lottieAnimationView.clearAnimation();
            this.successAnim = null;
        }
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            // stop is called only while playing; releasing and nulling the player make a second
            // release a no-op for it.
            if (mediaPlayer.isPlaying()) {
                this.player.stop();
            }
            this.player.release();
            this.player = null;
        }
    }

    private void playSuccessAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46746, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any exception from loading the animation or creating the sound is caught and dropped
        // without logging.
        try {
            if (this.successAnim != null) {
                // The skin animation is used only when the skin type is 1 and a skin path loads;
                // for example, type 0 or an empty path falls through to the bundled animation.
                int skinType = ChangeSkinUtil.getSkinType();
                String loadInClassSkinPath = ChangeSkinUtil.loadInClassSkinPath();
                if (skinType == 1 && !TextUtils.isEmpty(loadInClassSkinPath)) {
                    String str = ChangeSkinUtil.getInClassSkin().linkMic.linkSucLot;
                    if (TextUtils.isEmpty(str)) {
                        this.successAnim.setImageAssetsFolder("video_mic_success/");
                        this.successAnim.setAnimation(R.raw.video_mic_success);
                    } else {
                        // Reads the skin's JSON file named by linkSucLot; an empty result falls
                        // back to the bundled animation.
                        String readFileContent = ChangeSkinUtil.readFileContent(loadInClassSkinPath, str);
                        if (!TextUtils.isEmpty(readFileContent)) {
                            this.successAnim.setImageAssetsFolder("images");
                            this.successAnim.setAnimationFromJson(readFileContent, "linkSucLot");
                        } else {
                            this.successAnim.setImageAssetsFolder("video_mic_success/");
                            this.successAnim.setAnimation(R.raw.video_mic_success);
                        }
                    }
                } else {
                    this.successAnim.setImageAssetsFolder("video_mic_success/");
                    this.successAnim.setAnimation(R.raw.video_mic_success);
                }
                // Zero repeats means one play, so onAnimationEnd fires once and triggers release.
                this.successAnim.setRepeatCount(0);
                this.successAnim.playAnimation();
            }
            // Frees a player left from an earlier showDialog before creating a new one, so only
            // one player is held.
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    this.player.stop();
                }
                this.player.release();
                this.player = null;
            }
            if (this.activityRef.get() == null) {
                return;
            }
            // Plays a raw sound resource; if create returns null, start throws and the catch ends
            // the method.
            MediaPlayer create = MediaPlayer.create(this.activityRef.get(), 2131755199);
            this.player = create;
            create.start();
        } catch (Exception unused) {
        }
    }
}
