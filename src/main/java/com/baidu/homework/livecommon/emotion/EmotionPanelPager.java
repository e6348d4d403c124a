/*
 * Shows emotion drawables as swipeable pages in a seven-column grid, with a delete key after each
 * page's emotions. initData copies the id list and installs a pager adapter that builds one grid
 * per page. Taps go to the listener as an index into that list, or as a delete. Nothing is shown
 * until initData runs, and calling it again replaces every page.
 */
package com.baidu.homework.livecommon.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The emotion panel: pages of emotion pictures, each page ending with a delete key.
 */
public class EmotionPanelPager extends FrameLayout {
    public interface OnPagerItemClickListener {
        /** position indexes the list given to {@link #initData}. */
        void onItemClick(int position);

        void onDeleteClick();
    }

    /**
     * With the delete key a page holds 21 cells, three full rows of seven columns.
     */
    static final int PER_PAGE = 20;

    public final ViewPager mViewPager;
    private List<Integer> emotionIds = new ArrayList<>();
    private boolean dataInited;
    private OnPagerItemClickListener listener;

    public EmotionPanelPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isDataInited() {
        return dataInited;
    }

    public void initData(List<Integer> ids) {
        // A copy is kept, so later changes to the caller's list do not reach the pages; null
        // becomes an empty list.
        emotionIds = ids == null ? new ArrayList<>() : new ArrayList<>(ids);
        dataInited = true;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Rounds up to whole pages: 45 ids give (45 + 19) / 20 = 3 pages. An empty list
                // still gives one page holding only the delete key.
                return Math.max(1, (emotionIds.size() + PER_PAGE - 1) / PER_PAGE);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int page) {
                View grid = page(page);
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setOnPagerItemClickListener(OnPagerItemClickListener listener) {
        this.listener = listener;
    }

    private View page(int page) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        // start and end bound this page's slice of the list: for 45 ids, page 2 has start 40 and
        // end 45, so five emotions.
        int start = page * PER_PAGE;
        int end = Math.min(emotionIds.size(), start + PER_PAGE);
        // Each icon is 32 dp, turned into pixels with the screen density.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        grid.setAdapter(new android.widget.BaseAdapter() {
            @Override
            public int getCount() {
                // One extra cell after the slice holds the delete key.
                return end - start + 1;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused when the grid passes back an ImageView.
                ImageView icon = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                icon.setLayoutParams(new GridView.LayoutParams(size, size));
                if (position < end - start) {
                    icon.setImageResource(emotionIds.get(start + position));
                } else {
                    icon.setImageResource(android.R.drawable.ic_input_delete);
                }
                return icon;
            }
        });
        // The listener is read at tap time, so it may be set before or after initData.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener == null) {
                return;
            }
            if (position < end - start) {
                // The cell position is moved back to an index into the whole list by adding the
                // page's start.
                listener.onItemClick(start + position);
            } else {
                listener.onDeleteClick();
            }
        });
        return grid;
    }
}
