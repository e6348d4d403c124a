/*
 * Builds a label from a text view flanked by optional left and right icons, inflated from
 * dynamic_label_widget into this widget at construction. setData and setMarqueeData style it from
 * a WItem in the same order: horizontal padding, the shared processCommon step from
 * BaseLinearWidget, text, color, size, weight, then at most one icon. They differ in where the
 * text comes from. setData shows the item's text directly, while setMarqueeData uses that text as
 * a key into a map and can align it to the end. Both hide the two icons first, so a call without a
 * URL leaves neither showing.
 */
package com.dradenor.imp.home.dynamic.component;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.baidu.homework.common.net.RecyclingImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.imp.R;
import com.dradenor.imp.models.WItem;
import com.dradenor.imp.util2.TextStyleUtils;
import com.dradenor.imp.util2.ViewUtils;

import java.util.Map;

public final class HLabelWidget extends BaseLinearWidget implements ViewSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final RecyclingImageView mIvLLabel;
    private final RecyclingImageView mIvRLabel;
    private final TextView mTvContent;

    public HLabelWidget(Context context) {
        this(context, null, 0, 6, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public HLabelWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public HLabelWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // Passing this as the root attaches the inflated children to this widget, which the three
        // lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.dynamic_label_widget, this);
        View findViewById = findViewById(R.id.iv_left);
        // Each lookup throws if the layout lacks the id, so the three fields are never null once
        // construction finishes.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.iv_left)");
        this.mIvLLabel = (RecyclingImageView) findViewById;
        View findViewById2 = findViewById(R.id.iv_right);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.iv_right)");
        this.mIvRLabel = (RecyclingImageView) findViewById2;
        View findViewById3 = findViewById(R.id.tv_content);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.tv_content)");
        this.mTvContent = (TextView) findViewById3;
        setGravity(Gravity.CENTER);
    }

    // Falls back to the default for every argument whose bit is set in mask.
    public HLabelWidget(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override // com.dradenor.imp.home.dynamic.component.ViewSource
    public View getView() {
        return this;
    }

    public void setData(WItem wItem) {
        // A supported PatchProxy result ends the call before any styling.
        if (PatchProxy.proxy(new Object[]{wItem}, this, changeQuickRedirect, false, 30244, new Class[]{WItem.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(wItem, "item");
        // Only left and right padding come from the item, with top and bottom forced to 0. Each
        // side is converted by toPixels with its second argument left to its default.
        setPadding(TextStyleUtils.toPixels$default(wItem.getPaddingLeft(), 0.0f, 1, null), 0, TextStyleUtils.toPixels$default(wItem.getPaddingRight(), 0.0f, 1, null), 0);
        processCommon(wItem);
        this.mTvContent.setText(wItem.getText());
        boolean hasColor = true;
        Number number = null;
        // The color is set only when it is non-null and non-empty. For example, color "" leaves
        // hasColor false, and the text keeps whatever color it had before.
        if (wItem.getColor() != null) {
            if (!(wItem.getColor().length() > 0)) {
                hasColor = false;
            }
            if (hasColor) {
                this.mTvContent.setTextColor(TextStyleUtils.parseColorSafe(wItem.getColor()));
            }
        }
        // A missing font size falls back to 14, and the one-argument setTextSize reads the value
        // in scaled pixels.
        this.mTvContent.setTextSize(wItem.getFontSize() != null ? wItem.getFontSize().floatValue() : 14.0f);
        // Bold is applied only when isBold is exactly 1, using style 1 (Typeface.BOLD) on the
        // current typeface. Any other value leaves the typeface as it is.
        if (wItem.isBold() != null && wItem.isBold().intValue() == 1) {
            TextView textView = this.mTvContent;
            textView.setTypeface(textView.getTypeface(), 1);
        }
        // Both icons are hidden up front, so at most one is visible after the branch below.
        ViewUtils.gone(this.mIvLLabel);
        ViewUtils.gone(this.mIvRLabel);
        String url = wItem.getUrl();
        if (url != null) {
            if (url.length() > 0) {
                RecyclingImageView recyclingImageView = null;
                // The text keeps its gap only on the side where the icon sits.
                int leftMargin;
                int rightMargin;
                // iconPosition 1 picks the right icon, and null or any other value picks the left
                // one. For example, iconPosition 0 with iconMargin 4 shows the left icon and gives
                // the text a left margin of numberToPx(4) and a right margin of 0.
                if (wItem.getIconPosition() != null && wItem.getIconPosition().intValue() == 1) {
                    recyclingImageView = this.mIvRLabel;
                    leftMargin = 0;
                    rightMargin = TextStyleUtils.toPixels$default(wItem.getIconMargin(), 0.0f, 1, null);
                } else {
                    recyclingImageView = this.mIvLLabel;
                    // A null iconMargin becomes 0 before numberToPx, while the right-icon branch
                    // hands the raw value to toPixels.
                    if (wItem.getIconMargin() != null) {
                        number = wItem.getIconMargin();
                    } else {
                        number = 0;
                    }
                    leftMargin = ViewUtils.numberToPx(number);
                    rightMargin = 0;
                }
                ViewUtils.show(recyclingImageView);
                ViewGroup.MarginLayoutParams marginLayoutParams = null;
                ViewGroup.LayoutParams layoutParams = this.mTvContent.getLayoutParams();
                // Margins are set only when the text view's layout params support them; otherwise
                // this step is skipped.
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                }
                if (marginLayoutParams != null) {
                    marginLayoutParams.setMargins(leftMargin, 0, rightMargin, 0);
                }
                ViewGroup.LayoutParams layoutParams2 = recyclingImageView.getLayoutParams();
                // The icon's size comes from iconWidth and iconHeight, written straight into its
                // existing layout params.
                layoutParams2.width = TextStyleUtils.toPixels$default(wItem.getIconWidth(), 0.0f, 1, null);
                layoutParams2.height = TextStyleUtils.toPixels$default(wItem.getIconHeight(), 0.0f, 1, null);
                // The icon is bound to the URL after TextStyleUtils.replaceTokens has processed
                // it.
                recyclingImageView.bind(TextStyleUtils.replaceTokens(wItem.getUrl()));
            }
        }
    }

    public void setMarqueeData(WItem wItem, Map<String, String> map) {
        // A supported PatchProxy result ends the call before the map is read or any styling is
        // applied.
        if (PatchProxy.proxy(new Object[]{wItem, map}, this, changeQuickRedirect, false, 30245, new Class[]{WItem.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(wItem, "item");
        Intrinsics.checkNotNullParameter(map, "widgetData");
        setPadding(TextStyleUtils.toPixels$default(wItem.getPaddingLeft(), 0.0f, 1, null), 0, TextStyleUtils.toPixels$default(wItem.getPaddingRight(), 0.0f, 1, null), 0);
        processCommon(wItem);
        TextView textView = this.mTvContent;
        // Only position 1 sets end gravity on the text. Other values leave its gravity unchanged,
        // including an end gravity set by an earlier call.
        if (wItem.getPosition() != null && wItem.getPosition().intValue() == 1) {
            textView.setGravity(GravityCompat.END);
        }
        // The item's text is a key into the map. A missing key gives null, which the TextView
        // shows as empty text.
        textView.setText(map.get(wItem.getText()));
        boolean hasColor = true;
        Number number = null;
        if (wItem.getColor() != null) {
            if (!(wItem.getColor().length() > 0)) {
                hasColor = false;
            }
            if (hasColor) {
                textView.setTextColor(TextStyleUtils.parseColorSafe(wItem.getColor()));
            }
        }
        textView.setTextSize(wItem.getFontSize() != null ? wItem.getFontSize().floatValue() : 14.0f);
        if (wItem.isBold() != null && wItem.isBold().intValue() == 1) {
            textView.setTypeface(textView.getTypeface(), 1);
        }
        // From here the icon handling matches setData step for step: both icons are hidden, then
        // one is shown and sized if the URL is non-empty.
        ViewUtils.gone(this.mIvLLabel);
        ViewUtils.gone(this.mIvRLabel);
        String url = wItem.getUrl();
        if (url != null) {
            if (url.length() > 0) {
                RecyclingImageView recyclingImageView = null;
                // The text keeps its gap only on the side where the icon sits.
                int leftMargin;
                int rightMargin;
                if (wItem.getIconPosition() != null && wItem.getIconPosition().intValue() == 1) {
                    recyclingImageView = this.mIvRLabel;
                    leftMargin = 0;
                    rightMargin = TextStyleUtils.toPixels$default(wItem.getIconMargin(), 0.0f, 1, null);
                } else {
                    recyclingImageView = this.mIvLLabel;
                    if (wItem.getIconMargin() != null) {
                        number = wItem.getIconMargin();
                    } else {
                        number = 0;
                    }
                    leftMargin = ViewUtils.numberToPx(number);
                    rightMargin = 0;
                }
                ViewUtils.show(recyclingImageView);
                ViewGroup.MarginLayoutParams marginLayoutParams = null;
                ViewGroup.LayoutParams layoutParams = this.mTvContent.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                }
                if (marginLayoutParams != null) {
                    marginLayoutParams.setMargins(leftMargin, 0, rightMargin, 0);
                }
                ViewGroup.LayoutParams layoutParams2 = recyclingImageView.getLayoutParams();
                layoutParams2.width = TextStyleUtils.toPixels$default(wItem.getIconWidth(), 0.0f, 1, null);
                layoutParams2.height = TextStyleUtils.toPixels$default(wItem.getIconHeight(), 0.0f, 1, null);
                recyclingImageView.bind(TextStyleUtils.replaceTokens(wItem.getUrl()));
            }
        }
    }
}
