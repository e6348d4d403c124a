/*
 * Pager adapter that shows each `PageItem`'s content view as one page and uses the item's title as
 * the tab label. The view returned by `instantiateItem` doubles as the page key, which
 * `isViewFromObject` compares by identity and `destroyItem` removes again.
 */
package com.work.debugplugin.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** Shows the content of each debug tab in the pager. */
public class BaseVPAdapter extends PagerAdapter {
    private final List<PageItem> pages;

    public BaseVPAdapter(List<PageItem> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null list is treated as zero pages rather than failing.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A content may return the same view on every call, so the view is detached from any
        // earlier container first; otherwise `addView` would throw, because a view can have only
        // one parent.
        View view = pages.get(position).getContent().getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This only removes the view from the pager; the content is not destroyed, so it can be
        // shown again later.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}
