/*
 * Small view helpers, some used by TextStyleUtils: null-tolerant visibility changes, pixel
 * conversions through DensityUtil or display metrics, stroke-based bold text, a dialog whose
 * custom view has a transparent background, and detaching a view from its parent. Each method
 * first offers the call to PatchProxy and returns the patched result when it reports the call
 * supported. Bold is simulated by stroking glyph outlines through the TextView's paint rather than
 * by changing the typeface, and clearBoldText only resets the stroke width that setBoldText
 * raised.
 */
package com.dradenor.imp.util2;

import O00000Oo.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.AlertParams;
import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.dialog.SheetDialogFactory;
import com.dradenor.imp.R;

public final class ViewUtils {
    /**
     * Handed to each PatchProxy.proxy call in this class, along with the call's arguments and
     * their types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final void show(View view) {
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 29998, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null view is ignored, and visibility is set only when it differs from the target; hide
        // and gone below follow the same pattern.
        boolean z = (view == null || view.getVisibility() != View.VISIBLE) && view != null;
        if (z) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static final void hide(View view) {
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 29999, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean z = (view == null || view.getVisibility() != View.INVISIBLE) && view != null;
        if (z) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static final void gone(View view) {
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 30000, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean z = (view == null || view.getVisibility() != View.GONE) && view != null;
        if (z) {
            view.setVisibility(View.GONE);
        }
    }

    public static final int pxToSp(Context context, float f) {
        PatchProxyResult patchProxyResultProxy = PatchProxy.proxy(new Object[]{context, new Float(f)}, null, changeQuickRedirect, true, 30001, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (patchProxyResultProxy.isSupported) {
            return ((Integer) patchProxyResultProxy.result).intValue();
        }
        Intrinsics.checkNotNullParameter(context, "context");
        // Divides by scaledDensity, which includes the font scale, and adds 0.5 so the int cast
        // rounds to the nearest whole number: 44 px at scaledDensity 3 gives 14.67 + 0.5, which is
        // cast to 15.
        return (int) ((f / context.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    public static final int dpToPx(Object obj, float f) {
        PatchProxyResult patchProxyResultProxy = PatchProxy.proxy(new Object[]{obj, new Float(f)}, null, changeQuickRedirect, true, 30002, new Class[]{Object.class, Float.TYPE}, Integer.TYPE);
        if (patchProxyResultProxy.isSupported) {
            return ((Integer) patchProxyResultProxy.result).intValue();
        }
        // obj is only null-checked and takes no part in the result.
        Intrinsics.checkNotNullParameter(obj, "<this>");
        return DensityUtil.toPx(f);
    }

    public static final int numberToPx(Number number) {
        PatchProxyResult patchProxyResultProxy = PatchProxy.proxy(new Object[]{number}, null, changeQuickRedirect, true, 30003, new Class[]{Number.class}, Integer.TYPE);
        if (patchProxyResultProxy.isSupported) {
            return ((Integer) patchProxyResultProxy.result).intValue();
        }
        Intrinsics.checkNotNullParameter(number, "<this>");
        // Only Float and Integer are converted, both through their float value; any other Number,
        // such as a Double 2.0 or a Long, returns 0.
        if (number instanceof Float) {
            return DensityUtil.toPx(number.floatValue());
        }
        if (number instanceof Integer) {
            return DensityUtil.toPx(number.floatValue());
        }
        return 0;
    }

    public static final void setBoldText(TextView textView) {
        if (PatchProxy.proxy(new Object[]{textView}, null, changeQuickRedirect, true, 30004, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (textView != null) {
            // Bold is simulated by stroking glyph outlines with a stroke width of 1 on top of the
            // fill.
            textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        }
        if (textView != null) {
            textView.getPaint().setStrokeWidth(1.0f);
        }
    }

    public static final void clearBoldText(TextView textView) {
        if (PatchProxy.proxy(new Object[]{textView}, null, changeQuickRedirect, true, 30005, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (textView != null) {
            // Only the stroke width is reset to 0; the style stays FILL_AND_STROKE.
            textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        }
        if (textView != null) {
            textView.getPaint().setStrokeWidth(0.0f);
        }
    }

    public static final Dialog createTransparentDialog(Activity activity) {
        PatchProxyResult patchProxyResultProxy = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 30009, new Class[]{Activity.class}, Dialog.class);
        if (patchProxyResultProxy.isSupported) {
            return (Dialog) patchProxyResultProxy.result;
        }
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // The view is inflated with a null parent, so no parent's layout params are generated for
        // the layout's root.
        View viewInflate = activity.getLayoutInflater().inflate(R.layout.view_empty, (ViewGroup) null);
        SheetDialogFactory sheetDialogFactory = new SheetDialogFactory();
        try {
            Result.Companion companion = Result.Companion;
            // The dialog cannot be dismissed by touching outside it; the customizer below adjusts
            // the custom view when it is bound.
            return (Dialog) sheetDialogFactory.newViewDialog(activity).setCustomView(viewInflate).setCustomizer((AlertParams) new AlertParams() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void bindCustomView(AlertController alertController, View view) {
                    if (PatchProxy.proxy(new Object[]{alertController, view}, this, changeQuickRedirect, false, 30011, new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The default binding runs first, then the custom view's background is
                    // replaced with a fully transparent ColorDrawable (color 0).
                    super.bindCustomView(alertController, view);
                    if (view != null) {
                        view.setBackground(new ColorDrawable(0));
                    }
                }
            }).setCanceledOnTouchOutside(false).create();
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            Result.constructor_impl(ResultKt.createFailure(th));
            // Any failure while building the dialog yields null, so callers must check the result
            // before showing it.
            return null;
        }
    }

    public static final void removeFromParent(View view) {
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 30010, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(view, "<this>");
        try {
            // A view with no parent or a non-ViewGroup parent is left where it is; an exception
            // from removeView is printed, not rethrown.
            ViewParent parent = view.getParent();
            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
