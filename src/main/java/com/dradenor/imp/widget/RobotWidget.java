/*
 * A ConstraintLayout that inflates a robot layout, shows a list of strings in a flipping
 * XMarqueeView, and positions itself inside a RelativeLayout parent from style-derived offsets.
 * Callers use updateMargin to store left and top offsets from a ComponentItem's style, then
 * updateRobotPos, which snapshots those offsets and the screen size and posts applyRobotPos to run
 * later. applyRobotPos chooses one of four placements depending on whether the widget would reach
 * the bottom edge, the right edge, both or neither. Each non-constructor method first asks
 * PatchProxy whether a redirect handles the call and, if so, returns that result instead of
 * running its own body.
 */
package com.dradenor.imp.widget;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.homework.common.utils.ScreenOrientationUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.R;
import com.dradenor.imp.util2.ViewUtils;
import com.dradenor.imp.models.ComponentItem;
import com.dradenor.imp.models.PropsData;
import com.dradenor.imp.util.ViewLayoutHelper;
import com.dradenor.imp.widget.view.BaseMarqueeAdapter;
import com.dradenor.imp.widget.view.XMarqueeView;

import java.util.ArrayList;
import java.util.List;

public final class RobotWidget extends ConstraintLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Left offset from updateMargin; it stays 0 until updateMargin runs, and updateRobotPos copies
     * it at call time, so later changes do not affect an already posted placement.
     */
    private int mRobotMarginLeft;
    private int mRobotMarginTop;
    /**
     * Holds the marquee lookup; findViewById runs only on the first getValue, after the
     * constructor has inflated the layout.
     */
    private final Lazy xMarqueeViewLazy;

    /**
     * Kotlin default-argument constructor: bit 2 of the mask replaces attributeSet with null and
     * bit 4 replaces the style attribute with 0, so a mask of 6 applies both defaults.
     */
    public RobotWidget(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    /**
     * Feeds a list of strings to the marquee, one inflated row per item, with each row's text view
     * set to the string at the row's position.
     */
    public final class StringMarqueeAdapter extends BaseMarqueeAdapter<String> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Context context;
        private List<String> items;

        @Override
        public View createItemView(XMarqueeView xMarqueeView) {
            Context context;
            Object[] objArr = {xMarqueeView};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            Class[] clsArr = {XMarqueeView.class};
            // When the redirect reports isSupported, its result becomes the item view and nothing
            // is inflated here.
            PatchProxyResult patchRedirect = PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 31223, clsArr, View.class);
            if (patchRedirect.isSupported) {
                return (View) patchRedirect.result;
            }
            if (xMarqueeView != null) {
                context = xMarqueeView.getContext();
            } else {
                context = null;
            }
            // attachToRoot is false, so the row is built with the parent's layout params but left
            // for the marquee to add.
            View inflate = LayoutInflater.from(context).inflate(R.layout.imp_layout_native_robot_view2, xMarqueeView, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "from(parent?.context)\n  \u2026bot_view2, parent, false)");
            return inflate;
        }

        @Override
        public void bindItemView(View view, View view2, int i) {
            if (PatchProxy.proxy(new Object[]{view, view2, new Integer(i)}, this, changeQuickRedirect, false, 31224, new Class[]{View.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            TextView textView = null;
            if (view2 != null) {
                textView = (TextView) view2.findViewById(R.id.tv_robot_text);
            }
            List<String> list = this.items;
            // A row is left untouched when the list is null or empty or the row has no
            // tv_robot_text view; otherwise position i indexes the list directly.
            if (list == null || list.isEmpty() || textView == null) {
                return;
            }
            textView.setText(list.get(i));
        }

        public StringMarqueeAdapter(Context context, List<String> items) {
            super(items);
            Intrinsics.checkNotNullParameter(context, "context");
            this.context = context;
            this.items = items;
        }
    }

    public RobotWidget(Context context) {
        // The mask 6 makes the chain end in the three-argument constructor with a null
        // attributeSet and style 0.
        this(context, null, 0, 6, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public RobotWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public RobotWidget(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        // NONE mode does no locking; the lookup result is cached after the first access from
        // getXMarqueeView.
        this.xMarqueeViewLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0) new Function0<XMarqueeView>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public XMarqueeView invoke() {
                PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31226, new Class[0], Object.class);
                return patchRedirect.isSupported ? (XMarqueeView) patchRedirect.result : invoke2();
            }

            public final XMarqueeView invoke2() {
                PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31225, new Class[0], XMarqueeView.class);
                if (redirect.isSupported) {
                    return (XMarqueeView) redirect.result;
                }
                // The cast is unchecked for null, so a layout without marquee_view makes the
                // getter return null, which showRobotList tolerates.
                View findViewById = RobotWidget.this.findViewById(R.id.marquee_view);
                return (XMarqueeView) findViewById;
            }
        });
        // Inflation attaches the robot layout to this widget, which is where the lazy lookup later
        // finds marquee_view.
        inflate(context, R.layout.imp_layout_native_robot_view, this);
    }

    private final XMarqueeView getXMarqueeView() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31218, new Class[0], XMarqueeView.class);
        if (redirect.isSupported) {
            return (XMarqueeView) redirect.result;
        }
        return (XMarqueeView) this.xMarqueeViewLazy.getValue();
    }

    public final void showRobotList(List<String> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 31219, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(list, "list");
        // The strings are copied into a new ArrayList, so the adapter holds its own list rather
        // than the caller's.
        ArrayList arrayList = new ArrayList();
        for (String str : list) {
            arrayList.add(str);
        }
        XMarqueeView xMarqueeView = getXMarqueeView();
        // Without a marquee view the call does nothing; with one, an empty list still installs an
        // adapter and starts flipping.
        if (xMarqueeView != null) {
            xMarqueeView.setVisibility(View.VISIBLE);
            Context context = xMarqueeView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            // A fresh adapter replaces any earlier one on every call.
            xMarqueeView.setAdapter((BaseMarqueeAdapter) new StringMarqueeAdapter(context, arrayList));
            xMarqueeView.startFlipping();
        }
    }

    public final void updateMargin(final ComponentItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 31220, new Class[]{ComponentItem.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(item, "item");
        ViewLayoutHelper viewLayoutHelper = ViewLayoutHelper.INSTANCE;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        PropsData propsData = item.getPropsData();
        // Selector 1 is stored as the left offset and selector 2 below as the top offset; a
        // missing PropsData passes a null style to the helper.
        this.mRobotMarginLeft = viewLayoutHelper.getMarginOffset(context, propsData != null ? propsData.getStyle() : null, 1);
        ViewLayoutHelper viewLayoutHelper2 = ViewLayoutHelper.INSTANCE;
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        PropsData propsData2 = item.getPropsData();
        this.mRobotMarginTop = viewLayoutHelper2.getMarginOffset(context2, propsData2 != null ? propsData2.getStyle() : null, 2);
    }

    public final void updateRobotPos(boolean z, View view) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), view}, this, changeQuickRedirect, false, 31221, new Class[]{Boolean.TYPE, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(view, "impTitleBar");
        // The offsets and the screen width and height are read now, while the widget's measured
        // size and the title bar height are read only when the posted task runs.
        final int i = this.mRobotMarginTop;
        final int i2 = this.mRobotMarginLeft;
        final RobotWidget robotWidget = this;
        final int i3 = ScreenOrientationUtils.getDisplayMetrics(robotWidget.getContext()).widthPixels;
        final int i4 = ScreenOrientationUtils.getDisplayMetrics(robotWidget.getContext()).heightPixels;
        // post queues the placement on the view's message queue, so it runs on the UI thread after
        // this method has returned.
        robotWidget.post(new Runnable() {
            @Override
            public final void run() {
                RobotWidget.applyRobotPos(RobotWidget.this, i, i4, i2, i3, z, view);
            }
        });
    }

    private static final void applyRobotPos(RobotWidget this_run, int i, int i2, int i3, int i4, boolean z, View impTitleBar) {
        if (PatchProxy.proxy(new Object[]{this_run, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4), new Byte(z ? (byte) 1 : (byte) 0), impTitleBar}, null, changeQuickRedirect, true, 31222, new Class[]{RobotWidget.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(this_run, "$this_run");
        Intrinsics.checkNotNullParameter(impTitleBar, "$impTitleBar");
        // Whether the widget would reach past the bottom / right edge of the screen
        boolean z2 = false;
        // Parameters are i as top offset, i2 as screen height, i3 as left offset and i4 as screen
        // width; for example a measured height 200 with top 1900 on a 2000 screen gives 2100 >=
        // 2000, so z3 marks a bottom overflow.
        boolean z3 = this_run.getMeasuredHeight() + i >= i2;
        if (this_run.getMeasuredWidth() + i3 >= i4) {
            z2 = true;
        }
        // The bottom margin used by the bottom-anchored branches is 60dp when z is true and 110dp
        // otherwise.
        int dpToPx = ViewUtils.dpToPx(this_run, z ? 60.0f : 110.0f);
        // The widget fits: the rule removals undo anchoring from an earlier call and the offsets
        // apply directly, with the title bar height added to the top margin.
        if (!z3 && !z2) {
            ViewGroup.LayoutParams layoutParams = this_run.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams2 = layoutParams instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) layoutParams : null;
            if (layoutParams2 != null) {
                layoutParams2.removeRule(21);
                layoutParams2.removeRule(12);
                layoutParams2.setMargins(i3, i + impTitleBar.getHeight(), 0, 0);
            }
        } else if (z3 && z2) {
            ViewGroup.LayoutParams layoutParams3 = this_run.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams4 = layoutParams3 instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) layoutParams3 : null;
            if (layoutParams4 != null) {
                // The branch where the widget fits removes both rules again.
                layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams4.setMargins(0, 0, ViewUtils.dpToPx(layoutParams4, 10.0f), dpToPx);
            }
        } else if (z2) {
            ViewGroup.LayoutParams layoutParams5 = this_run.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams6 = layoutParams5 instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) layoutParams5 : null;
            if (layoutParams6 != null) {
                layoutParams6.removeRule(12);
                layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams6.setMargins(0, i + impTitleBar.getHeight(), ViewUtils.dpToPx(layoutParams6, 10.0f), 0);
            }
        } else {
            ViewGroup.LayoutParams layoutParams7 = this_run.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams8 = layoutParams7 instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) layoutParams7 : null;
            if (layoutParams8 != null) {
                layoutParams8.removeRule(21);
                layoutParams8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams8.setMargins(i3, 0, 0, dpToPx);
            }
        }
    }
}
