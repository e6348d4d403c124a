/*
 * Shows one summary figure: a value with its unit and an info line. The value is drawn either in
 * the numeric-font view or, for style 1, in a plain label. The constructor inflates the layout
 * into this view and binds the four child views once, so setData only swaps text and visibility. A
 * map-backed cache lets callers fetch child views by id without repeating findViewById.
 */
package com.dradenor.yike.mvp.plugin.aibanxue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AiBxSummaryItemView extends ConstraintLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds only views that _$_findCachedViewById found. Ids that resolve to null are not stored,
     * so a later lookup for them tries findViewById again.
     */
    public Map<Integer, View> _$_findViewCache;
    private final AiBxNumberFontTextView number;
    private final TextView unit;
    private final TextView info;
    private final TextView label;

    public AiBxSummaryItemView(Context context) {
        this(context, null, 0, 6, null);
    }

    public AiBxSummaryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this._$_findViewCache = new LinkedHashMap();
        // Inflating with this view as the root attaches the layout's children to this view. The
        // four lookups below search that root.
        View inflate = ConstraintLayout.inflate(context, 2131558531, (ViewGroup) this);
        View findViewById = inflate.findViewById(R.id.tv_smy_number);
        this.number = (AiBxNumberFontTextView) findViewById;
        View findViewById2 = inflate.findViewById(R.id.tv_smy_unit);
        this.unit = (TextView) findViewById2;
        View findViewById3 = inflate.findViewById(R.id.tv_smy_info);
        this.info = (TextView) findViewById3;
        View findViewById4 = inflate.findViewById(R.id.tv_smy_label);
        this.label = (TextView) findViewById4;
    }

    /**
     * Bit 2 of the mask replaces attrs with null, and bit 4 replaces defStyleAttr with 0. The
     * one-argument constructor passes 6, so both are defaulted. The two-argument constructor
     * passes 4, so it keeps its attrs.
     */
    public AiBxSummaryItemView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public AiBxSummaryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public final void setData(String number, String unit, String info, int showStyle) {
        // If Robust's PatchProxy reports the call as supported, the method skips its body.
        if (PatchProxy.proxy(new Object[]{number, unit, info, new Integer(showStyle)}, this, changeQuickRedirect, false, 43617, new Class[]{String.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.unit.setText(unit);
        this.info.setText(info);
        // Style 1 puts the value text in the plain label and hides the numeric-font view, and any
        // other style does the reverse. After each call exactly one of the two is visible, while
        // unit and info are set in both cases.
        if (showStyle == 1) {
            this.label.setText(number);
            this.label.setVisibility(View.VISIBLE);
            this.number.setVisibility(View.GONE);
            return;
        }
        this.number.setText(number);
        this.number.setVisibility(View.VISIBLE);
        this.label.setVisibility(View.GONE);
    }

    public void _$_clearFindViewByIdCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43618, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this._$_findViewCache.clear();
    }

    public View _$_findCachedViewById(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 43619, new Class[]{Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            if (findViewById != null) {
                map.put(Integer.valueOf(id), findViewById);
                view = findViewById;
            } else {
                view = null;
            }
        }
        return view;
    }
}
