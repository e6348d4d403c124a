/*
 * Shows a rounded image loaded from a WItem's URL and hands itself out through ViewSource.getView.
 * setData is the only entry point. It rounds the corners from the item's border radius, then has
 * Glide load the token-replaced URL into this view, with the close icon drawable as both
 * placeholder and error image. Nothing happens when the URL is null or empty, and nothing loads
 * when the view's context is not a live Activity.
 */
package com.dradenor.imp.home.dynamic.component;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.imp.R;
import com.dradenor.imp.models.WItem;
import com.dradenor.imp.util2.TextStyleUtils;

public final class HDialogCloseWidget extends ImageFilterView implements ViewSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HDialogCloseWidget(Context context) {
        // Mask 6 sets bits 2 and 4, so the five-argument constructor replaces attributeSet with
        // null and defStyleAttr with 0. The null check on context runs only after that chain
        // returns.
        this(context, null, 0, 6, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public HDialogCloseWidget(Context context, AttributeSet attributeSet) {
        // Mask 4 defaults only defStyleAttr to 0 and keeps the given attributeSet.
        this(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public HDialogCloseWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Falls back to the default for every argument whose bit is set in mask.
    public HDialogCloseWidget(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override // com.dradenor.imp.home.dynamic.component.ViewSource
    public View getView() {
        return this;
    }

    public void setData(WItem wItem) {
        // If PatchProxy.proxy reports the call as supported, the method returns here and none of
        // the steps below run.
        if (PatchProxy.proxy(new Object[]{wItem}, this, changeQuickRedirect, false, 30243, new Class[]{WItem.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(wItem, "item");
        String url = wItem.getUrl();
        if (url != null) {
            if (url.length() > 0) {
                // Rounding is applied before the Activity check, so the corners change even when
                // no image is loaded.
                setRound(TextStyleUtils.toPixels$default(wItem.getBorderRadius(), 0.0f, 1, null));
                Context context = getContext();
                // A context that is not itself an Activity, such as a wrapper around one, becomes
                // null here and skips the load.
                if (!(context instanceof Activity)) {
                    context = null;
                }
                Activity activity = (Activity) context;
                // Glide.with throws for a destroyed Activity, so the load runs only while the
                // Activity is alive and not finishing.
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    ((RequestBuilder) ((RequestBuilder) Glide.with(getContext()).load(TextStyleUtils.replaceTokens(wItem.getUrl())).placeholder(R.drawable.icon_floatwindow_close)).error(R.drawable.icon_floatwindow_close)).into((ImageView) this);
                }
            }
        }
    }
}
