/*
 * Lays out a row or column of child widgets built from a WItem's child list, rebuilding it from
 * scratch on each call. setData and setMarqueeData share the same steps: clear the children,
 * choose orientation from flexDirection, run the processCommon step, set horizontal padding and
 * map justifyContent to a gravity. They then walk the children and ask HomeWidgetFactory for one
 * view per child, chosen by its cType. The marquee variant passes the string map to label, text
 * and picture children and has no branch for cType 9. Children whose cType matches no branch add
 * nothing.
 */
package com.dradenor.imp.home.dynamic.component;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.imp.home.factory.HomeWidgetFactory;
import com.dradenor.imp.models.WItem;
import com.dradenor.imp.util2.TextStyleUtils;

import java.util.List;
import java.util.Map;

public final class HLinearWidget extends BaseLinearWidget implements ViewSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HLinearWidget(Context context) {
        this(context, null, 0, 6, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public HLinearWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public HLinearWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Falls back to the default for every argument whose bit is set in mask.
    public HLinearWidget(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override // com.dradenor.imp.home.dynamic.component.ViewSource
    public View getView() {
        return this;
    }

    public void setData(WItem wItem) {
        // A supported PatchProxy result returns before the children are cleared, so the current
        // views stay.
        if (PatchProxy.proxy(new Object[]{wItem}, this, changeQuickRedirect, false, 30246, new Class[]{WItem.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(wItem, "item");
        // Clearing first keeps repeated calls from stacking old children under new ones.
        removeAllViews();
        // Orientation is 1 only when flexDirection is exactly 1; null or any other value gives 0.
        setOrientation((wItem.getFlexDirection() == null || wItem.getFlexDirection().intValue() != 1) ? 0 : 1);
        processCommon(wItem);
        int paddingLeft = TextStyleUtils.toPixels$default(wItem.getPaddingLeft(), 0.0f, 1, null);
        Float paddingRight = wItem.getPaddingRight();
        // Right padding goes through toPixels like the left.
        setPadding(paddingLeft, 0, TextStyleUtils.toPixels$default(paddingRight, 0.0f, 1, null), 0);
        // This default is kept when justifyContent is null.
        int gravity = GravityCompat.START | Gravity.CENTER_VERTICAL;
        if (wItem.getJustifyContent() != null) {
            // justifyContent 0 or any unlisted value gives START with vertical centering, and 1
            // gives END with vertical centering. Both 2 and 3 give 17, which is Gravity.CENTER.
            int intValue = wItem.getJustifyContent().intValue();
            if (intValue == 0) {
                gravity = GravityCompat.START | Gravity.CENTER_VERTICAL;
            } else if (intValue == 1) {
                gravity = GravityCompat.END | Gravity.CENTER_VERTICAL;
            } else if (intValue == 2 || intValue == 3) {
                gravity = 17;
            } else {
                gravity = GravityCompat.START | Gravity.CENTER_VERTICAL;
            }
        }
        setGravity(gravity);
        List<WItem> children = wItem.getS();
        if (children != null) {
            int index = 0;
            for (Object obj : children) {
                int nextIndex = index + 1;
                // Throws if the index has wrapped negative after Integer.MAX_VALUE children.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                WItem wItem2 = (WItem) obj;
                // With justifyContent 3 only the inner children get a weight.
                float weight = 0.0f;
                // For example, with justifyContent 3 and four children, lastIndex is 3, so
                // children 1 and 2 get weight 1 while 0 and 3 get 0. With one or two children,
                // none is weighted.
                if (wItem.getJustifyContent() != null && wItem.getJustifyContent().intValue() == 3 && index != 0 && index != CollectionsKt.getLastIndex(wItem.getS())) {
                    weight = 1.0f;
                }
                // The weight reaches only label children (cType 4), because the other factory
                // calls take no weight.
                if (wItem2.getCType() != null && wItem2.getCType().intValue() == 4) {
                    HomeWidgetFactory homeWidgetFactory = HomeWidgetFactory.INSTANCE;
                    Context context = getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    addView(HomeWidgetFactory.createLabelWidget$default(homeWidgetFactory, context, 2, wItem2, weight, false, TextStyleUtils.toPixels$default(wItem2.getMarginItem(), 0.0f, 1, null), 16, null));
                } else if (wItem2.getCType() != null && wItem2.getCType().intValue() == 6) {
                    HomeWidgetFactory homeWidgetFactory2 = HomeWidgetFactory.INSTANCE;
                    Context context2 = getContext();
                    Intrinsics.checkNotNullExpressionValue(context2, "context");
                    // Price children get their item margin converted to pixels but no weight.
                    addView(homeWidgetFactory2.createPriceWidget(context2, 2, wItem2, TextStyleUtils.toPixels$default(wItem2.getMarginItem(), 0.0f, 1, null)));
                } else if (wItem2.getCType() != null && wItem2.getCType().intValue() == 2) {
                    HomeWidgetFactory homeWidgetFactory3 = HomeWidgetFactory.INSTANCE;
                    Context context3 = getContext();
                    Intrinsics.checkNotNullExpressionValue(context3, "context");
                    addView(homeWidgetFactory3.createTextWidget(context3, 2, wItem2));
                } else if (wItem2.getCType() != null && wItem2.getCType().intValue() == 1) {
                    HomeWidgetFactory homeWidgetFactory4 = HomeWidgetFactory.INSTANCE;
                    Context context4 = getContext();
                    Intrinsics.checkNotNullExpressionValue(context4, "context");
                    addView(homeWidgetFactory4.createPictureWidget(context4, 2, wItem2));
                } else if (wItem2.getCType() != null && wItem2.getCType().intValue() == 9) {
                    HomeWidgetFactory homeWidgetFactory5 = HomeWidgetFactory.INSTANCE;
                    Context context5 = getContext();
                    Intrinsics.checkNotNullExpressionValue(context5, "context");
                    // Avatar children get 1 as the second factory argument instead of 2, and mask
                    // 56 leaves the trailing arguments to the factory defaults.
                    addView(HomeWidgetFactory.createAvatarAnimatorWidget$default(homeWidgetFactory5, context5, 1, wItem2, 0.0f, false, 0, 56, null));
                }
                // The index advances for every child, including ones skipped for an unmatched
                // cType, so weights follow list position rather than the count of views added.
                index = nextIndex;
            }
        }
    }

    public void setMarqueeData(WItem wItem, Map<String, String> map) {
        // A supported PatchProxy result returns before the children are cleared, leaving the
        // current views in place.
        if (PatchProxy.proxy(new Object[]{wItem, map}, this, changeQuickRedirect, false, 30247, new Class[]{WItem.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(wItem, "item");
        Intrinsics.checkNotNullParameter(map, "widgetData");
        // The preparation matches setData: clear, orient, run the common step, set padding and set
        // gravity.
        removeAllViews();
        setOrientation((wItem.getFlexDirection() == null || wItem.getFlexDirection().intValue() != 1) ? 0 : 1);
        processCommon(wItem);
        int paddingLeft = TextStyleUtils.toPixels$default(wItem.getPaddingLeft(), 0.0f, 1, null);
        Float paddingRight = wItem.getPaddingRight();
        setPadding(paddingLeft, 0, TextStyleUtils.toPixels$default(paddingRight, 0.0f, 1, null), 0);
        int gravity = GravityCompat.START | Gravity.CENTER_VERTICAL;
        if (wItem.getJustifyContent() != null) {
            int intValue = wItem.getJustifyContent().intValue();
            if (intValue == 0) {
                gravity = GravityCompat.START | Gravity.CENTER_VERTICAL;
            } else if (intValue == 1) {
                gravity = GravityCompat.END | Gravity.CENTER_VERTICAL;
            } else if (intValue == 2 || intValue == 3) {
                gravity = 17;
            } else {
                gravity = GravityCompat.START | Gravity.CENTER_VERTICAL;
            }
        }
        setGravity(gravity);
        List<WItem> children = wItem.getS();
        if (children != null) {
            int index = 0;
            for (Object obj : children) {
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                WItem wItem2 = (WItem) obj;
                // With justifyContent 3 only the inner children get a weight.
                float weight = 0.0f;
                if (wItem.getJustifyContent() != null && wItem.getJustifyContent().intValue() == 3 && index != 0 && index != CollectionsKt.getLastIndex(wItem.getS())) {
                    weight = 1.0f;
                }
                // Label, text and picture children receive the map so their content can be looked
                // up by key, while price children are built exactly as in setData.
                if (wItem2.getCType() != null && wItem2.getCType().intValue() == 4) {
                    HomeWidgetFactory homeWidgetFactory = HomeWidgetFactory.INSTANCE;
                    Context context = getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    addView(HomeWidgetFactory.createMarqueeLabelWidget$default(homeWidgetFactory, context, map, 2, wItem2, weight, false, TextStyleUtils.toPixels$default(wItem2.getMarginItem(), 0.0f, 1, null), 32, null));
                } else if (wItem2.getCType() != null && wItem2.getCType().intValue() == 6) {
                    HomeWidgetFactory homeWidgetFactory2 = HomeWidgetFactory.INSTANCE;
                    Context context2 = getContext();
                    Intrinsics.checkNotNullExpressionValue(context2, "context");
                    addView(homeWidgetFactory2.createPriceWidget(context2, 2, wItem2, TextStyleUtils.toPixels$default(wItem2.getMarginItem(), 0.0f, 1, null)));
                } else if (wItem2.getCType() != null && wItem2.getCType().intValue() == 2) {
                    HomeWidgetFactory homeWidgetFactory3 = HomeWidgetFactory.INSTANCE;
                    Context context3 = getContext();
                    Intrinsics.checkNotNullExpressionValue(context3, "context");
                    addView(homeWidgetFactory3.createMarqueeTextWidget(context3, map, 2, wItem2));
                } else if (wItem2.getCType() != null && wItem2.getCType().intValue() == 1) {
                    HomeWidgetFactory homeWidgetFactory4 = HomeWidgetFactory.INSTANCE;
                    Context context4 = getContext();
                    Intrinsics.checkNotNullExpressionValue(context4, "context");
                    addView(homeWidgetFactory4.createMarqueePictureWidget(context4, map, 2, wItem2));
                }
                // This loop has no cType 9 branch, so those children add no view in marquee mode
                // but still advance the index.
                index = nextIndex;
            }
        }
    }
}
