/*
 * Shows one spinning image as a loading indicator inside a parent view. bindRootView inflates the
 * layout into the parent and hides the image. showLoading makes the root visible and runs
 * showRunnable, which starts the animation and reveals the image, at once or after 30 ms for style
 * 1. dismissLoading cancels any pending show and hides everything. setLayoutSelfCenter works out a
 * top margin from the root's position in the window and passes it to setLayoutMarginTop. Each
 * method first offers the call to PatchProxy and returns early when it reports the call as
 * supported.
 */
package com.syronix.design.spin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.baidu.homework.common.utils.ViewPaddingUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.design.R;

public class ImageSpinView extends BaseSpinView {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected ImageView spinImage;
    /**
     * Reused buffer for getLocationInWindow; index 1 holds the window y coordinate that
     * setLayoutSelfCenter reads.
     */
    private int[] windowLocation;
    /**
     * Time, from System.currentTimeMillis, of the last centring pass that got past the 10 ms
     * guard.
     */
    private long lastLayoutTime;
    /**
     * Window top seen at the last centring pass. It starts at 0, so a first call while the root
     * sits at window top 0 changes nothing.
     */
    private int lastWindowTop;
    /**
     * Style passed to bindRootView; 1 gives a white background and a 30 ms delayed show.
     */
    private int loadingStyle;
    private int displayState = 0;

    public ImageSpinView(Context context) {
        super(context);
        this.windowLocation = new int[2];
    }

    @Override
    public void bindRootView(ViewGroup parent, int loadingStyle) {
        if (PatchProxy.proxy(new Object[]{parent, loadingStyle}, this, changeQuickRedirect, false, 22916, new Class[]{ViewGroup.class, Integer.TYPE}, Void.TYPE).isSupported) return;
        this.loadingStyle = loadingStyle;
        // Because attachToRoot is true, inflate returns parent itself, so rootView is the parent
        // and later visibility changes apply to it.
        this.rootView = (View) LayoutInflater.from(this.context).inflate(getLayoutId(), parent, true);
        if(loadingStyle == 1){
            this.rootView.setBackgroundColor(ContextCompat.getColor(this.context, android.R.color.white));
        }

        this.spinImage = (ImageView)this.rootView.findViewById(R.id.base_spin_iv);
        this.spinImage.setVisibility(View.GONE);
    }

    @Override
    public void showLoading(Object... params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 22917, new Class[]{Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        this.rootView.setVisibility(View.VISIBLE);
        if(this.loadingStyle ==1){
            // The delay lets a dismissLoading within 30 ms cancel the show before the image
            // appears.
            this.rootView.postDelayed(showRunnable, 30);
        }else{
            this.showRunnable.run();
        }
    }

    @Override
    public void dismissLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22918, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Drops a pending delayed show so the image does not come back after dismissal.
        this.rootView.removeCallbacks(showRunnable);
        this.spinImage.clearAnimation();
        this.rootView.setVisibility(View.GONE);
        this.stopAnimation();
        ViewPaddingUtils.reset(this.rootView);
    }

    Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22925, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Checks visibility again because the root may have been hidden between posting and
            // running.
            if (ImageSpinView.this.rootView.getVisibility() == View.VISIBLE) {
                ImageSpinView.this.startAnimation();
                ImageSpinView.this.spinImage.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void setLayoutMarginTop(int offset) {
        if (PatchProxy.proxy(new Object[]{offset}, this, changeQuickRedirect, false, 22920, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.spinImage == null)
            return;
        // Other layout param types are left untouched, so the offset has no effect outside a
        // RelativeLayout.
        if (this.spinImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) this.spinImage.getLayoutParams();
            // The offset is measured from the parent's top edge.
            linearParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            linearParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            linearParams.setMargins(0, offset, 0, 0);
            this.spinImage.setLayoutParams(linearParams);
        }
    }

    @Override
    public void setLayoutSelfCenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22921, new Class[0], Void.TYPE).isSupported)
            return;
        super.setLayoutSelfCenter();
        if (this.spinImage == null)
            return;
        // Skip repeated calls within 10 ms
        long now = System.currentTimeMillis();
        if (now - this.lastLayoutTime < 10L)
            return;
        this.lastLayoutTime = now;
        this.rootView.getLocationInWindow(this.windowLocation);
        // An unchanged window top means the margin already fits, so no new layout params are set.
        if (this.lastWindowTop == this.windowLocation[1])
            return;
        this.lastWindowTop = this.windowLocation[1];
        // Centres the image in the screen area below the root. With screen height 1920, window top
        // 200 and image height 120, offset is (1920 - 200 - 120) / 2 = 800.
        int offset = (DensityUtil.getScreenHeight() - this.windowLocation[1] - this.spinImage.getMeasuredHeight()) / 2;
        setLayoutMarginTop(offset);
    }

    @Override
    public View getLoadingView() {
        return this.spinImage;
    }

    public int getLayoutId() {
        return R.layout.view_spin_loading;
    }

    @Override
    public void startAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22922, new Class[0], Void.TYPE).isSupported)
            return;
        // Hands spinImage and the loading drawable to CheckOrderStatus; stopAnimation passes the
        // same view back to stop it.
        CheckOrderStatus.startLoadingAnimation(this.spinImage, R.drawable.ic_base_design_loading);
    }

    @Override
    public void stopAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22923, new Class[0], Void.TYPE).isSupported)
            return;
        CheckOrderStatus.stopLoadingAnimation(this.spinImage);
        this.spinImage.clearAnimation();
    }

    @Override
    public void onDetachedWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22924, new Class[0], Void.TYPE).isSupported)
            return;
        super.onDetachedWindow();
    }
}
