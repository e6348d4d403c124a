/*
 * Decodes packed widget JSON and sets each widget view's size and position inside its parent from
 * a WItem's dimensions. decodeJson removes optional URL encoding, Base64-decodes the result, then
 * gunzips it to UTF-8 text; it reports failures to HomeStatistics and returns an empty string
 * instead of throwing. applyLayout builds RelativeLayout or LinearLayout params from the item,
 * then sets margins, with non-zero caller values overriding the item's offsets. The static mask
 * form fills in omitted arguments before calling it. Each method first offers its call to
 * PatchProxy and returns the patched result when isSupported is true.
 */
package com.dradenor.imp.home.factory;

import O00000Oo.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.home.statistics.HomeStatistics;
import com.dradenor.imp.models.WItem;
import com.dradenor.imp.util2.TextStyleUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.util.zip.GZIPInputStream;

public final class WidgetLayoutDecoder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final WidgetLayoutDecoder INSTANCE = new WidgetLayoutDecoder();

    private WidgetLayoutDecoder() {
    }

    // The input is Base64 of gzip-compressed JSON, optionally URL-encoded; returns "" on any failure.
    public final String decodeJson(String str) {
        String str2 = "";
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 30381, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        Object outcome;
        try {
            Result.Companion companion = Result.Companion;
            CharSequence charSequence = str;
            // A null or empty input is reported with type originJson and returns early, so the
            // decodeJson failure report further down is skipped.
            if (!(charSequence == null || charSequence.length() == 0)) {
                // URL decoding runs only when the text contains '%', for example turning "%3D"
                // into "=" and "%2B" into "+". Base64 flag 0 is Android's DEFAULT mode.
                byte[] decode = Base64.decode(StringsKt.contains(charSequence, "%", false) ? URLDecoder.decode(str, "utf-8") : str, 0);
                Intrinsics.checkNotNullExpressionValue(decode, "base64Content");
                String gunzip = gunzip(decode);
                // str2 is assigned only after gunzip returns, so any throw leaves it empty.
                str2 = gunzip;
                // The decoded JSON is logged through logError on every successful decode, not only
                // on errors.
                TextStyleUtils.logError("widgetJson:" + gunzip, null, 2, null);
                outcome = Result.constructor_impl(Unit.INSTANCE);
            } else {
                HomeStatistics.report("ION_001", "type", "originJson", "impErrorInfo", "origin json is null");
                return "";
            }
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            outcome = Result.constructor_impl(ResultKt.createFailure(th));
        }
        Object obj = outcome;
        Throwable error = Result.exceptionOrNull_impl(obj);
        // The failure report includes the exception text and the original input string.
        if (error != null) {
            HomeStatistics.report("ION_001", "type", "decodeJson", "impErrorInfo", "ex: " + error + ", origin is " + str);
        }
        // The result is empty on failure; otherwise it is the text produced by gunzip.
        return Result.isFailure_impl(obj) ? "" : str2;
    }

    /**
     * Inflates the whole gzip stream and reads it as one UTF-8 string through an 8192-character
     * buffer. A GZIPInputStream constructor failure on a bad header throws before the try, so
     * closing is handled only once reading has started.
     */
    private final String gunzip(byte[] bArr) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr}, this, changeQuickRedirect, false, 30382, new Class[]{byte[].class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        Reader reader = new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(bArr)), Charsets.UTF_8);
        BufferedReader bufferedReader = new BufferedReader(reader, 8192);
        String text;
        try {
            text = TextStreamsKt.readText(bufferedReader);
        } catch (Throwable th) {
            try {
                // The read failure is rethrown, and the finally block closes the reader first.
                throw th;
            } finally {
                // Closes the reader, attaching any close failure to the pending one.
                CloseableKt.closeFinally(bufferedReader, th);
            }
        }
        // On success the reader is closed with no pending exception, and then the text is
        // returned.
        CloseableKt.closeFinally(bufferedReader, null);
        return text;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public static void applyLayout(WidgetLayoutDecoder widgetLayoutDecoder, View view, int id, int width, int height, WItem wItem, int marginLeft, int marginTop, int marginRight, int marginBottom, boolean hideFinalWidth, float weight, boolean fixedHeight, boolean fixedWidth, int mask, Object obj) {
        if (PatchProxy.proxy(new Object[]{widgetLayoutDecoder, view, new Integer(id), new Integer(width), new Integer(height), wItem, new Integer(marginLeft), new Integer(marginTop), new Integer(marginRight), new Integer(marginBottom), new Byte(hideFinalWidth ? (byte) 1 : (byte) 0), new Float(weight), new Byte(fixedHeight ? (byte) 1 : (byte) 0), new Byte(fixedWidth ? (byte) 1 : (byte) 0), new Integer(mask), obj}, null, changeQuickRedirect, true, 30384, new Class[]{WidgetLayoutDecoder.class, View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, WItem.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Float.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Mask defaults: bit 4 sets width to -1 (MATCH_PARENT), bit 8 sets height to -2
        // (WRAP_CONTENT), bits 32 to 256 zero the left, top, right and bottom margins, 512 clears
        // hideFinalWidth, 1024 zeroes weight, 2048 clears fixedHeight and 4096 clears fixedWidth.
        // For example, mask 12 with width 50 and height 30 passes -1 and -2. View, id and item
        // always pass through, and obj is ignored.
        widgetLayoutDecoder.applyLayout(view, id, (mask & 4) != 0 ? -1 : width, (mask & 8) != 0 ? -2 : height, wItem, (mask & 32) != 0 ? 0 : marginLeft, (mask & 64) != 0 ? 0 : marginTop, (mask & 128) != 0 ? 0 : marginRight, (mask & 256) != 0 ? 0 : marginBottom, (mask & 512) != 0 ? false : hideFinalWidth, (mask & 1024) != 0 ? 0.0f : weight, (mask & 2048) != 0 ? false : fixedHeight, (mask & 4096) != 0 ? false : fixedWidth);
    }

    // id 1: the parent is a RelativeLayout, id 2: the parent is a LinearLayout.
    /**
     * The form the widget factory calls with arguments left out (bits of mask): each left-out
     * argument takes its default value as set by the mask rules above.
     */
    public static void applyLayout$default(WidgetLayoutDecoder decoder, View targetView, int id, int width, int height, WItem item, int marginLeft, int marginTop, int marginRight, int marginBottom, boolean hideFinalWidth, float weight, boolean fixedHeight, boolean fixedWidth, int mask, Object marker) {
        // Forwards every argument unchanged, so all mask handling lives in the static applyLayout.
        applyLayout(decoder, targetView, id, width, height, item, marginLeft, marginTop, marginRight, marginBottom, hideFinalWidth, weight, fixedHeight, fixedWidth, mask, marker);
    }

    /**
     * Turns the item's width, height, position and offsets into pixel layout params for the parent
     * type chosen by id, then applies margins. Width and height arguments take effect only under
     * fixedWidth and fixedHeight.
     */
    public final void applyLayout(View targetView, int id, int width, int height, WItem item, int marginLeft, int marginTop, int marginRight, int marginBottom, boolean hideFinalWidth, float weight, boolean fixedHeight, boolean fixedWidth) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{targetView, new Integer(id), new Integer(width), new Integer(height), item, new Integer(marginLeft), new Integer(marginTop), new Integer(marginRight), new Integer(marginBottom), new Byte(hideFinalWidth ? (byte) 1 : (byte) 0), new Float(weight), new Byte(fixedHeight ? (byte) 1 : (byte) 0), new Byte(fixedWidth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 30383, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, WItem.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Float.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(targetView, "targetView");
        Intrinsics.checkNotNullParameter(item, "item");
        // The item's edge offsets converted to pixels become the default margins, and non-zero
        // margin arguments replace them later.
        int left = TextStyleUtils.toPixels(item.getLeft(), 0.0f, 1, null);
        int top = TextStyleUtils.toPixels(item.getTop(), 0.0f, 1, null);
        int right = TextStyleUtils.toPixels(item.getRight(), 0.0f, 1, null);
        int bottom = TextStyleUtils.toPixels(item.getBottom(), 0.0f, 1, null);
        // Unless fixedHeight is set, the height argument is discarded and the item's height in
        // pixels is used instead.
        if (!fixedHeight) {
            height = TextStyleUtils.toPixels(item.getHeight(), 0.0f, 1, null);
        }
        int finalWidth;
        // Width order: fixedWidth keeps the argument, position 2 gives -1 (MATCH_PARENT), and a
        // null or zero item width gives -2 (WRAP_CONTENT). Otherwise the item width is converted
        // to pixels; an item width of 0 with position 1, for example, yields -2.
        if (fixedWidth) {
            finalWidth = width;
        } else if (item.getPosition() == null || item.getPosition().intValue() != 2) {
            if (Intrinsics.areEqual((Object) item.getWidth(), 0.0f) || item.getWidth() == null) {
                finalWidth = -2;
            } else {
                finalWidth = TextStyleUtils.toPixels(item.getWidth(), 0.0f, 1, null);
            }
        } else {
            finalWidth = -1;
        }
        // An id other than 1 or 2 creates no new params, so the margin step below works on
        // whatever params the view already has.
        if (id != 2) {
            if (id == 1) {
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(finalWidth, height);
                // Position 1 anchors the view to the parent's end edge; a null or any other
                // position anchors it to the start edge.
                if (item.getPosition() == null || item.getPosition().intValue() != 1) {
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                } else {
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                }
                Float itemBottom = item.getBottom();
                // A bottom offset above zero anchors the view to the parent's bottom; a null or
                // non-positive bottom anchors it to the top.
                if ((itemBottom != null ? itemBottom.floatValue() : 0.0f) > 0.0f) {
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                } else {
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                targetView.setLayoutParams(relativeLayoutParams);
            }
        } else if (((double) weight) > 0.0d) {
            targetView.setLayoutParams(new LinearLayout.LayoutParams(0, height, weight));
        } else {
            targetView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        }
        // hideFinalWidth only turns on these diagnostic logs and does not change the layout.
        if (hideFinalWidth) {
            TextStyleUtils.logError("text " + item.getText() + " finalHeight:" + height + "，finalWidth:" + finalWidth + " position " + item.getPosition() + " " + fixedWidth + " " + width, null, 2, null);
            TextStyleUtils.logError("margin: " + left + ", " + top + ", " + marginRight + ", " + marginBottom + ", " + finalWidth + ", " + height, null, 2, null);
        }
        // A zero argument means "use the item's offset". For example, marginLeft 0 keeps left from
        // item.getLeft(), while marginLeft 12 sets left to 12.
        if (marginTop != 0) {
            top = marginTop;
        }
        if (marginLeft != 0) {
            left = marginLeft;
        }
        if (marginRight == 0) {
            marginRight = right;
        }
        if (marginBottom == 0) {
            marginBottom = bottom;
        }
        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        // RelativeLayout and LinearLayout params both extend MarginLayoutParams, so margins always
        // apply for ids 1 and 2. For other ids they apply only if the view's existing params
        // support margins.
        ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
        if (marginLayoutParams != null) {
            marginLayoutParams.setMargins(left, top, marginRight, marginBottom);
        }
    }

    /**
     * Replaces the view's params with FrameLayout MATCH_PARENT in both directions, dropping any
     * margins, rules or weight that applyLayout set.
     */
    public final void resetLayoutParams(View targetView) {
        if (PatchProxy.proxy(new Object[]{targetView}, this, changeQuickRedirect, false, 30385, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(targetView, "targetView");
        targetView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
