/*
 * Tracks scroll gestures and child visibility inside a vertical scroll container and reports both
 * through a callback and statistics. setupScrollListener must be called first: it stores the
 * screen height, the per-child WidgetInfo list, the KeyInfo and the report callback, and installs
 * a scroll listener. dispatchTouchEvent opens a gesture on down. The scroll listener adds up
 * vertical deltas while that gesture is open, and on up or cancel the total is reported as a
 * fraction of the screen height. After setup and on every scroll, setWidgetVisibleState walks the
 * children of the first LinearLayout child and reports each newly visible one.
 */
package com.dradenor.imp.widget.view;

import O00000Oo.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.util2.TextStyleUtils;
import com.dradenor.imp.models.KeyInfo;
import com.dradenor.imp.models.WidgetInfo;
import com.dradenor.imp.util.FlowPondUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * ClassName : CustomNestedScrollView
 * Description : 滑动监听
 */
public final class CustomNestedScrollView extends NestedScrollView {
    /**
     * Every method first offers its arguments to PatchProxy; when the result is supported, the
     * patched result replaces the body and the method returns at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Divisor for the reported scroll fraction; it stays 1 until setupScrollListener supplies the
     * real height.
     */
    private float mScreenHeight;
    /**
     * True from a down until the matching up or cancel; the scroll listener only accumulates
     * distance while it is set.
     */
    private boolean isScrolling;
    /**
     * Signed sum of vertical scroll deltas in the current gesture, so scrolling down and then back
     * up partly cancels out.
     */
    private int totalScrollDistance;
    /**
     * One tenth of the screen height, set in setupScrollListener; it is 0 before that, so every
     * gesture passes the check and is divided by 1.
     */
    private float scrollThreshold;
    private KeyInfo mKeyInfo;
    private List<WidgetInfo> mWidgetInfo = new ArrayList();

    /**
     * Child indexes already reported; entries are only ever set, so a child is reported at most
     * once for the life of the view.
     */
    private final SparseBooleanArray mVisibleArray = new SparseBooleanArray();

    // 结构上报
    private Function1<? super WidgetInfo, Unit> mPointFuc;

    public CustomNestedScrollView(Context context) {
        this(context, null);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mScreenHeight = 1;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 31442, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Integer action = ev != null ? Integer.valueOf(ev.getAction()) : null;
        // Action 0 is ACTION_DOWN: a new gesture starts counting from zero.
        if (action != null && action.intValue() == 0) {
            this.isScrolling = true;
            this.totalScrollDistance = 0;
        } else if (action != null && (action.intValue() == 1 || action.intValue() == 3)) {
            this.isScrolling = false;
            float distance = Math.abs(this.totalScrollDistance);
            // report how far the gesture scrolled, relative to the screen height
            if (distance >= this.scrollThreshold) {
                // Example: a height of 2000 gives a threshold of 200, and a 500-pixel gesture is
                // sent as "0.25"; Locale.CHINA keeps a dot as the decimal separator.
                String positionPercent = String.format(Locale.CHINA, "%.2f", distance / this.mScreenHeight);
                FlowPondUtil.instance.sendStatistic("HTI_016", this.mKeyInfo, "position", positionPercent);
                TextStyleUtils.logError("ACTION_UP positionPercent:" + positionPercent, null, 2, null);
                this.totalScrollDistance = 0;
            }
        }
        // The event always reaches the parent, so scrolling itself is not changed by the tracking.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Null wInfo or pointBlock fails the parameter checks before anything is stored; errors inside
     * the try block are printed and logged but not thrown.
     */
    public final void setupScrollListener(float max, List<WidgetInfo> wInfo, KeyInfo keyInfo, Function1<? super WidgetInfo, Unit> pointBlock) {
        if (PatchProxy.proxy(new Object[]{new Float(max), wInfo, keyInfo, pointBlock}, this, changeQuickRedirect, false, 31443, new Class[]{Float.TYPE, List.class, KeyInfo.class, Function1.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(wInfo, "wInfo");
        Intrinsics.checkNotNullParameter(pointBlock, "pointBlock");
        this.mKeyInfo = keyInfo;
        this.mScreenHeight = max;
        this.mPointFuc = pointBlock;
        // Posted so the first visibility pass runs after layout, reporting children already on
        // screen before any scroll.
        post(() -> {
            if (PatchProxy.proxy(new Object[]{this}, null, changeQuickRedirect, true, 31445, new Class[]{CustomNestedScrollView.class}, Void.TYPE).isSupported) {
                return;
            }
            Intrinsics.checkNotNullParameter(this, "this$0");
            setWidgetVisibleState(this);
        });

        Object result;
        try {
            Result.Companion companion = Result.Companion;
            float f = (float) 10;
            this.scrollThreshold = max / f;
            this.mWidgetInfo = wInfo;
            // This replaces any listener set earlier. Each scroll re-checks visibility and, during
            // a touch gesture, adds the delta; for example, scrollY 300 after 250 adds 50.
            setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (PatchProxy.proxy(new Object[]{this, v, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY)}, null, changeQuickRedirect, true, 31446, new Class[]{CustomNestedScrollView.class, NestedScrollView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                Intrinsics.checkNotNullParameter(this, "this$0");
                setWidgetVisibleState(this);
                if (this.isScrolling) {
                    this.totalScrollDistance += scrollY - oldScrollY;
                }
            });

            result = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            result = Result.constructor_impl(ResultKt.createFailure(th));
        }

        // A failed setup only leaves a log entry, and the view keeps scrolling without reports.
        Throwable exception = Result.exceptionOrNull_impl(result);
        if (exception != null) {
            exception.printStackTrace();
            TextStyleUtils.logError("setupScrollListener ex:" + exception, null, 2, null);
        }
    }

    /**
     * Only a LinearLayout as the first child is examined; with any other first child nothing is
     * reported.
     */
    private final void setWidgetVisibleState(NestedScrollView $this$setWidgetVisibleState) {
        if (PatchProxy.proxy(new Object[]{$this$setWidgetVisibleState}, this, changeQuickRedirect, false, 31444, new Class[]{NestedScrollView.class}, Void.TYPE).isSupported) {
            return;
        }
        Object obj;
        try {
            Result.Companion companion = Result.Companion;
            LinearLayout linearLayout = null;
            View firstChild = $this$setWidgetVisibleState.getChildCount() > 0 ? $this$setWidgetVisibleState.getChildAt(0) : null;
            if (firstChild instanceof LinearLayout) {
                linearLayout = (LinearLayout) firstChild;
            }
            LinearLayout container = linearLayout;
            if (container != null) {
                int count = container.getChildCount();
                // Index i runs from 0 through count inclusive; getChildAt returns null outside the
                // child range, and that index is then skipped.
                if (count >= 0) {
                    int i = 0;
                    // each child is reported once, the first time it scrolls into view
                    while (true) {
                        if (!mVisibleArray.get(i)) {
                            View childView = container.getChildAt(i);
                            if (childView != null) {
                                Intrinsics.checkNotNullExpressionValue(childView, "childView");
                                Rect bounds = new Rect();
                                childView.getLocalVisibleRect(bounds);
                                // A child counts as visible when its visible rect starts at or
                                // below its own top and the scroll offset has reached that top; a
                                // fully shown child has top 0 and always passes.
                                boolean isVisible = bounds.top >= 0 && $this$setWidgetVisibleState.getScrollY() >= bounds.top;
                                if (isVisible) {
                                    mVisibleArray.put(i, true);
                                    // The list index matches the child index; children past the
                                    // end of the WidgetInfo list are marked as seen but not
                                    // reported.
                                    if (i < mWidgetInfo.size() && this.mPointFuc != null) {
                                        this.mPointFuc.invoke(mWidgetInfo.get(i));
                                    }
                                }
                            }
                        }
                        if (i != count) {
                            i++;
                        } else {
                            break;
                        }
                    }
                }
            }
            obj = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            obj = Result.constructor_impl(ResultKt.createFailure(th));
        }
        Throwable exception = Result.exceptionOrNull_impl(obj);
        if (exception != null) {
            exception.printStackTrace();
            TextStyleUtils.logError("setWidgetVisibleState ex:" + exception, null, 2, null);
        }
    }
}
