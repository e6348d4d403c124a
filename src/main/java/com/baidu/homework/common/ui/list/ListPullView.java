package com.baidu.homework.common.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * A list with pull-to-refresh and paging. Pulling down asks the {@link OnUpdateListener} for a
 * reload ({@code onUpdate(false)}); scrolling to the end while more pages exist asks it for the
 * next page ({@code onUpdate(true)}). The owner reports each load's outcome with {@link #refresh}.
 */
public class ListPullView extends FrameLayout {
    /** Asked to load: {@code loadMore} false reloads from the start, true loads the next page. */
    public interface OnUpdateListener {
        void onUpdate(boolean loadMore);
    }

    private final ListView listView;
    private final Pull pull;
    private OnUpdateListener listener;
    private View emptyView;
    private boolean hasMore;
    private boolean loading;
    private int pageSize;

    public ListPullView(Context context) {
        this(context, null);
    }

    public ListPullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        pull = new Pull(context, listView);
        addView(pull, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pull.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return !loading && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                update(false);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (hasMore && !loading && total > 0 && first + visible >= total) {
                    update(true);
                }
            }
        });
    }

    /** The content of the pull area; its child view is the list. */
    private static final class Pull extends PtrClassicFrameLayout {
        Pull(Context context, View content) {
            super(context);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mContent = content;
        }
    }

    public ListView getListView() {
        return listView;
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        this.listener = listener;
    }

    /** Gets ready for the first load of pages of the given size (0: no paging). */
    public void prepareLoad(int pageSize) {
        this.pageSize = pageSize;
        this.hasMore = false;
        this.loading = true;
    }

    public int getPageSize() {
        return pageSize;
    }

    /** Whether a sideways swipe on the content may start its own gesture instead of a pull. */
    public void setCanContentSwipeHorizontal(boolean can) {
        pull.disableWhenHorizontalMove(can);
    }

    /** Shown instead of the list while it is empty. */
    public void setEmptyView(View view) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            view.setVisibility(GONE);
        }
    }

    /**
     * Ends a load: {@code isEmpty} shows the empty view, {@code hasError} marks a failed load
     * (the list keeps what it had), {@code hasMore} allows the next page.
     */
    public void refresh(boolean isEmpty, boolean hasError, boolean hasMore) {
        loading = false;
        this.hasMore = hasMore && !hasError;
        pull.refreshComplete();
        if (emptyView != null) {
            emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
        }
        listView.setVisibility(isEmpty && emptyView != null ? INVISIBLE : VISIBLE);
    }

    private void update(boolean loadMore) {
        loading = true;
        if (listener != null) {
            listener.onUpdate(loadMore);
        } else {
            refresh(listView.getAdapter() == null || listView.getAdapter().isEmpty(), false, false);
        }
    }
}
