/*
 * Sizes and positions views from Style values given in units of one 7.2th of the screen width,
 * converting them to pixels. applyLayout is the main path: it takes width and height from the
 * style or from its arguments, applies an optional background color from a Description, installs
 * RelativeLayout or LinearLayout params according to parentType, then sets margins on those
 * params. getMarginOffset and scaleToScreen do the same unit conversion for one value, and
 * setLayoutHeight changes an existing view's height while forcing full width.
 */
package com.dradenor.imp.util;

import O00000Oo.Result;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.baidu.homework.common.utils.ScreenOrientationUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.util2.TextStyleUtils;
import com.dradenor.imp.models.Description;
import com.dradenor.imp.models.Style;

public final class ViewLayoutHelper {
    public static final ViewLayoutHelper INSTANCE = new ViewLayoutHelper();
    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewLayoutHelper() {
    }

    /**
     * Default-argument bridge: each set bit in mask replaces the matching argument before
     * applyLayout runs. Bit 4 gives width -1 (MATCH_PARENT), 8 gives height -2 (WRAP_CONTENT), 16
     * and 32 give a null style and description, 64 to 512 zero the four margins, and 1024 turns
     * logging off. Example: mask 12 yields MATCH_PARENT by WRAP_CONTENT whatever width and height
     * were passed.
     */
    public static void applyLayout$default(ViewLayoutHelper viewLayoutHelper, View view, int parentType, int width, int height, Style style, Description description, int marginLeft, int marginTop, int marginRight, int marginBottom, boolean showLog, int mask, Object marker) {
        if (PatchProxy.proxy(new Object[]{viewLayoutHelper, view, Integer.valueOf(parentType), Integer.valueOf(width), Integer.valueOf(height), style, description, Integer.valueOf(marginLeft), Integer.valueOf(marginTop), Integer.valueOf(marginRight), Integer.valueOf(marginBottom), Byte.valueOf(showLog ? (byte) 1 : (byte) 0), Integer.valueOf(mask), marker}, null, changeQuickRedirect, true, 30818, new Class[]{ViewLayoutHelper.class, View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Style.class, Description.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        viewLayoutHelper.applyLayout(view, parentType, (mask & 4) != 0 ? -1 : width, (mask & 8) != 0 ? -2 : height, (mask & 16) != 0 ? null : style, (mask & 32) != 0 ? null : description, (mask & 64) != 0 ? 0 : marginLeft, (mask & 128) != 0 ? 0 : marginTop, (mask & 256) != 0 ? 0 : marginRight, (mask & 512) != 0 ? 0 : marginBottom, (mask & 1024) != 0 ? false : showLog);
    }

    /**
     * parentType 1 installs RelativeLayout params and 2 installs LinearLayout params; any other
     * value keeps the view's current params and only sets their margins if they support margins.
     */
    public final void applyLayout(View view, int parentType, int width, int height, Style style, Description description, int marginLeft, int marginTop, int marginRight, int marginBottom, boolean showLog) {
        int leftMargin;
        int topMargin;
        Object result;
        ImageView imageView;
        Object[] objArr = {view, new Integer(parentType), new Integer(width), new Integer(height), style, description, Integer.valueOf(marginLeft), Integer.valueOf(marginTop), Integer.valueOf(marginRight), Integer.valueOf(marginBottom), new Byte(showLog ? (byte) 1 : 0)};
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 30817, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Style.class, Description.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(view, "targetView");
        if (view instanceof ImageView) {
            ImageView imageView2 = (ImageView) view;
            imageView = imageView2;
        } else {
            imageView = null;
        }
        // Images are stretched to fill the bounds computed below, ignoring their aspect ratio.
        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // Starts as the full screen width, which remains the result when the style width is 7.2
        // (the whole screen) or 0.
        int finalWidth = ScreenOrientationUtils.getDisplayMetrics(view.getContext()).widthPixels;
        // style values are in units of 1/7.2 of the screen width
        float unit = finalWidth / 7.2f;
        if (style != null) {
            if (!(Intrinsics.areEqual((Object) style.getWidth(), 7.2f) || Intrinsics.areEqual((Object) style.getWidth(), 0.0f))) {
                Float styleWidth = style.getWidth();
                finalWidth = (int) ((styleWidth != null ? styleWidth.floatValue() : 0.0f) * unit);
            }
            // A style height of 0 keeps the height argument; any other style height replaces it.
            if (!Intrinsics.areEqual((Object) style.getHeight(), 0.0f)) {
                Float styleHeight = style.getHeight();
                height = (int) ((styleHeight != null ? styleHeight.floatValue() : 0.0f) * unit);
            }
            Float left = style.getLeft();
            leftMargin = (int) ((left != null ? left.floatValue() : 0.0f) * unit);
            Float top = style.getTop();
            topMargin = (int) (unit * (top != null ? top.floatValue() : 0.0f));
        } else {
            // Without a style, the width argument is used as it is and the style-derived margins
            // start at zero.
            finalWidth = width;
            topMargin = 0;
            leftMargin = 0;
        }
        // A non-zero explicit margin replaces the style margin, so passing 0 cannot force a zero
        // margin when the style sets one.
        if (marginTop != 0) {
            topMargin = marginTop;
        }
        if (marginLeft != 0) {
            leftMargin = marginLeft;
        }
        if (description != null) {
            // Color.parseColor throws on a string it does not recognise; the failure is caught, so
            // the background stays unchanged and layout continues.
            try {
                Result.Companion companion = Result.Companion;
                String bgColor = description.getBgColor();
                Unit unitValue;
                if (bgColor != null) {
                    view.setBackgroundColor(Color.parseColor(bgColor));
                    unitValue = Unit.INSTANCE;
                } else {
                    unitValue = null;
                }
                result = Result.constructor_impl(unitValue);
            } catch (Throwable th) {
                Result.Companion companion2 = Result.Companion;
                result = Result.constructor_impl(ResultKt.createFailure(th));
            }
        }
        // Fresh params replace any margins the view had, which is why the margins are applied
        // after this step.
        if (parentType == 1) {
            view.setLayoutParams(new RelativeLayout.LayoutParams(finalWidth, height));
        } else if (parentType == 2) {
            view.setLayoutParams(new LinearLayout.LayoutParams(finalWidth, height));
        }
        if (showLog) {
            TextStyleUtils.Companion.logError("finalHeight:" + height + "，finalWidth:" + finalWidth + ",marginLeft:" + leftMargin + ",marginTop:" + topMargin, null, 2, null);
            TextStyleUtils.Companion.logError("margin: " + leftMargin + ", " + topMargin + ", " + marginRight + ", " + marginBottom + ", " + finalWidth + ", " + height, null, 2, null);
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Both RelativeLayout and LinearLayout params support margins; marginRight and
        // marginBottom are used exactly as passed.
        ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
        if (marginLayoutParams != null) {
            marginLayoutParams.setMargins(leftMargin, topMargin, marginRight, marginBottom);
        }
    }

    /**
     * Converts the style's left (direction 1) or top (direction 2) into pixels using the context's
     * screen width; a null style or any other direction returns 0. Example: a top of 1.2 on a 720
     * px wide screen gives 120.
     */
    public final int getMarginOffset(Context context, Style style, int direction) {
        Float topValue;
        Object[] objArr = {context, style, new Integer(direction)};
        int offset = 0;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 30821, new Class[]{Context.class, Style.class, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        Intrinsics.checkNotNullParameter(context, "context");
        float unit = ScreenOrientationUtils.getDisplayMetrics(context).widthPixels / 7.2f;
        if (style != null) {
            if (direction == 1) {
                Float left = style.getLeft();
                offset = (int) ((left != null ? left.floatValue() : 0.0f) * unit);
            } else if (direction == 2) {
                Float top = style.getTop();
                if (top != null) {
                    topValue = top;
                } else {
                    topValue = 0.0f;
                }
                offset = (int) (unit * topValue.floatValue());
            }
        }
        return offset;
    }

    /**
     * A null num becomes WRAP_CONTENT (-2), the width is always forced to MATCH_PARENT, and a null
     * view is left alone.
     */
    public final void setLayoutHeight(View view, Integer num) {
        ViewGroup.LayoutParams layoutParams = null;
        if (PatchProxy.proxy(new Object[]{view, num}, this, changeQuickRedirect, false, 30819, new Class[]{View.class, Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view != null) {
            layoutParams = view.getLayoutParams();
        }
        if (layoutParams != null) {
            if (num == null) {
                num = -2;
            }
            layoutParams.height = num.intValue();
        }
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (view != null) {
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Uses DensityUtil's screen width instead of a context, and a null input returns null.
     * Example: 2.0 on a 1080 px screen gives 300.0.
     */
    public final Float scaleToScreen(Float f) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{f}, this, changeQuickRedirect, false, 30823, new Class[]{Float.class}, Float.class);
        if (proxy.isSupported) {
            return (Float) proxy.result;
        }
        if (f == null) {
            return null;
        }
        float unit = DensityUtil.Companion.getScreenWidth() / 7.2f;
        return Float.valueOf(f.floatValue() * unit);
    }

    /**
     * Example: 300f gives 150f.
     */
    public final float halve(float f) {
        return f * 0.5f;
    }
}
