/*
 * Rechecks visibility on view-tree layout and scroll callbacks, and through a scroll listener
 * handed to the list. Checking starts only after setNeedCheckingShow(true). The first check that
 * finds the target at least half shown marks it shown, reports through the tracking info and runs
 * the expose listener.
 */
package com.dradenor.imp.home.statistics;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.AppContextHolder;
import com.dradenor.imp.home.dynamic.DynamicView;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * An invisible view added to an ad's container: once the container is at least half on screen it
 * reports the ad's exposure (once) and tells the exposure listener.
 */
public class EmptyView extends View {
    private WeakReference<DynamicView> virtualViewRef;
    private WeakReference<Function1<? super RecyclerView.OnScrollListener, Unit>> scrollFunctionRef;
    private PayCoinStatus trackingInfo;
    private Runnable viewExposeListener;
    private boolean needCheckingShow;
    private boolean shown;
    /**
     * The listeners are kept in fields so the exact instances added on attach can be removed on
     * detach.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollChecker = this::checkShow;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutChecker = this::checkShow;

    public EmptyView() {
        super(AppContextHolder.getAppContext());
        setVisibility(INVISIBLE);
    }

    public void setVirtualViewRef(WeakReference<DynamicView> ref) {
        this.virtualViewRef = ref;
    }

    public void setScrollFunctionRef(WeakReference<Function1<? super RecyclerView.OnScrollListener, Unit>> ref) {
        this.scrollFunctionRef = ref;
        // The given function is called with a list scroll listener so that scrolling the list also
        // rechecks; if the function was already collected, no listener is added.
        Function1<? super RecyclerView.OnScrollListener, Unit> register = ref.get();
        if (register != null) {
            register.invoke(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    checkShow();
                }
            });
        }
    }

    public void setTrackingInfo(PayCoinStatus info) {
        this.trackingInfo = info;
    }

    public void setViewExposeListener(Runnable listener) {
        this.viewExposeListener = listener;
    }

    public void setNeedCheckingShow(boolean need) {
        this.needCheckingShow = need;
        // Clearing shown lets a view reused for another ad report again; the check is posted so it
        // runs on the UI thread after the current work.
        shown = false;
        post(this::checkShow);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollChecker);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutChecker);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChecker);
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutChecker);
        super.onDetachedFromWindow();
    }

    /** The ad's view, or the parent this view sits in, is at least half visible. */
    private boolean isHalfVisible() {
        DynamicView dynamicView = virtualViewRef == null ? null : virtualViewRef.get();
        // Falls back to the parent when no ad view is set or the ad has no view.
        View target = dynamicView != null && dynamicView.getView() != null ? dynamicView.getView() : (View) getParent();
        if (target == null || !target.isShown() || target.getHeight() == 0) {
            return false;
        }
        Rect rect = new Rect();
        // getLocalVisibleRect returns false when nothing of the target is on screen. For a 200 px
        // target, 100 visible px pass (200 >= 200) and 99 fail.
        return target.getLocalVisibleRect(rect) && rect.height() * 2 >= target.getHeight();
    }

    private void checkShow() {
        if (!needCheckingShow || shown || !isHalfVisible()) {
            return;
        }
        // Marked before the callbacks so any later check returns at once; PayCoinStatus guards the
        // report itself a second time.
        shown = true;
        if (trackingInfo != null) {
            trackingInfo.reportOnce();
        }
        if (viewExposeListener != null) {
            viewExposeListener.run();
        }
    }
}
