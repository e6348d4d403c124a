/*
 * Shows a loading indicator made of a rotating icon and a caption, on top of what BaseSpinView
 * does. Each lifecycle method calls the superclass first and then acts on the ViewHolder, which
 * wraps the inflated layout and is used only when all four of its views were found. showLoading
 * sets the caption from a String first argument and starts the icon's endless rotation.
 * dismissLoading stops the rotation, hides the layout, resets padding and closes the dialog
 * through CheckOrderStatus. Most methods first let PatchProxy take the call and return if it
 * reports it as supported.
 */
package com.syronix.design.spin;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.utils.ViewPaddingUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.design.R;
import com.syronix.design.tag.TagTextView;

public class TextSpinView extends BaseSpinView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handed to CheckOrderStatus.dismissDialog on dismissal.
     */
    protected Dialog dialog;
    /**
     * Created in bindRootView; methods that touch it assume bindRootView has already run.
     */
    private ViewHolder holder;


    public TextSpinView(Context context) {
        super(context);
    }

    @Override
    public void bindRootView(ViewGroup parent, int loadingStyle) {
        if (PatchProxy.proxy(new Object[]{parent, Integer.valueOf(loadingStyle)}, this, changeQuickRedirect, false, 22939, new Class[]{ViewGroup.class, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        super.bindRootView(parent, loadingStyle);

        // With attachToRoot true, inflate returns parent, so rootView and the holder's root are
        // the parent view; hiding the holder hides the parent.
        this.rootView = (View) LayoutInflater.from(this.context).inflate(getLayoutId(), parent, true);
        this.holder = new ViewHolder(this.rootView);
        this.holder.setVisibility(View.GONE);
    }

    @Override
    public void showLoading(Object... params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 22940, new Class[]{Object[].class}, Void.TYPE).isSupported)
            return;
        super.showLoading(params);
        // Only a String first argument shows the caption. Other arguments, or none, leave the
        // holder as it was after the superclass call.
        if (params != null && params.length > 0 && params[0] instanceof String) {
            String title = (String)params[0];
            if (title == null)
                title = "";
            // Without all four views found, nothing is shown and no rotation starts.
            if (!this.holder.isReady())
                return;
            this.holder.setVisibility(View.VISIBLE);
            this.holder.textView.setText(title);
            startAnimation();
        }
    }

    @Override
    public void dismissLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22941, new Class[0], Void.TYPE).isSupported)
            return;
        super.dismissLoading();
        if (!this.holder.isReady())
            return;
        // Rotation is cleared before hiding so the icon does not keep an endless animation
        // attached.
        stopAnimation();
        this.holder.setVisibility(View.GONE);
        ViewPaddingUtils.reset(this.rootView);
        CheckOrderStatus.dismissDialog(this.context, this.dialog);
    }

    public int getLayoutId() {
        return R.layout.view_sping_text_loading;
    }

    @Override
    public void startAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22942, new Class[0], Void.TYPE).isSupported)
            return;
        super.startAnimation();
        if (!this.holder.isReady())
            return;
        startRotation(this.holder.icon);
    }

    @Override
    public void stopAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22943, new Class[0], Void.TYPE).isSupported)
            return;
        super.stopAnimation();
        if (!this.holder.isReady())
            return;
        this.holder.icon.clearAnimation();
    }

    @Override
    public void onDetachedWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22944, new Class[0], Void.TYPE).isSupported)
            return;
        super.onDetachedWindow();
    }

    public void startRotation(ImageView v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22945, new Class[]{ImageView.class}, Void.TYPE).isSupported)
            return;
        if (v != null) {
            // Pivot type 1 is RELATIVE_TO_SELF with 0.5, so the icon turns about its own centre,
            // one full turn per 1000 ms.
            RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
            LinearInterpolator lir = new LinearInterpolator();
            animation.setInterpolator(lir);
            animation.setDuration(1000L);
            // -1 equals Animation.INFINITE, so it runs until clearAnimation in stopAnimation
            // removes it.
            animation.setRepeatCount(-1);
            animation.setFillAfter(true);
            // setAnimation only attaches the animation; it starts when the view is next drawn, not
            // at once.
            v.setAnimation(animation);
        }
    }

    /**
     * Looks up the four child views of the inflated layout by id. Any view not found stays null
     * and makes isReady false.
     */
    public class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View rootView;

        private FrameLayout container;

        private TagTextView tagText;

        private ImageView icon;

        private TextView textView;

        public ViewHolder(View view) {
            this.rootView = view;
            this.container = (FrameLayout)view.findViewById(R.id.base_spin_text_in_fl);
            this.tagText = (TagTextView)view.findViewById(R.id.base_sping_text_in_tt);
            this.icon = (ImageView)view.findViewById(R.id.base_spin_text_in_iv);
            this.textView = (TextView)view.findViewById(R.id.loading_text_tv);
        }

        public boolean isReady() {
            return (this.container != null && this.tagText != null && this.icon != null && this.textView != null);
        }

        public void setVisibility(int value) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(value)}, this, changeQuickRedirect, false, 22946, new Class[]{int.class}, Void.TYPE).isSupported)
                return;
            // A null root is skipped without an error.
            if (this.rootView != null)
                this.rootView.setVisibility(value);
        }
    }
}
