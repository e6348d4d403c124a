/*
 * Extends ListPullView with a footer line for a "no more" hint, a holder for an empty view placed
 * among the list's footers, and a page-state switcher over this whole view. It also adds a
 * pass-through scroll listener for the owner and a STATE_LOADING / STATE_DONE flag. It takes over
 * both the base's update listener and the list's scroll listener, so every load request, whether
 * from a pull or from reaching the end, passes through its own loading and hasMore flags before
 * reaching the owner's listener. Call prepareLoad before the first load and refresh after each
 * load to clear the loading flag.
 */
package com.baidu.homework.common.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syronix.youxue.R;

/**
 * {@link ListPullView} with the course pages' extras: a "no more" footer line, an empty view
 * shown under the list's headers, whole-page states ({@link #getLayoutSwitchViewUtil()}), a scroll
 * listener of the owner's, and the state of the last refresh ({@link #getScrollState()}).
 */
public class HomeworkListPullView extends ListPullView {
    /** {@link #getScrollState()} while a load runs, and after it ended. */
    public static final int STATE_LOADING = 3;
    public static final int STATE_DONE = 6;

    private final TextView footer;
    /**
     * Built on this view, so state views are laid over the whole pull layout.
     */
    private final RecyclerPullView.LayoutSwitchViewUtil switchViewUtil;
    private final FrameLayout emptyHolder;
    private OnUpdateListener updateListener;
    private AbsListView.OnScrollListener ownerScrollListener;
    private String noMoreHint = "";
    private boolean hasMore;
    private boolean loading;
    private boolean useSkin = true;
    private int scrollState = STATE_DONE;

    public HomeworkListPullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getListView().setId(R.id.homework_list_pull_list);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        footer.setVisibility(GONE);
        // Added as a non-selectable footer row (null data, isSelectable false), so it takes no
        // clicks.
        getListView().addFooterView(wrap(footer), null, false);
        emptyHolder = new FrameLayout(context);
        // A second footer below the text line, so an empty view shown in it sits under the list's
        // headers rather than replacing the whole list the way the base's empty view does.
        getListView().addFooterView(emptyHolder, null, false);
        switchViewUtil = new RecyclerPullView.LayoutSwitchViewUtil(this);
        // Uses super because this class's setOnUpdateListener only stores the owner's listener.
        // The wrapper marks a load as running before the pull-down reload reaches the owner.
        super.setOnUpdateListener(loadMore -> {
            loading = true;
            scrollState = STATE_LOADING;
            if (updateListener != null) {
                updateListener.onUpdate(loadMore);
            }
        });
        // Replaces the scroll listener the base set on the same ListView, so paging is decided
        // here. The owner's listener is forwarded because a ListView keeps just one scroll
        // listener.
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (ownerScrollListener != null) {
                    ownerScrollListener.onScrollStateChanged(view, state);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Asks for the next page once the last row is visible: with total 20, first 15 and
                // visible 5 gives 20 >= 20. The total includes header and footer rows. Setting
                // loading first stops later scroll events from asking again until refresh clears
                // it.
                if (hasMore && !loading && total > 0 && first + visible >= total && updateListener != null) {
                    loading = true;
                    scrollState = STATE_LOADING;
                    updateListener.onUpdate(true);
                }
                if (ownerScrollListener != null) {
                    ownerScrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    private static View wrap(View view) {
        FrameLayout frame = new FrameLayout(view.getContext());
        frame.addView(view);
        return frame;
    }

    @Override
    public void setOnUpdateListener(OnUpdateListener listener) {
        this.updateListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.ownerScrollListener = listener;
    }

    @Override
    public void prepareLoad(int pageSize) {
        // Sets both the base's flags and this class's flags. The base's loading flag blocks
        // pull-to-refresh while the first load runs; this class's flag blocks paging.
        super.prepareLoad(pageSize);
        hasMore = false;
        loading = true;
        scrollState = STATE_LOADING;
    }

    @Override
    public void refresh(boolean isEmpty, boolean hasError, boolean hasMore) {
        super.refresh(isEmpty, hasError, hasMore);
        // A failed load never allows a next page, even when more pages were reported.
        this.hasMore = hasMore && !hasError;
        loading = false;
        scrollState = STATE_DONE;
        footer.setText(noMoreHint);
        // The hint shows only for a non-empty list with no next page and a non-empty hint. A
        // failed load on a non-empty list counts as having no more pages, so it shows the hint
        // too.
        footer.setVisibility(!isEmpty && !this.hasMore && !noMoreHint.isEmpty() ? VISIBLE : GONE);
        // For an empty result the holder keeps its current visibility; showCustomEmptyHasHeadView
        // is what shows it.
        if (!isEmpty) {
            emptyHolder.setVisibility(GONE);
        }
    }

    public int getScrollState() {
        return scrollState;
    }

    public void setFootViewNoMoreHint(String hint) {
        noMoreHint = hint == null ? "" : hint;
    }

    public void setFooterMoreViewTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse.
        footer.setTextColor(Color.parseColor(color));
    }

    /** Whether the list follows the app's skin (day / night colours); this list has one look. */
    public void setUseSkin(boolean useSkin) {
        this.useSkin = useSkin;
    }

    public RecyclerPullView.LayoutSwitchViewUtil getLayoutSwitchViewUtil() {
        return switchViewUtil;
    }

    /** The view shown under the list's headers when it has no rows. */
    public void addEmptyViewHasHeader(View view) {
        // Any earlier empty view is removed first, and null just clears the holder. The holder
        // stays hidden until showCustomEmptyHasHeadView is called.
        emptyHolder.removeAllViews();
        if (view != null) {
            emptyHolder.addView(view);
        }
        emptyHolder.setVisibility(GONE);
    }

    public void showCustomEmptyHasHeadView() {
        // Hides the no-more line so it does not show together with the empty view.
        emptyHolder.setVisibility(VISIBLE);
        footer.setVisibility(GONE);
    }
}
