/*
 * Styles Android text views and view backgrounds from loosely typed config values such as color
 * strings, nullable sizes, bold flags and line settings, and also offers debug-only logging and
 * keyboard dismissal. applyTextStyle parses its color through parseColorSafe and toggles bold
 * through ViewUtils. The two background methods build a GradientDrawable and convert corner sizes
 * with ViewUtils.numberToPx. Each $default method fills omitted arguments according to a bit mask
 * and then delegates to the full form. Most methods first offer the call to PatchProxy and return
 * its result when it reports the call supported; replaceTokens reads the current texts shared
 * through WidgetTextState.
 */
package com.dradenor.imp.util2;

import O00000Oo.Result;
import kotlin.ResultKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.home.factory.WidgetTextState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class TextStyleUtils {
    /**
     * Handed to each PatchProxy.proxy call in this class, along with the call's arguments and
     * their types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // Bit flags in i select which arguments take their default values.
    public static void logError$default(String str, String str2, int i, Object obj) {
        // When a patch reports the call supported, the body is skipped entirely, including the tag
        // substitution below.
        if (PatchProxy.proxy(new Object[]{str, str2, new Integer(i), obj}, null, changeQuickRedirect, true, 29986, new Class[]{String.class, String.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only bit 2 is checked, and str is passed through as given: with i = 2 the message goes
        // out under "TTT", and with i = 0 str2 is kept.
        if ((i & 2) != 0) {
            str2 = "TTT";
        }
        logError(str, str2);
    }

    /** The form callers use with the tag left out (mask bit 2). */
    public static void logError(String str, String str2, int i, Object obj) {
        logError$default(str, str2, i, obj);
    }

    /**
     * Uses the fixed "TTT" tag, so output appears only when AppContextHolder.isDebug() is true.
     */
    public static void logError(String str) {
        logError(str, "TTT");
    }

    /**
     * Same as logError(String), so this also logs at error level.
     */
    public static void log(String str) {
        logError(str, "TTT");
    }

    /**
     * Single shared instance; Companion's only method forwards to logError$default.
     */
    public static final Companion Companion = new Companion();

    /** The static log methods, as reached through Companion. */
    public static final class Companion {
        private Companion() {
        }

        public void logError(String str, String str2, int i, Object obj) {
            TextStyleUtils.logError$default(str, str2, i, obj);
        }
    }

    public static final void logError(String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 29985, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null message or tag throws here instead of reaching Log.e.
        Intrinsics.checkNotNullParameter(str, "str");
        Intrinsics.checkNotNullParameter(str2, "tag");
        // Outside debug builds the message is dropped; nothing is buffered or returned.
        if (AppContextHolder.isDebug()) {
            Log.e(str2, str);
        }
    }

    public static final void hideKeyboard(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 29988, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // The focused view supplies the window token; without focus the decor view stands in, so
        // the keyboard can still be hidden for this window.
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            Window window = activity.getWindow();
            currentFocus = window != null ? window.getDecorView() : null;
        }
        // With neither a focused view nor a window there is no token, and the method does nothing.
        if (currentFocus != null) {
            // If the service lookup returns null, the keyboard is left alone but focus is still
            // cleared.
            InputMethodManager inputMethodManager = ContextCompat.getSystemService(activity, InputMethodManager.class);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
            currentFocus.clearFocus();
        }
    }

    public static final int parseColorSafe(String str) {
        Object objConstructor_impl;
        PatchProxyResult patchProxyResultProxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 29989, new Class[]{String.class}, Integer.TYPE);
        if (patchProxyResultProxy.isSupported) {
            return ((Integer) patchProxyResultProxy.result).intValue();
        }
        // Starts at 0 so the variable is defined even when parseColor throws before assigning.
        int iParseColor = 0;
        // A Throwable from parseColor, such as the exception for a malformed string, is captured
        // as a failure Result instead of propagating.
        try {
            Result.Companion companion = Result.Companion;
            iParseColor = Color.parseColor(str);
            objConstructor_impl = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            objConstructor_impl = Result.constructor_impl(ResultKt.createFailure(th));
        }
        // Returns the parsed color when no exception was recorded, so "#FF0000" gives 0xFFFF0000;
        // otherwise the fallback parse on the left is used.
        return Result.exceptionOrNull_impl(objConstructor_impl) != null ? Color.parseColor("") : iParseColor;
    }

    // Bit flags in i2 select which arguments take their default values.
    public static void applyTextStyle$default(TextView textView, String str, String str2, Float f, Integer num, boolean z, int i, float f2, int i2, Object obj) {
        int i3 = i2;
        if (PatchProxy.proxy(new Object[]{textView, str, str2, f, num, new Byte(z ? (byte) 1 : (byte) 0), new Integer(i), new Float(f2), new Integer(i3), obj}, null, changeQuickRedirect, true, 29991, new Class[]{TextView.class, String.class, String.class, Float.class, Integer.class, Boolean.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Bits 16, 32 and 64 default z to false, the line count to 1 and the line-height
        // multiplier to 1.0f. For example, i2 = 96 keeps z but sets i = 1 and f2 = 1.0f. Lower
        // bits are not checked, so the other arguments pass through unchanged.
        if ((i3 & 16) != 0) {
            z = false;
        }
        if ((i3 & 32) != 0) {
            i = 1;
        }
        if ((i3 & 64) != 0) {
            f2 = 1.0f;
        }
        applyTextStyle(textView, str, str2, f, num, z, i, f2);
    }

    public static final void applyTextStyle(TextView textView, String str, String str2, Float f, Integer num, boolean z, int i, float f2) {
        if (PatchProxy.proxy(new Object[]{textView, str, str2, f, num, new Byte(z ? (byte) 1 : (byte) 0), new Integer(i), new Float(f2)}, null, changeQuickRedirect, true, 29990, new Class[]{TextView.class, String.class, String.class, Float.class, Integer.class, Boolean.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(textView, "<this>");
        // A null or empty color string leaves the current text color untouched.
        if (str2 != null ? str2.length() > 0 : false) {
            textView.setTextColor(parseColorSafe(str2));
        }
        // A null size falls back to 14 in setTextSize's default unit, sp.
        textView.setTextSize(f != null ? f.floatValue() : 14.0f);
        // Null or empty text likewise keeps whatever text the view already shows.
        if (str != null ? str.length() > 0 : false) {
            textView.setText(str);
        }
        // Only an explicit 1 turns bold on; null or any other value clears it, so a reused view
        // does not keep an earlier bold state.
        if (num == null || num.intValue() != 1) {
            ViewUtils.clearBoldText(textView);
        } else {
            ViewUtils.setBoldText(textView);
        }
        // Logged under the tag xktestad, so it is visible only in debug builds.
        logError("WIDGET_MARQUEE textStr: " + str + ", isSingle: " + z + " maxLine " + i + "  lineHeight " + f2, "xktestad");
        // Padding, line spacing and font padding are reset before the line settings, so the extra
        // spacing added below is measured from zero.
        textView.setPadding(0, 0, 0, 0);
        textView.setLineSpacing(0.0f, 1.0f);
        textView.setIncludeFontPadding(false);
        // Both branches ellipsize at the end; single-line mode caps the view at one line and
        // ignores i.
        if (z) {
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(1);
        } else {
            textView.setSingleLine(false);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(i);
        }
        // A multiplier above 1 becomes extra spacing in pixels, (f2 - 1) × text size; for example,
        // f2 = 1.5 at a 40 px text size adds 20 px. At or below 1 the zero spacing set above
        // stays.
        if (f2 > 1.0f) {
            textView.setLineSpacing((float) ((((double) f2) - 1.0d) * ((double) textView.getTextSize())), 1.0f);
        }
    }

    public static void setGradientBackground$default(View view, String str, Float f, int i, Object obj) {
        if (PatchProxy.proxy(new Object[]{view, str, f, new Integer(i), obj}, null, changeQuickRedirect, true, 29993, new Class[]{View.class, String.class, Float.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only bit 2 is checked; it sets the corner radius to 0, and str is passed through as
        // given.
        if ((i & 2) != 0) {
            f = Float.valueOf(0.0f);
        }
        setGradientBackground(view, str, f);
    }

    // A comma-separated color string yields a left-to-right gradient, a single color a solid fill.
    public static final void setGradientBackground(View view, String str, Float f) {
        if (PatchProxy.proxy(new Object[]{view, str, f}, null, changeQuickRedirect, true, 29992, new Class[]{View.class, String.class, Float.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(view, "<this>");
        // A null or empty color string leaves the background unchanged.
        if (str == null || ((CharSequence) str).length() == 0) {
            return;
        }
        // Any failure is caught into a Result that is discarded, and setBackground only runs at
        // the end, so a bad color string leaves the old background in place.
        try {
            Result.Companion companion = Result.Companion;
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Shape 0 is GradientDrawable.RECTANGLE; the orientation matters only when several
            // colors are set.
            gradientDrawable.setShape(0);
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            if (StringsKt.contains(str, ",", false)) {
                // Each comma-separated part is trimmed and parsed, so "#FF0000, #0000FF" gives a
                // red-to-blue gradient; any malformed part throws and abandons the whole call.
                Iterable parts = StringsKt.split(str, new String[]{","}, false, 0);
                // The list is presized to the number of parts, or to 10 when that count is
                // unknown.
                Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
                Iterator it = parts.iterator();
                while (it.hasNext()) {
                    arrayList.add(Integer.valueOf(Color.parseColor(StringsKt.trim((CharSequence) it.next()).toString())));
                }
                gradientDrawable.setColors(CollectionsKt.toIntArray((Collection) arrayList));
            } else {
                // A single color is parsed by parseColorSafe instead of directly.
                gradientDrawable.setColor(parseColorSafe(str));
            }
            // A null radius becomes 0 before numberToPx converts it.
            gradientDrawable.setCornerRadius(ViewUtils.numberToPx(f != null ? (Number) f : Integer.valueOf(0)));
            view.setBackground(gradientDrawable);
            Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            Result.constructor_impl(ResultKt.createFailure(th));
        }
    }

    public static final void setGradientBackgroundCorners(View view, String str, Float f, Float f2, Float f3, Float f4) {
        if (PatchProxy.proxy(new Object[]{view, str, f, f2, f3, f4}, null, changeQuickRedirect, true, 29994, new Class[]{View.class, String.class, Float.class, Float.class, Float.class, Float.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(view, "<this>");
        if (str == null || ((CharSequence) str).length() == 0) {
            return;
        }
        try {
            Result.Companion companion = Result.Companion;
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(0);
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            if (StringsKt.contains(str, ",", false)) {
                Iterable parts = StringsKt.split(str, new String[]{","}, false, 0);
                Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
                Iterator it = parts.iterator();
                while (it.hasNext()) {
                    arrayList.add(Integer.valueOf(Color.parseColor(StringsKt.trim((CharSequence) it.next()).toString())));
                }
                gradientDrawable.setColors(CollectionsKt.toIntArray((Collection) arrayList));
            } else {
                // Unlike setGradientBackground, a single color is parsed directly, so a bad value
                // throws into the catch and the background is left as it was.
                gradientDrawable.setColor(Color.parseColor(str));
            }
            // setCornerRadii takes x/y pairs clockwise from the top-left, so f, f2, f3 and f4 set
            // the top-left, top-right, bottom-right and bottom-left radii, each used for both
            // axes; a null corner becomes 0.
            gradientDrawable.setCornerRadii(new float[]{ViewUtils.numberToPx(Float.valueOf(f != null ? f.floatValue() : 0.0f)), ViewUtils.numberToPx(Float.valueOf(f != null ? f.floatValue() : 0.0f)), ViewUtils.numberToPx(Float.valueOf(f2 != null ? f2.floatValue() : 0.0f)), ViewUtils.numberToPx(Float.valueOf(f2 != null ? f2.floatValue() : 0.0f)), ViewUtils.numberToPx(Float.valueOf(f3 != null ? f3.floatValue() : 0.0f)), ViewUtils.numberToPx(Float.valueOf(f3 != null ? f3.floatValue() : 0.0f)), ViewUtils.numberToPx(Float.valueOf(f4 != null ? f4.floatValue() : 0.0f)), ViewUtils.numberToPx(Float.valueOf(f4 != null ? f4.floatValue() : 0.0f))});
            view.setBackground(gradientDrawable);
            Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            Result.constructor_impl(ResultKt.createFailure(th));
        }
    }

    public static int toPixels$default(Float f, float f2, int i, Object obj) {
        PatchProxyResult patchProxyResultProxy = PatchProxy.proxy(new Object[]{f, new Float(f2), new Integer(i), obj}, null, changeQuickRedirect, true, 29996, new Class[]{Float.class, Float.TYPE, Integer.TYPE, Object.class}, Integer.TYPE);
        if (patchProxyResultProxy.isSupported) {
            return ((Integer) patchProxyResultProxy.result).intValue();
        }
        // Only bit 1 is checked; it zeroes f2, the fallback used when f is null.
        if ((i & 1) != 0) {
            f2 = 0.0f;
        }
        return toPixels(f, f2);
    }

    /** The form callers use with the base left out (mask bit 2). */
    public static int toPixels(Float f, float f2, int i, Object obj) {
        return toPixels$default(f, f2, i, obj);
    }

    public static final int toPixels(Float f, float f2) {
        PatchProxyResult patchProxyResultProxy = PatchProxy.proxy(new Object[]{f, new Float(f2)}, null, changeQuickRedirect, true, 29995, new Class[]{Float.class, Float.TYPE}, Integer.TYPE);
        // A null f uses f2 instead, so toPixels(null, 4f) converts 4; the chosen value is boxed
        // and converted by numberToPx.
        return patchProxyResultProxy.isSupported ? ((Integer) patchProxyResultProxy.result).intValue() : ViewUtils.numberToPx(Float.valueOf(f != null ? f.floatValue() : f2));
    }

    // Substitutes placeholders with the current widget texts; returns the input unchanged on failure.
    public static final String replaceTokens(String str) {
        PatchProxyResult patchProxyResultProxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 29997, new Class[]{String.class}, String.class);
        if (patchProxyResultProxy.isSupported) {
            return (String) patchProxyResultProxy.result;
        }
        String string = str;
        // A null input throws here, outside the try, so the return-input-on-failure path does not
        // cover it.
        Intrinsics.checkNotNullParameter(str, "<this>");
        try {
            Result.Companion companion = Result.Companion;
            // The map is rebuilt on every call from WidgetTextState's four current texts, so
            // replacements reflect the latest state.
            Map mapMapOf = MapsKt.mapOf(TuplesKt.to("", WidgetTextState.INSTANCE.getTextOne()), TuplesKt.to("", WidgetTextState.INSTANCE.getTextTwo()), TuplesKt.to("", WidgetTextState.INSTANCE.getTextThree()), TuplesKt.to("", WidgetTextState.INSTANCE.getTextFour()));
            // There are two if/else-if chains: at most one of the first pair of replacements runs,
            // then at most one of the second pair runs on the already replaced string.
            if (StringsKt.contains(str, "", false)) {
                String str2 = (String) mapMapOf.get("");
                // A null lookup result removes the token instead of inserting the text "null".
                string = StringsKt.replace(str, "", str2 != null ? str2 : "", false);
            } else if (StringsKt.contains(str, "", false)) {
                String str3 = (String) mapMapOf.get("");
                string = StringsKt.replace(str, "", str3 != null ? str3 : "", false);
            }
            if (StringsKt.contains(string, "", false)) {
                String str4 = (String) mapMapOf.get("");
                // The second pair ignores case (last argument true), while the first pair matches
                // case exactly.
                string = StringsKt.replace(string, "", str4 != null ? str4 : "", true);
            } else if (StringsKt.contains(string, "", false)) {
                String str5 = (String) mapMapOf.get("");
                string = StringsKt.replace(string, "", str5 != null ? str5 : "", true);
            }
            return string;
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            Result.constructor_impl(ResultKt.createFailure(th));
            return str;
        }
    }
}
