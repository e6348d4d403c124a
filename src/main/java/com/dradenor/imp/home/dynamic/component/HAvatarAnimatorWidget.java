/*
 * Shows a row pairing an animated group of avatar images with a text label, both driven by a
 * WItem. setData stores the item and styles the text and the avatar container, while the image
 * animator is built only when the widget is attached to a window. setData therefore has to run
 * before attachment for avatars to appear. While attached, the widget observes the host
 * FragmentActivity lifecycle, starting the animator on resume and stopping it on stop, and
 * detaching removes the observer and discards the animator.
 */
package com.dradenor.imp.home.dynamic.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.util.ActivityUtils;
import com.dradenor.imp.R;
import com.dradenor.imp.models.WItem;
import com.dradenor.imp.util2.TextStyleUtils;

import java.util.List;

/**
 * 头像动画组件
 */
public final class HAvatarAnimatorWidget extends BaseLinearWidget implements DefaultLifecycleObserver, ViewSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built on attach and cleared on detach; stays null when the item has no images, and the
     * lifecycle callbacks then do nothing.
     */
    private ImageStackAnimator hAvatarAnimatorHelper;
    private WItem itemData;
    private FrameLayout flAvatarContainer;
    private TextView tvContent;
    /**
     * Resolved once from the constructor context; lifecycle observation only happens when it is a
     * FragmentActivity.
     */
    private Activity activity;
    

    public HAvatarAnimatorWidget(Context context) {
        this(context, null);
    }

    public HAvatarAnimatorWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HAvatarAnimatorWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = ActivityUtils.getActivity(context);
        // The layout is inflated into this widget itself, so the two children looked up next
        // belong to it.
        LayoutInflater.from(context).inflate(R.layout.home_h_avatar_animator_widget, this);
        View findViewById = findViewById(R.id.fl_container);
        flAvatarContainer = (FrameLayout) findViewById;
        View findViewById2 = findViewById(R.id.tv_content);
        tvContent = (TextView) findViewById2;
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        
    }


    
    public void setData(final WItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 30238, new Class[]{WItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // Kept for onAttachedToWindow, which builds the animator from it; calling setData after
        // attachment does not rebuild the animator.
        this.itemData = item;
        // Only horizontal padding comes from the item; vertical padding is forced to zero.
        setPadding(TextStyleUtils.toPixels(item.getPaddingLeft(), 0.0F, 1, null), 0, TextStyleUtils.toPixels(item.getPaddingRight(), 0.0F, 1, null), 0);
        processCommon(item);
        

        tvContent.setText(item.getText());
        if (item.getColor() != null && item.getColor().length() > 0) {
            tvContent.setTextColor(TextStyleUtils.parseColorSafe(item.getColor()));
        }
        // Font size falls back to 14 when missing, and bold applies only when isBold is exactly 1,
        // keeping the current typeface family.
        tvContent.setTextSize(item.getFontSize() != null ? item.getFontSize().floatValue() : 14.0f);
        Integer isBold = item.isBold();
        if (isBold != null && isBold.intValue() == 1) {
            tvContent.setTypeface(tvContent.getTypeface(), Typeface.BOLD);
        }
        // The avatar area is 2.23 times as wide as it is tall: a height converting to 40 px gives
        // a width of 89 px (89.2 truncated). The params are changed in place.
        ViewGroup.LayoutParams params = flAvatarContainer.getLayoutParams();
        params.height = TextStyleUtils.toPixels(item.getHeight(), 0.0F, 1, null);
        params.width = (int) (params.height * 2.23f);
        
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 30239, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        DefaultLifecycleObserver.super.onResume(lifecycleOwner);
        // 这里是 DefaultLifecycleObserver 的方法
        if (hAvatarAnimatorHelper != null) {
            // Only reached after an attach has built the animator; otherwise resume does nothing.
            hAvatarAnimatorHelper.start();
        }
    }

    @Override
    public void onStop(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 30240, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        DefaultLifecycleObserver.super.onStop(lifecycleOwner);
        // 这里是 DefaultLifecycleObserver 的方法
        if (hAvatarAnimatorHelper != null) {
            hAvatarAnimatorHelper.stop();
        }
    }


    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30241, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow();

        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) this.activity;
            Lifecycle lifecycle2 = fragmentActivity != null ? fragmentActivity.getLifecycle() : null;
            if (lifecycle2 != null) {
                lifecycle2.addObserver(this);
            }
        }

        List<String> list;
        if (itemData != null && (list = itemData.getImageList()) != null && !list.isEmpty()) {
            Context context = getContext();
            // Image size is the item height minus 2, or 18 when height is missing. The interval is
            // speed times 1000 ms with a floor of 1000: speed 1.5 gives 1500 ms, and speed 0.5 is
            // raised to 1000 ms.
            ImageStackAnimator helper = new ImageStackAnimator(context, (int) ((itemData != null && null != itemData.getHeight() ? itemData.getHeight() : 20f) - 2), (long) ((itemData != null && null != itemData.getSpeed() ? itemData.getSpeed() : 1f) * 1000) >= 1000 ? (long) ((itemData != null && null != itemData.getSpeed() ? itemData.getSpeed() : 1f) * 1000) : 1000L, itemData.getImageList());
            // Old children are cleared first, so re-attaching does not stack a second set of
            // avatar views.
            flAvatarContainer.removeAllViews();
            helper.attachTo(flAvatarContainer);
            hAvatarAnimatorHelper = helper;

        }
    }


    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30242, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Removal mirrors the attach-time check, and the animator is stopped and released so the
        // next attach builds a fresh one.
        FragmentActivity fragmentActivity = this.activity instanceof FragmentActivity ? (FragmentActivity) this.activity : null;
        Lifecycle lifecycle2 = fragmentActivity != null ? fragmentActivity.getLifecycle() : null;
        if (lifecycle2 != null) {
            lifecycle2.removeObserver(this);
        }
        // 资源释放
        if (hAvatarAnimatorHelper != null) {
            hAvatarAnimatorHelper.stop();
            hAvatarAnimatorHelper = null;
        }
        
    }

    @Override
    public View getView() {
        // The widget is its own ViewSource view.
        return this;
    }
}
