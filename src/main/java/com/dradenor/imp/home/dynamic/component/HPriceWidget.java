/*
 * Shows a price in two TextViews, tv_price and tv_unit_pre, inflated from view_h_price_widget into
 * this ConstraintLayout. The constructor looks both views up once and keeps them. setData then
 * styles each through applyTextStyle$default: tv_price gets the item's text fields and tv_unit_pre
 * gets its icon fields.
 */
package com.dradenor.imp.home.dynamic.component;

import com.dradenor.imp.R;
import com.dradenor.imp.util2.TextStyleUtils;
import com.dradenor.imp.models.WItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 组件: 价格
 */
public final class HPriceWidget extends ConstraintLayout implements com.dradenor.imp.home.dynamic.component.ViewSource {
    /**
     * Passed to PatchProxy.proxy in setData; a supported result skips the styling.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; if the layout lacks tv_price, the Intrinsics check there
     * throws.
     */
    private final TextView mTvPrice;
    private final TextView mTvUnitPre;

    public HPriceWidget(Context context) {
        this(context, null, 0, 6, null);
    }

    public HPriceWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public HPriceWidget(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating with this as the root attaches the layout's views straight to this widget,
        // which is why findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.view_h_price_widget, this);
        View findViewById = findViewById(R.id.tv_unit_pre);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tv_unit_pre)");
        this.mTvUnitPre = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.tv_price);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.tv_price)");
        this.mTvPrice = (TextView) findViewById2;
    }

    public /* synthetic */ HPriceWidget(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    @Override // com.dradenor.imp.home.dynamic.component.ViewSource
    public View getView() {
        return this;
    }

    public void setData(WItem item) {
        // A supported PatchProxy result returns early; a null item throws at the following check.
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 30251, new Class[]{WItem.class}, Void.TYPE).isSupported) return;
        Intrinsics.checkNotNullParameter(item, "item");
        // The amount uses getText, getColor, getFontSize and isBold, with false as the fifth flag,
        // where HTextWidget.setData passes true.
        TextStyleUtils.applyTextStyle$default(this.mTvPrice, item.getText(), item.getColor(), item.getFontSize(), item.isBold(), false, 0, 0.0f, 112, null);
        // The unit view reads the icon getters, so its text, color, size and weight are set
        // independently of the amount.
        TextStyleUtils.applyTextStyle$default(this.mTvUnitPre, item.getIcon(), item.getIconColor(), item.getIconFontSize(), item.getIconIsBold(), false, 0, 0.0f, 112, null);
    }
}
