/*
 * Fills a RelativeLayout with views built from one WItem and the shared widgetData map.
 * setMarqueeData first removes every existing child and applies the item's horizontal padding. It
 * then walks the WItem list from getS and asks HomeWidgetFactory for one view per entry, choosing
 * the factory method by that entry's cType. getView returns the layout itself, so callers reach it
 * through ViewSource.
 */
package com.dradenor.imp.home.dynamic.component;

import com.dradenor.imp.home.factory.HomeWidgetFactory;
import com.dradenor.imp.util2.TextStyleUtils;
import com.dradenor.imp.models.WItem;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 横向滚动
 *
 */
public final class HMarqueeWidget extends RelativeLayout implements ViewSource {
    /**
     * Passed to PatchProxy.proxy at the start of setMarqueeData; when that call reports
     * isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public HMarqueeWidget(Context context) {
        // Uses mask 6, which has bits 2 and 4 set, so the synthetic constructor turns the
        // attribute set into null and the style attribute into 0.
        this(context, null, 0, 6, null);
    }

    public HMarqueeWidget(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attribute set and only forces the style attribute to 0.
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Every constructor path ends here; it hands the arguments to RelativeLayout and then checks
     * context for null.
     */
    public HMarqueeWidget(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public /* synthetic */ HMarqueeWidget(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of i2 replaces attributeSet with null and bit 4 replaces i with 0; the marker
        // argument is never read.
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    @Override // com.dradenor.imp.home.dynamic.component.ViewSource
    public View getView() {
        return this;
    }

    public void setMarqueeData(WItem item, Map<String, String> widgetData) {
        // A supported PatchProxy result ends the call here; otherwise a null item or widgetData
        // makes the Intrinsics checks below throw.
        if (PatchProxy.proxy(new Object[]{item, widgetData}, this, changeQuickRedirect, false, 30248, new Class[]{WItem.class, Map.class}, Void.TYPE).isSupported) return;
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(widgetData, "widgetData");
        // Clearing first means a repeated call rebuilds the children rather than appending to
        // those from the previous call.
        removeAllViews();
        Float paddingRight = item.getPaddingRight();
        // Left and right padding go through toPixels. Top and bottom padding are always 0.
        setPadding(TextStyleUtils.toPixels$default(item.getPaddingLeft(), 0.0f, 1, null), 0, TextStyleUtils.toPixels$default(paddingRight, 0.0f, 1, null), 0);
        // A null list leaves the layout with no children, only the padding set above.
        List<WItem> s = item.getS();
        if (s != null) {
            Iterator<WItem> it = s.iterator();
            int i = 0;
            while (it.hasNext()) {
                // The counter guards against index overflow: once it wraps negative after
                // Integer.MAX_VALUE entries, throwIndexOverflow throws.
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                i++;
                WItem next = it.next();
                // cType picks the factory method: 2 gives createWrapMarqueeTextWidget, 1
                // createMarqueePictureWidget, 4 createWrapMarqueeLabelWidget, 6 createPriceWidget
                // and 3 createMarqueeLinearWidget. A null or any other value adds nothing for that
                // entry, and the loop moves on.
                Integer cType = next.getCType();
                if (cType == null || cType.intValue() != 2) {
                    if (cType == null || cType.intValue() != 1) {
                        if (cType == null || cType.intValue() != 4) {
                            if (cType == null || cType.intValue() != 6) {
                                if (cType != null && cType.intValue() == 3) {
                                    HomeWidgetFactory homeWidgetFactory = HomeWidgetFactory.INSTANCE;
                                    Context context = getContext();
                                    Intrinsics.checkNotNullExpressionValue(context, "context");
                                    // Type 3 entries receive the same widgetData map as the text,
                                    // picture and label entries.
                                    addView(homeWidgetFactory.createMarqueeLinearWidget(context, widgetData, 1, next));
                                }
                            } else {
                                HomeWidgetFactory homeWidgetFactory2 = HomeWidgetFactory.INSTANCE;
                                Context context2 = getContext();
                                Intrinsics.checkNotNullExpressionValue(context2, "context");
                                // Price entries get no widgetData; instead their getMarginItem
                                // value is converted with toPixels and passed to the factory.
                                addView(homeWidgetFactory2.createPriceWidget(context2, 1, next, TextStyleUtils.toPixels$default(next.getMarginItem(), 0.0f, 1, null)));
                            }
                        } else {
                            HomeWidgetFactory homeWidgetFactory3 = HomeWidgetFactory.INSTANCE;
                            Context context3 = getContext();
                            Intrinsics.checkNotNullExpressionValue(context3, "context");
                            // Label entries get both the widgetData map and the pixel-converted
                            // getMarginItem value.
                            addView(HomeWidgetFactory.createWrapMarqueeLabelWidget$default(homeWidgetFactory3, context3, widgetData, 1, next, 0.0f, false, TextStyleUtils.toPixels$default(next.getMarginItem(), 0.0f, 1, null), 48, null));
                        }
                    } else {
                        HomeWidgetFactory homeWidgetFactory4 = HomeWidgetFactory.INSTANCE;
                        Context context4 = getContext();
                        Intrinsics.checkNotNullExpressionValue(context4, "context");
                        // Picture entries pass widgetData on, so the factory can resolve the
                        // entry's URL through it.
                        addView(homeWidgetFactory4.createMarqueePictureWidget(context4, widgetData, 1, next));
                    }
                } else {
                    HomeWidgetFactory homeWidgetFactory5 = HomeWidgetFactory.INSTANCE;
                    Context context5 = getContext();
                    Intrinsics.checkNotNullExpressionValue(context5, "context");
                    addView(homeWidgetFactory5.createWrapMarqueeTextWidget(context5, widgetData, 1, next));
                }
            }
        }
    }
}
