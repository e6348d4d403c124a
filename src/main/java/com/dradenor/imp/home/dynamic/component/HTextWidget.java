/*
 * Renders WItem text in an AppCompatTextView through TextStyleUtils.applyTextStyle. setData takes
 * the text straight from the item. setMarqueeData treats the item's text as a key into widgetData,
 * and it also applies a line count and line height with fallbacks. Both methods set start and
 * vertical-center gravity before styling.
 */
package com.dradenor.imp.home.dynamic.component;

import com.dradenor.imp.util2.TextStyleUtils;
import com.dradenor.imp.models.WItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 组件: 文本控件
 */
public final class HTextWidget extends AppCompatTextView implements com.dradenor.imp.home.dynamic.component.ViewSource {
    /**
     * Passed to PatchProxy.proxy by both data methods; a supported result skips their bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public HTextWidget(Context context) {
        this(context, null, 0, 6, null);
    }

    public HTextWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public HTextWidget(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public /* synthetic */ HTextWidget(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    @Override // com.dradenor.imp.home.dynamic.component.ViewSource
    public View getView() {
        return this;
    }

    public void setData(WItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 30252, new Class[]{WItem.class}, Void.TYPE).isSupported) return;
        Intrinsics.checkNotNullParameter(item, "item");
        // The text sits at the start edge and is centered vertically.
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // Passes true as the fifth argument, where setMarqueeData passes false; the other values
        // come from the item's text, color, font size and bold getters.
        TextStyleUtils.applyTextStyle$default(this, item.getText(), item.getColor(), item.getFontSize(), item.isBold(), true, 0, 0.0f, 96, null);
    }

    public void setMarqueeData(WItem item, Map<String, String> widgetData) {
        int i;
        float f;
        if (PatchProxy.proxy(new Object[]{item, widgetData}, this, changeQuickRedirect, false, 30253, new Class[]{WItem.class, Map.class}, Void.TYPE).isSupported) return;
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(widgetData, "widgetData");
        // Gravity is set on every call, so it overrides any gravity the view got from XML
        // attributes.
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // The item's text is a lookup key here; a key missing from widgetData gives null, which
        // goes to applyTextStyle as is.
        String str = widgetData.get(item.getText());
        Integer textLine = item.getTextLine();
        // A missing line count falls back to 1; for example, a textLine of 3 gives i = 3.
        if (textLine != null) {
            i = textLine.intValue();
        } else {
            i = 1;
        }
        Float lineHeight = item.getLineHeight();
        // A missing line height falls back to 1.0f.
        if (lineHeight != null) {
            f = lineHeight.floatValue();
        } else {
            f = 1.0f;
        }
        // Calls the full method directly, so the line count and line height computed above are
        // passed explicitly.
        TextStyleUtils.applyTextStyle(this, str, item.getColor(), item.getFontSize(), item.isBold(), false, i, f);
    }
}
