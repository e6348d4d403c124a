/*
 * Serves the pages of a ViewPager, one MainGTC2ListFragment per TabEntry, and keeps every fragment
 * it builds in a position-keyed cache so the pager, getItem and outside callers all see the same
 * instance. Most methods first pass their call to PatchProxy and return the proxy's result when
 * isSupported is true; otherwise they run the body below. setTabs swaps the list and empties the
 * cache, and because getItemPosition always answers POSITION_NONE the pager then rebuilds each
 * page. instantiateItem replaces any fragment the FragmentManager still holds under a page tag
 * with the newly cached one. destroyItem keeps pages attached, so removeFragments is how they
 * leave the FragmentManager.
 */
package com.dradenor.yike.home.gtc2.widget.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.arc.gate.Arc;
import com.dradenor.yike.home.gtc2.model.TabEntry;
import com.dradenor.yike.home.gtc2.widget.fragment.MainGTC2ListFragment;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class MainGTCFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Static hook passed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private FragmentManager fragmentManager;
    private List<TabEntry> tabs;
    /**
     * Position to fragment cache; entries are only added by getOrCreateFragment and only removed,
     * all at once, by setTabs.
     */
    private SparseArray<MainGTC2ListFragment> fragments = new SparseArray<>();
    // Positions whose fragment has been handed out
    private Set<String> createdPositions = new TreeSet<>();

    /**
     * Pending transaction used only inside removeFragments; it is null between calls.
     */
    private FragmentTransaction currentTransaction = null;

    public MainGTCFragmentAdapter(FragmentManager fragmentManager, List<TabEntry> tabs) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.tabs = tabs;
    }

    /**
     * Clearing both caches before notifyDataSetChanged makes the next getOrCreateFragment build
     * fragments from the new list instead of handing back ones made for the old tabs.
     */
    public void setTabs(List<TabEntry> tabs) {
        if (PatchProxy.proxy(new Object[]{tabs}, this, changeQuickRedirect, false, 36661, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.tabs = tabs;
        fragments.clear();
        createdPositions.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36662, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // The tab list must not be null here; an empty list gives zero pages.
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 36670, new Class[]{Integer.TYPE}, Fragment.class);
        if (proxyResult.isSupported) {
            return (Fragment) proxyResult.result;
        }
        // Going through the cache means the fragment the pager attaches is the same object callers
        // later get from getFragmentIfCreated.
        return getOrCreateFragment(position);
    }

    /**
     * A cached fragment is returned as is; otherwise one is built from tabs.get(position), so
     * position must lie in 0 to tabs.size() - 1. Either way the position is recorded in
     * createdPositions as a string, and recording it twice leaves a single entry because the set
     * ignores duplicates.
     */
    public MainGTC2ListFragment getOrCreateFragment(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 36663, new Class[]{Integer.TYPE}, MainGTC2ListFragment.class);
        if (proxyResult.isSupported) {
            return (MainGTC2ListFragment) proxyResult.result;
        }

        if (fragments.get(position) != null) {
            createdPositions.add(String.valueOf(position));
            return fragments.get(position);
        }

        MainGTC2ListFragment fragment = MainGTC2ListFragment.newInstance(tabs.get(position));
        createdPositions.add(String.valueOf(position));
        fragments.put(position, fragment);
        return fragment;
    }

    /**
     * Unlike getOrCreateFragment this never builds a fragment, so callers get null for a page that
     * has not been made yet.
     */
    public MainGTC2ListFragment getFragmentIfCreated(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 36664, new Class[]{Integer.TYPE}, MainGTC2ListFragment.class);
        if (proxyResult.isSupported) {
            return (MainGTC2ListFragment) proxyResult.result;
        }
        // Only a position that has a cached entry is returned and recorded.
        if (fragments.get(position) != null) {
            MainGTC2ListFragment fragment = fragments.get(position);
            createdPositions.add(String.valueOf(position));
            return fragment;
        }
        return null;
    }

    /**
     * Calls setSkipNextRefresh(false) on each recorded fragment except the one at position; for
     * example position 1 with recorded {"0","1","2"} resets fragments 0 and 2. The set orders
     * strings, so "10" is visited before "2". Any exception stops the rest of the loop and is only
     * logged with the tag hall.
     */
    public void filterOtherFragments(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 36665, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            for (String s : createdPositions) {
                if (!s.equals(String.valueOf(position))) {
                    MainGTC2ListFragment fragment = fragments.get(Integer.parseInt(s));
                    fragment.setSkipNextRefresh(false);
                }
            }
        } catch (Exception e) {
            Arc.writeLogWithType("hall", 4, "MainGTCFragmentAdapter", "setOtherFragmentFilter exception " + e.getMessage(), "", "", "");
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // After setTabs the pager builds every page again, so none keeps a fragment of the old tabs.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 36666, new Class[]{Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        // The title is the value field of the tab at that position.
        return tabs.get(position).value;
    }

    /**
     * super.instantiateItem looks the fragment up by its page tag and only calls getItem when none
     * is found. Because destroyItem never detaches and setTabs rebuilds the cache, it can return a
     * fragment left from before; then that one is removed and the cached one is added and attached
     * under the same tag in one commit. commitAllowingStateLoss lets the swap run even after state
     * has been saved.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 36667, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (proxyResult.isSupported) {
            return (Object) proxyResult.result;
        }

        MainGTC2ListFragment fragment = (MainGTC2ListFragment) super.instantiateItem(container, position);
        String tag = fragment.getTag();
        if (fragment != getOrCreateFragment(position)) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            fragment = getOrCreateFragment(position);
            ft.add(container.getId(), fragment, tag);
            ft.attach(fragment);
            ft.commitAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Not calling super leaves the fragment attached in the FragmentManager when its page leaves
     * the pager's range, so coming back finds it by tag instead of rebuilding it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Fragments are kept alive, nothing is destroyed here
    }

    /**
     * Removes each fragment the FragmentManager holds under the page tag for positions 0 up to the
     * number of cached fragments minus one, with item ids from getItemId. Positions with nothing
     * under their tag are skipped.
     */
    public void removeFragments(ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 36668, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        for (int position = 0; position < fragments.size(); position++) {

            final long itemId = getItemId(position);

            // Do we already have this fragment?
            String name = makeFragmentTag(container.getId(), itemId);
            Fragment fragment = fragmentManager.findFragmentByTag(name);
            if (fragment != null) {
                currentTransaction.remove(fragment);
            }
        }
        // commitNowAllowingStateLoss runs the removals before returning, and clearing the field
        // afterwards makes the next call start a fresh transaction.
        currentTransaction.commitNowAllowingStateLoss();
        currentTransaction = null;
    }

    /**
     * Builds the tag in the same form FragmentPagerAdapter gives its pages, so findFragmentByTag
     * finds them.
     */
    private String makeFragmentTag(int containerId, long id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(containerId), new Long(id)}, this, changeQuickRedirect, false, 36669, new Class[]{Integer.TYPE, Long.TYPE}, String.class);
        // For example, container id 100 and item id 2 give "android:switcher:100:2".
        return proxyResult.isSupported ? (String) proxyResult.result : "android:switcher:" + containerId + ":" + id;
    }
}
