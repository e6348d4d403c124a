/*
 * Compound view that shows an image with a caption and animates the image when it is shown. Each
 * constructor chains to the three-argument one. That constructor reads an image resource and a
 * caption from styled attributes, inflates the layout into this view, and then applies both values
 * through the same setters that callers use. showView and hideView switch between GONE and
 * VISIBLE. Showing starts the animation from its beginning, and hiding clears it.
 */
package com.dradenor.yike.mvp.aidetect.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.youxue.R;

public class HandResultItemView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FrameLayout container;
    private ImageView imageView;
    private TextView textView;
    private int resId;
    public HandResultItemView(Context context) {
        this(context, null);
    }

    public HandResultItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandResultItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 of the attribute array is read as the image resource, defaulting to 0 when
        // unset. Index 1 is read as the caption, which is null when unset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{2130969095, 2130969096}, defStyleAttr, 0);
        String text = typedArray.getString(1);
        int srcId = typedArray.getResourceId(0, 0);
        // Both values are already copied into locals, so the array can be recycled before the
        // views exist.
        typedArray.recycle();
        // initView must run before the setters, because they dereference imageView and textView.
        initView(context);
        setResId(srcId);
        setText(text);
    }
    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 37700, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // With this view as root, the layout is attached to it and inflate returns this view, so
        // container is looked up among its own children.
        View inflate = LayoutInflater.from(context).inflate(2131558907, this);
        container = inflate.findViewById(R.id.container);
        imageView = container.findViewById(R.id.imageView);
        textView = container.findViewById(R.id.textView);
    }
    public void setResId(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 37701, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 0, the unset attribute default, leaves both the current image and the stored resId
        // unchanged, so getResId stays 0 until a non-zero id arrives.
        if (resId == 0) {
            return;
        }
        this.resId = resId;
        imageView.setImageResource(resId);
    }
    public void setText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 37702, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null caption, as from a missing attribute, keeps whatever text the layout already
        // shows.
        if (text == null) {
            return;
        }
        textView.setText(text);
    }
    public String getText(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37703, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return textView.getText().toString();
    }
    public int getResId() {
        return resId;
    }
    public void stopAnim(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37704, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        imageView.clearAnimation();
    }
    public void playAnim(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37705, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing first means each call restarts the animation from its beginning.
        stopAnim();
        Animation anim = AnimationUtils.loadAnimation(getContext(), 2130772105);
        imageView.startAnimation(anim);
    }

    public void showView(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37706, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a GONE view is shown and animated. An INVISIBLE view stays as it is, and calling
        // again while visible does not restart the animation.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
            playAnim();
        }
    }
    public void hideView(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37707, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The animation is cleared before the view goes GONE, so a later showView starts it fresh.
        stopAnim();
        setVisibility(GONE);
    }
}
