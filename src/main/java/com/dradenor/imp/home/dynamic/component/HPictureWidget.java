/*
 * Shows one image from a WItem inside an ImageFilterView, loading it with Glide. setData loads the
 * item's URL directly. setMarqueeData instead uses that URL as a key into widgetData, then loads
 * the mapped value center-cropped to the item's width and height. Both methods do nothing when the
 * URL is null or empty. Both apply the border radius through setRound, and they load only when the
 * context is an Activity that is neither destroyed nor finishing.
 */
package com.dradenor.imp.home.dynamic.component;

import com.dradenor.imp.R;
import com.dradenor.imp.util2.TextStyleUtils;
import com.dradenor.imp.models.WItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 组件: 图片控件
 */
public final class HPictureWidget extends ImageFilterView implements com.dradenor.imp.home.dynamic.component.ViewSource {
    /**
     * Passed to PatchProxy.proxy by both data methods; a supported result makes them return before
     * doing anything.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public HPictureWidget(Context context) {
        this(context, null, 0, 6, null);
    }

    public HPictureWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public HPictureWidget(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public /* synthetic */ HPictureWidget(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    @Override // com.dradenor.imp.home.dynamic.component.ViewSource
    public View getView() {
        return this;
    }

    public void setData(WItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 30249, new Class[]{WItem.class}, Void.TYPE).isSupported) return;
        Intrinsics.checkNotNullParameter(item, "item");
        String url = item.getUrl();
        // Returning before setRound means the view keeps whatever corner radius and image it had
        // from an earlier call.
        if (url == null || url.length() <= 0) {
            return;
        }
        setRound(TextStyleUtils.toPixels$default(item.getBorderRadius(), 0.0f, 1, null));
        Context context = getContext();
        // A context that is not itself an Activity, such as a wrapper around one, skips the load
        // entirely.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            if ((activity.isDestroyed() || activity.isFinishing()) ? false : true) {
                // The URL passes through replaceTokens first; the same placeholder drawable is
                // shown while loading and on error.
                Glide.with(getContext()).load(TextStyleUtils.replaceTokens(item.getUrl())).placeholder(R.drawable.main_placeholder_home).error(R.drawable.main_placeholder_home).into((ImageView) this);
            }
        }
    }

    public void setMarqueeData(WItem item, Map<String, String> widgetData) {
        String str;
        if (PatchProxy.proxy(new Object[]{item, widgetData}, this, changeQuickRedirect, false, 30250, new Class[]{WItem.class, Map.class}, Void.TYPE).isSupported) return;
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(widgetData, "widgetData");
        String url = item.getUrl();
        if (url == null || url.length() <= 0) {
            return;
        }
        setRound(TextStyleUtils.toPixels$default(item.getBorderRadius(), 0.0f, 1, null));
        Context context = getContext();
        Activity activity2 = context instanceof Activity ? (Activity) context : null;
        if (activity2 == null || activity2.isDestroyed() || activity2.isFinishing()) {
            return;
        }
        // Here getUrl serves as the lookup key; a key missing from widgetData leaves str null, and
        // null is what load receives.
        str = widgetData.get(item.getUrl());
        // override sets the requested size to the item's width and height after toPixels, and
        // centerCrop fills that box, trimming whatever extends beyond it.
        RequestBuilder<Drawable> override = Glide.with(getContext()).load(str != null ? TextStyleUtils.replaceTokens(str) : null).centerCrop().override(TextStyleUtils.toPixels$default(item.getWidth(), 0.0f, 1, null), TextStyleUtils.toPixels$default(item.getHeight(), 0.0f, 1, null));
        override.placeholder(R.drawable.main_placeholder_home).error(R.drawable.main_placeholder_home).into(this);
    }
}
