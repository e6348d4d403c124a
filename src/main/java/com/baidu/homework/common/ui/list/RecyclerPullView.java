/*
 * Stacks a CustomRecyclerView with a linear layout manager and, below it, a footer line in a
 * vertical column. The column sits in a frame that the pull-to-refresh layout moves as its
 * content, and LayoutSwitchViewUtil lays whole-page state views over that frame. A pull asks the
 * owner's listener to reload, and scrolling down to the end asks it for the next page. Both set
 * the loading flag, which blocks further requests until refresh clears it. refresh turns the
 * reported outcome into both the footer text (through setDataStatus) and the page state; call
 * prepareLoad before the first load.
 */
package com.baidu.homework.common.ui.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.ui.list.core.PageStateManager;
import com.syronix.youxue.R;

import java.util.EnumMap;
import java.util.Map;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * A recycler list with pull-to-refresh, paging and a footer line ("loading more" / "no more").
 * Pulling down asks the {@link ListPullView.OnUpdateListener} for a reload
 * ({@code onUpdate(false)}); reaching the end while more pages exist asks for the next page
 * ({@code onUpdate(true)}). The owner reports each load with {@link #refresh}. Whole-page states
 * (loading, empty, error) are shown by {@link #getLayoutSwitchViewUtil()}.
 */
public class RecyclerPullView extends FrameLayout {

    /** What the footer says. */
    public enum DataStatus {
        LIST_LOADING,
        LIST_HAS_MORE,
        LIST_NO_MORE,
        LIST_EMPTY,
        LIST_ERROR
    }

    private final CustomRecyclerView recyclerView;
    private final PtrClassicFrameLayout pull;
    private final FrameLayout contentLayout;
    private final LayoutSwitchViewUtil switchViewUtil;
    /**
     * Set by initView during construction; if it is null, no footer is added to the column.
     */
    protected View mFooterLayout;
    protected TextView mFooterMoreView;
    private ListPullView.OnUpdateListener listener;
    private String noMoreHint = "";
    private boolean hasMore;
    private boolean loading;
    private int pageSize;

    public RecyclerPullView(Context context) {
        this(context, null);
    }

    public RecyclerPullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new CustomRecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        contentLayout = new FrameLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the list all the space the footer leaves, so the footer
        // stays at the bottom of the column rather than following the last row.
        column.addView(recyclerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        contentLayout.addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pull = new PtrClassicFrameLayout(context) {
            {
                addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                // Sets the pull library's content field directly to the frame just added, because
                // this layout is built in code rather than inflated.
                mContent = contentLayout;
            }
        };
        addView(pull, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pull.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only while no load is running and the list is at its top (it
                // cannot scroll further up).
                return !loading && !recyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                update(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // The dy > 0 check limits paging to downward scrolls, so a list too short to
                // scroll never asks for a next page. When canScrollVertically(1) is false, the end
                // has been reached. The footer shows the loading line before the request goes out.
                if (hasMore && !loading && dy > 0 && !rv.canScrollVertically(1)) {
                    setDataStatus(DataStatus.LIST_LOADING);
                    update(true);
                }
            }
        });
        switchViewUtil = new LayoutSwitchViewUtil(contentLayout);
        // Called from the constructor, before any subclass's own fields are initialised, so an
        // override must rely only on what it is given, such as its layout id.
        initView();
        // Added after the list, so the footer sits below it; it starts hidden until a status shows
        // it.
        if (mFooterLayout != null) {
            column.addView(mFooterLayout);
            mFooterLayout.setVisibility(GONE);
        }
    }

    /** Builds the footer; subclasses pass their own footer layout to {@link #initView(int)}. */
    public void initView() {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 24, 0, 24);
        mFooterLayout = text;
        mFooterMoreView = text;
    }

    /** Uses the layout as footer; its TextView with id footer_more_text (or its root) shows the line. */
    protected void initView(int footerLayoutId) {
        mFooterLayout = LayoutInflater.from(getContext()).inflate(footerLayoutId, this, false);
        View text = mFooterLayout.findViewById(R.id.footer_more_text);
        // Uses the footer_more_text view if it exists, else the root if that is a TextView, else a
        // detached TextView that is never shown, so setDataStatus always has something to write
        // to.
        mFooterMoreView = text instanceof TextView ? (TextView) text
                : mFooterLayout instanceof TextView ? (TextView) mFooterLayout : new TextView(getContext());
    }

    /** The touch handling of the view group itself, past any extra handling of this view. */
    public boolean superDispatchTouchEvent(MotionEvent ev) {
        // Calls FrameLayout's dispatchTouchEvent directly, skipping any dispatchTouchEvent
        // override in a subclass.
        return super.dispatchTouchEvent(ev);
    }

    public CustomRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public LayoutSwitchViewUtil getLayoutSwitchViewUtil() {
        return switchViewUtil;
    }

    public void setOnUpdateListener(ListPullView.OnUpdateListener listener) {
        this.listener = listener;
    }

    public void setFootViewNoMoreHint(String hint) {
        noMoreHint = hint == null ? "" : hint;
    }

    public void setFooterMoreViewTextColor(String color) {
        if (mFooterMoreView != null) {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse.
            mFooterMoreView.setTextColor(Color.parseColor(color));
        }
    }

    /** Gets ready for the first load of pages of the given size. */
    public void prepareLoad(int pageSize) {
        this.pageSize = pageSize;
        hasMore = false;
        // The loading flag blocks both pull-to-refresh and paging until refresh is called; the
        // footer is left as it is.
        loading = true;
    }

    public int getPageSize() {
        return pageSize;
    }

    /** Ends a load: the empty or error state, or the list with its footer. */
    public void refresh(boolean isEmpty, boolean hasError, boolean hasMore) {
        loading = false;
        // A failed load never allows another page.
        this.hasMore = hasMore && !hasError;
        // Ends the pull-down indicator, whether the load came from a pull or from paging.
        pull.refreshComplete();
        if (isEmpty) {
            // Empty results choose their state by hasError: (true, true, x) shows the error view
            // and (true, false, x) the empty view. For non-empty results, (false, true, true)
            // gives hasMore false and therefore LIST_NO_MORE.
            setDataStatus(hasError ? DataStatus.LIST_ERROR : DataStatus.LIST_EMPTY);
            switchViewUtil.switchTo(hasError ? PageStateManager.ViewState.ERROR_VIEW : PageStateManager.ViewState.EMPTY_VIEW);
        } else {
            setDataStatus(this.hasMore ? DataStatus.LIST_HAS_MORE : DataStatus.LIST_NO_MORE);
            // MAIN_VIEW removes any state view, uncovering the list.
            switchViewUtil.switchTo(PageStateManager.ViewState.MAIN_VIEW);
        }
    }

    public void setDataStatus(DataStatus status) {
        // A subclass's initView(int) may leave these null; status changes are then ignored.
        if (mFooterLayout == null || mFooterMoreView == null) {
            return;
        }
        switch (status) {
            case LIST_LOADING:
                mFooterLayout.setVisibility(VISIBLE);
                mFooterMoreView.setText("正在加载...");
                break;
            case LIST_NO_MORE:
                // An empty hint hides the footer instead of showing a blank line.
                mFooterLayout.setVisibility(noMoreHint.isEmpty() ? GONE : VISIBLE);
                mFooterMoreView.setText(noMoreHint);
                break;
            // LIST_HAS_MORE, LIST_EMPTY and LIST_ERROR all hide the footer; the next-page request
            // sets LIST_LOADING itself.
            default:
                mFooterLayout.setVisibility(GONE);
                break;
        }
    }

    private void update(boolean loadMore) {
        loading = true;
        if (listener != null) {
            listener.onUpdate(loadMore);
        } else {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            // With no listener the load ends at once. The list counts as empty when it has no
            // adapter or no items, and the result has no error and no next page.
            refresh(adapter == null || adapter.getItemCount() == 0, false, false);
        }
    }

    /**
     * Shows one whole-page state over a content area: the content itself (MAIN_VIEW), or the view
     * set for the state (loading, empty, error, ...; plain defaults otherwise).
     */
    public static class LayoutSwitchViewUtil {
        private final ViewGroup content;
        /**
         * One view per state, either set by the caller or created on first use by defaultView,
         * then kept for reuse.
         */
        private final Map<PageStateManager.ViewState, View> views = new EnumMap<>(PageStateManager.ViewState.class);
        /**
         * The state view currently over the content; null while the content itself shows.
         */
        private View shown;

        public LayoutSwitchViewUtil(ViewGroup content) {
            this.content = content;
        }

        /** Ready to show states over the page of the activity. */
        public void init(Activity activity) {
        }

        public void setStateView(PageStateManager.ViewState state, View view) {
            // If the replaced view is the one showing, it is taken off the page and the content
            // shows until the next switchTo.
            View old = views.put(state, view);
            if (old != null && old == shown) {
                content.removeView(old);
                shown = null;
            }
        }

        public void switchTo(PageStateManager.ViewState state) {
            // Only one state view shows at a time, so the previous one is always removed first.
            if (shown != null) {
                content.removeView(shown);
                shown = null;
            }
            // A null state is treated like MAIN_VIEW.
            if (state == null || state == PageStateManager.ViewState.MAIN_VIEW) {
                return;
            }
            View view = views.get(state);
            if (view == null) {
                view = defaultView(state);
                views.put(state, view);
            }
            // The view may still be attached elsewhere, for example when it is set for two states.
            // addView throws IllegalStateException for a view that already has a parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Making it clickable stops touches at the state view instead of letting them reach
            // the list underneath.
            view.setClickable(true);
            // Added last, so it draws over the column.
            content.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            shown = view;
        }

        public void switchToView(PageStateManager.ViewState state) {
            switchTo(state);
        }

        private View defaultView(PageStateManager.ViewState state) {
            Context context = content.getContext();
            FrameLayout frame = new FrameLayout(context);
            frame.setBackgroundColor(Color.WHITE);
            View inner;
            // Both loading states get a spinner. Every other state gets text: the empty-page text
            // for EMPTY_VIEW and the failure text for all the rest.
            if (state == PageStateManager.ViewState.LOADING_VIEW || state == PageStateManager.ViewState.PANDA_LOADING_VIEW) {
                inner = new ProgressBar(context);
            } else {
                TextView text = new TextView(context);
                text.setText(state == PageStateManager.ViewState.EMPTY_VIEW ? "暂无内容" : "加载失败，请稍后重试");
                inner = text;
            }
            frame.addView(inner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return frame;
        }
    }
}
