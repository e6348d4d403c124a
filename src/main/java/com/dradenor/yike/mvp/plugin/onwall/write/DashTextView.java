/*
 * Draws a dashed underline under every laid-out line of a text view and indents the first line
 * with two invisible characters. initView takes the dash colour, thickness, dash length and gap
 * from XML attributes or from fixed defaults, then initPaint builds one anti-aliased stroke paint
 * with a dash effect and sets bottom padding so the last underline has room. onDraw lets the base
 * class draw the text first and then strokes a full-width dashed line for each line of the layout,
 * spacing the lines from the extra line spacing.
 */
package com.dradenor.yike.mvp.plugin.onwall.write;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description 虚线
 */

public final class DashTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Without attrs these take the attribute defaults: the current text colour, 2 px
     * thickness and 10 px dash and gap lengths.
     */
    private int dashColor;
    private float dashLineThickness;
    private float dashLineWidth;
    private float dashInterval;
    private Path mPath;
    private Paint mPaint;
    public Map<Integer, View> _$_findViewCache;

    public DashTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // Cache for _$_findCachedViewById, keyed by view id.
        this._$_findViewCache = (Map) (new LinkedHashMap());
        // Created once and reused by every onDraw, which resets it before adding segments.
        this.mPath = new Path();
        this.initView(context, attrs);
    }

    public DashTextView(Context context) {
        // A null AttributeSet sends initView down its hard-coded default branch.
        this(context, (AttributeSet) null);
    }

    public DashTextView(Context context, AttributeSet attrs) {
        // Uses the platform text view style as the default, so the view starts out styled like a
        // plain TextView.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    private final void initView(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 45316, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        if (attrs != null) {
            // The getters below use positions in this array, not attribute ids: 0 is the colour, 1
            // the gap, 2 the thickness and 3 the dash length.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{2130968927, 2130968929, 2130968930, 2130968931});
            this.dashColor = typedArray.getColor(0, this.getCurrentTextColor());
            this.dashLineThickness = (float) typedArray.getDimensionPixelSize(2, 2);
            this.dashLineWidth = (float) typedArray.getDimensionPixelSize(3, 10);
            this.dashInterval = (float) typedArray.getDimensionPixelSize(1, 10);
            Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttr…).toFloat()\n            }");
            // The TypedArray is recycled only after every value has been copied into fields, since
            // it must not be read after recycle.
            typedArray.recycle();
        } else {
            // The colour is copied once here, so a later text colour change does not recolour the
            // dashes.
            this.dashColor = this.getCurrentTextColor();
            this.dashLineThickness = 2f;
            this.dashLineWidth = 10f;
            this.dashInterval = 10f;
        }

        this.initPaint();
    }

    private final void initPaint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45317, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        paint.setColor(this.dashColor);
        paint.setStrokeWidth(this.dashLineThickness);
        paint.setStyle(Paint.Style.STROKE);
        // The interval array is on-length then off-length with phase 0, so with the defaults the
        // pattern is 10 px drawn and 10 px skipped, repeating every 20 px.
        paint.setPathEffect((PathEffect) (new DashPathEffect(new float[]{this.dashLineWidth, this.dashInterval}, 0.0F)));
        this.mPaint = paint;
        // Replaces any bottom padding with the extra line spacing, truncated, plus 2: an extra
        // spacing of 6.5 px gives 8 px. The last underline sits half the extra spacing below the
        // last line, and this padding keeps it inside the view.
        this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), (int) this.getLineSpacingExtra() + 2);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (PatchProxy.proxy(new Object[]{text, type}, this, changeQuickRedirect, false, 45318, new Class[]{CharSequence.class, TextView.BufferType.class}, Void.TYPE).isSupported) {
            return;
        }
        // Two filler characters are put in front and painted in colour 0, which is fully
        // transparent. This gives the first line an indent two characters wide, so the real text
        // starts at index 2. A null text is treated as empty.
        CharSequence str = TextUtils.concat("缩进", text == null ? "" : text);
        SpannableString spannableString = new SpannableString(str);
        // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. getText() afterwards includes the two
        // filler characters, so callers that need the real length must take it from the text they
        // passed in.
        spannableString.setSpan(new ForegroundColorSpan(0), 0, 2, 17);
        super.setText(spannableString, type);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 45319, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The text is drawn first so the dashes are painted over it.
        super.onDraw(canvas);
        this.mPath.reset();
        int lineCount = this.getLineCount();
        Rect bound = new Rect();
        float y;
        // With no layout yet, getLineCount() is 0 and neither branch draws anything.
        if (lineCount == 1) {
            this.getLineBounds(0, bound);
            y = bound.bottom + this.getLineSpacingExtra() / 2;
            this.mPath.moveTo(0, y);
            this.mPath.lineTo((float) this.getWidth(), y);
            canvas.drawPath(this.mPath, this.mPaint);
        } else if (lineCount > 1) {
            for (int i = 0; i < lineCount; i++) {
                this.getLineBounds(i, bound);
                // Inner lines subtract half the extra spacing and the last line adds it. With
                // extra spacing 8 and line bottoms 40 and 80, the two dashes fall at 36 and 84.
                y = ((float) bound.bottom) - this.getLineSpacingExtra() / (float) 2;
                if (i == lineCount - 1) {
                    y = bound.bottom + this.getLineSpacingExtra() / (float) 2;
                }

                this.mPath.moveTo(0, y);
                this.mPath.lineTo((float) this.getWidth(), y);
                canvas.drawPath(this.mPath, this.mPaint);
            }
        }

    }

    public void _$_clearFindViewByIdCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45320, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this._$_findViewCache.clear();
    }

    public View _$_findCachedViewById(int id) {
        // When a patch handles the call, its result is returned instead of the cache lookup.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 45321, new Class[]{Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        } else {
            Map<Integer, View> cache = this._$_findViewCache;
            View view = cache.get(id);
            // A miss falls back to findViewById; a null result is not cached, so that id is
            // searched again on the next call.
            if (view == null) {
                View found = this.findViewById(id);
                if (found == null) {
                    return null;
                }

                cache.put(id, found);
                view = found;
            }

            return view;
        }
    }

}
