package com.syronix.design.spin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/** Helpers of the loading indicators: the spinning image and the loading dialog. */
final class CheckOrderStatus {
    private CheckOrderStatus() {
    }

    /** Shows the drawable in the image and spins it until stopped. */
    static void startLoadingAnimation(ImageView imageView, int drawableRes) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(drawableRes);
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(1000L);
        rotate.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(rotate);
    }

    static void stopLoadingAnimation(ImageView imageView) {
        if (imageView != null) {
            imageView.clearAnimation();
        }
    }

    /** Dismisses the dialog unless its activity is already gone. */
    static void dismissDialog(Context context, Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.dismiss();
    }
}
