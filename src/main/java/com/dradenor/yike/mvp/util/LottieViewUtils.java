/*
 * Stops a Lottie animation view and hides it, in a helper that tolerates a null view and that a
 * patch redirect can take over.
 */
package com.dradenor.yike.mvp.util;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LottieViewUtils {
  static public void hideAnimationView(LottieAnimationView view) {
    // When a registered redirect reports isSupported, the original body is skipped entirely.
    if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 50588, new Class[]{LottieAnimationView.class}, Void.TYPE).isSupported) {
      return;
    }
    if (view != null) {
      view.pauseAnimation();
      view.cancelAnimation();
      view.removeAllAnimatorListeners();
      // GONE also releases the layout space the view took, unlike INVISIBLE.
      view.setVisibility(View.GONE);
    }
  }
  public static ChangeQuickRedirect changeQuickRedirect;
}
