/*
 * Provides a base fragment that shows a pull-to-refresh list backed by the shared items list.
 * onCreateView wraps a ListPullView in a FrameLayout, and initList then builds a ListAdapter from
 * the subclass layout ids, attaches it, registers the fragment as the update listener, sets the
 * page size and calls loadData(false). The inner ListAdapter forwards view types, holder creation
 * and binding to the fragment's abstract methods, and reads its count and items from items, so it
 * sees whatever that list holds at each call. Each method first asks the Robust PatchProxy whether
 * a patch handles the call, and returns that result if so.
 */
package com.baidu.homework.common.ui.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.activity.live.base.BaseFragment;
import com.baidu.homework.base.BaseListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * ItemType is the element type of items, and HolderType is the holder type that the subclass
 * creates and binds for each row.
 */
public abstract class SimpleListFragment<ItemType, HolderType extends BaseListAdapter.BaseViewHolder2> extends BaseFragment implements ListPullView.OnUpdateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected ListPullView listPullView;
    protected BaseListAdapter<ItemType, HolderType> adapter;
    /**
     * Sole data source for the adapter: getCount returns its size and getItem reads from it
     * through getItemAt.
     */
    protected List<ItemType> items = new ArrayList<>();

    /**
     * Passed to listPullView.prepareLoad once, in initList, before the first loadData call.
     */
    public abstract int getPageSize();

    /**
     * Receives the row position, because ListAdapter.getItemViewType forwards its argument
     * unchanged.
     */
    public abstract int getViewType(int i);

    public abstract HolderType createViewHolder(View v, int viewType);

    public abstract void bindViewHolder(int position, HolderType holder, ItemType datum);

    /**
     * Called after every refresh of the list view with the unLoadDataInitRefresh flag; it does
     * nothing unless overridden.
     */
    public void onRefreshState(ListPullView listPullView, boolean isRefresh) {
    }

    /**
     * initList calls this with false as its last step, after the adapter and listener are in
     * place.
     */
    public abstract void loadData(boolean isAuto);

    /**
     * The array length picks the adapter constructor: exactly one id uses the single-layout
     * constructor, and any other length uses the varargs one.
     */
    public abstract int[] getLayoutIds();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the patch proxy reports the call as handled, its result is returned and the normal
        // body below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8240, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The list view must exist before initList runs, because initList reads listPullView to
        // attach the adapter and listener.
        FrameLayout frameLayout = new FrameLayout(getActivity());
        this.listPullView = createListPullView();
        // Both -1 values are MATCH_PARENT, so the list fills the frame.
        frameLayout.addView(this.listPullView, -1, -1);
        initList();
        frameLayout.setBackgroundColor(getActivity().getResources().getColor(2131100547));
        return frameLayout;
    }

    public ListPullView createListPullView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8241, new Class[0], ListPullView.class);
        if (result.isSupported) {
            return (ListPullView) result.result;
        }
        // Anonymous subclass that runs the normal refresh and then reports it to onRefreshState,
        // so subclasses can react without subclassing ListPullView.
        return new ListPullView(getActivity()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void refresh(boolean unLoadDataInitRefresh, boolean firstLoadTimesOnce, boolean isPullRefresh) {
                // The proxy takes boxed arguments, so each boolean is passed as a Byte holding 1
                // or 0.
                if (PatchProxy.proxy(new Object[]{new Byte(unLoadDataInitRefresh ? (byte) 1 : (byte) 0), new Byte(firstLoadTimesOnce ? (byte) 1 : (byte) 0), new Byte(isPullRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8249, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.refresh(unLoadDataInitRefresh, firstLoadTimesOnce, isPullRefresh);
                SimpleListFragment.this.onRefreshState(this, unLoadDataInitRefresh);
            }
        };
    }

    public void initList() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8245, new Class[0], Void.TYPE).isSupported) {
            int[] layouts = getLayoutIds();
            // Example: {a} gives ListAdapter(ctx, a), while {a, b} is passed to the int[]...
            // constructor as one array, so that constructor receives {{a, b}}.
            if (layouts.length == 1) {
                this.adapter = new ListAdapter(getActivity(), layouts[0]);
            } else {
                this.adapter = new ListAdapter(getActivity(), layouts);
            }
            // The adapter is set and the listener registered before loadData runs, so data loaded
            // at once has an adapter to show it.
            this.listPullView.getListView().setAdapter(this.adapter);
            this.listPullView.setOnUpdateListener(this);
            this.listPullView.prepareLoad(getPageSize());
            loadData(false);
        }
    }

    /**
     * Out-of-range positions return null instead of throwing; with three items, position 3 or -1
     * gives null.
     */
    ItemType getItemAt(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8247, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return (ItemType) result.result;
        } else if (position < 0 || position >= this.items.size()) {
            return null;
        } else {
            return this.items.get(position);
        }
    }

    /**
     * Adapter that holds no data of its own and delegates every lookup to the enclosing fragment.
     */
    public class ListAdapter extends BaseListAdapter<ItemType, HolderType> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        public ListAdapter(Context context, int[]... dataLayouts) {
            super(context, dataLayouts);
        }

        /**
         * The parameter is a row position despite its name, and it goes straight to the fragment's
         * getViewType.
         */
        @Override
        public int getItemViewType(int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, 8250, new Class[]{Integer.TYPE}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            return SimpleListFragment.this.getViewType(viewType);
        }

        @Override
        public void bindViewHolder(int position, HolderType vh, ItemType data) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), vh, data}, this, changeQuickRedirect, false, 8251, new Class[]{Integer.TYPE, BaseListAdapter.BaseViewHolder2.class, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            SimpleListFragment.this.bindViewHolder(position, vh, data);
        }

        @Override
        public HolderType createViewHolder(View view, int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(viewType)}, this, changeQuickRedirect, false, 8252, new Class[]{View.class, Integer.TYPE}, BaseListAdapter.BaseViewHolder2.class);
            if (result.isSupported) {
                return (HolderType) result.result;
            }
            return SimpleListFragment.this.createViewHolder(view, viewType);
        }

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8253, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            // The count is read live from items, so the list view sees the new size the next time
            // it asks.
            return SimpleListFragment.this.items.size();
        }

        @Override
        public ItemType getItem(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8254, new Class[]{Integer.TYPE}, Object.class);
            if (result.isSupported) {
                return (ItemType) result.result;
            }
            return SimpleListFragment.this.getItemAt(position);
        }
    }

    @Override
    public void onDestroyView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8248, new Class[0], Void.TYPE).isSupported) {
            super.onDestroyView();
        }
    }
}
