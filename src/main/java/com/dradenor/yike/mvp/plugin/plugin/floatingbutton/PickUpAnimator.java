/*
 * Slides the controller's floating view horizontally, first placing it at a negative offset and
 * then animating it to a target offset over the given duration. Returns without acting when the
 * controller is null or has no view yet.
 */
package com.dradenor.yike.mvp.plugin.plugin.floatingbutton;

import android.animation.ObjectAnimator;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.view.PickUpView;

public class PickUpAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean enabled = false;

    public static void animateTranslation(int i2, PickUpViewController pickUpViewController, float f2, float f3, long j2) {
        if (PatchProxy.proxy(new Object[]{new Integer(i2), pickUpViewController, new Float(f2), new Float(f3), new Long(j2)}, null, changeQuickRedirect, true, 46193, new Class[]{Integer.TYPE, PickUpViewController.class, Float.TYPE, Float.TYPE, Long.TYPE}, Void.TYPE).isSupported || pickUpViewController == null) {
            return;
        }
        PickUpView pickUpView = pickUpViewController.getPickUpView();
        if (pickUpView == null) {
            return;
        }
        // Both distances are in dp and are converted with DensityUtil.dp2px. For example, f2 = 40
        // and f3 = 0 start the view at -dp2px(40) and slide it right back to 0. If PatchProxy
        // reports the call as supported, the body is skipped.
        pickUpView.setTranslationX(-DensityUtil.dp2px(f2));
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(pickUpView, "translationX", DensityUtil.dp2px(f3));
        ofFloat.setDuration(j2);
        ofFloat.start();
    }
}
