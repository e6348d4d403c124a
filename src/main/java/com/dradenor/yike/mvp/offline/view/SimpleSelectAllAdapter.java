/*
 * Base RecyclerView adapter that keeps a list of items plus a map of selected items, and drives
 * row checkboxes and row clicks from both. Subclasses supply newViewHolder and isRemovable and,
 * when binding a row, call bindCheckBox and bindItemView. In select mode a row click toggles the
 * checkbox, whose change listener updates the map and reports to the SelectListener; outside
 * select mode a click goes to onItemClicked. setItems, selectAll and setSelectMode change the
 * shared state, report the new count and rebind every row. Most methods first ask PatchProxy and,
 * when it reports isSupported, return its result instead of running their own body.
 */
package com.dradenor.yike.mvp.offline.view;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class SimpleSelectAllAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion(null);
    /**
     * Replaced by reference in setItems and handed out as is by getItems, so callers share this
     * same list.
     */
    private ArrayList<T> items;
    /**
     * Keys are the selected items, compared by equals and hashCode; values are only ever put as
     * true, so the map size is the selection count. ConcurrentHashMap rejects null keys, so a null
     * item cannot be selected or looked up.
     */
    private ConcurrentHashMap<T, Boolean> selectedItems;
    private Context context;
    private int layoutId;
    /**
     * Read during binding, so a change only shows after a rebind.
     */
    private boolean selectMode;
    /**
     * May be null; every notification checks it first.
     */
    private Companion.SelectListener<T> listener;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * onSelectionChanged gets true when an item is unchecked, and false only when a check
         * leaves the selection as large as the list; onCountChanged gets the selection size after
         * each change.
         */
        public interface SelectListener<T> {
            void onItemClicked(T data);
            void onSelectionChanged(boolean canCancelSelectAll);
            void onCountChanged(int count);
        }
    }

    /**
     * Starts with an empty list, an empty selection and select mode off; layoutId is inflated for
     * every row.
     */
    public SimpleSelectAllAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = new ArrayList<>();
        this.selectedItems = new ConcurrentHashMap<>();
    }

    public final ArrayList<T> getItems() {
        return items;
    }

    public final void setListener(Companion.SelectListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Leaving select mode clears the selection and reports a count of 0, while entering it keeps
     * whatever is already selected. The full rebind lets bindCheckBox and bindItemView show or
     * hide checkboxes and resize rows.
     */
    public final void setSelectMode(boolean selectMode) {
        if (PatchProxy.proxy(new Object[]{new Byte(selectMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42079, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.selectMode = selectMode;
        if (!selectMode) {
            this.selectedItems.clear();
            Companion.SelectListener<T> selectListener = this.listener;
            if (selectListener != null) {
                selectListener.onCountChanged(getSelectedItems().size());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself, not a copy, and a null list fails the check. The selection is
     * pruned only through isRemovable, so a selected item missing from the new list stays selected
     * unless isRemovable returns true for it.
     */
    public final void setItems(ArrayList<T> arrayList) {
        if (PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, 42080, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(arrayList, "list");
        this.items = arrayList;
        pruneSelection();
        Companion.SelectListener<T> selectListener = this.listener;
        if (selectListener != null) {
            selectListener.onCountChanged(getSelectedItems().size());
        }
        notifyDataSetChanged();
    }

    /**
     * true adds every current item without clearing first, so old entries not in the list remain;
     * false clears all. Duplicates collapse into one key: for items [a, a, b], selectAll(true)
     * reports a count of 2.
     */
    public final void selectAll(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42081, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (z) {
            Iterator<T> it = this.items.iterator();
            while (it.hasNext()) {
                this.selectedItems.put(it.next(), Boolean.TRUE);
            }
        } else {
            this.selectedItems.clear();
        }
        Companion.SelectListener<T> selectListener = this.listener;
        if (selectListener != null) {
            selectListener.onCountChanged(getSelectedItems().size());
        }
        notifyDataSetChanged();
    }

    private void pruneSelection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42082, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removal through the entry-set iterator is allowed on a ConcurrentHashMap and does not
        // throw during iteration.
        Iterator<Map.Entry<T, Boolean>> it = this.selectedItems.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<T, Boolean> next = it.next();
            Intrinsics.checkNotNullExpressionValue(next, "iterator.next()");
            if (isRemovable((T) next.getKey())) {
                it.remove();
            }
        }
    }

    // Whether a selected item is dropped from the selection when the list is replaced.
    public abstract boolean isRemovable(T t);

    /**
     * Needs both presence and a true value; since only true is stored, presence decides.
     */
    public final boolean isSelected(T t) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 42083, new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return this.selectedItems.containsKey(t) && Intrinsics.areEqual((Object) this.selectedItems.get(t), (Object) true);
    }

    /**
     * Wraps a row view inflated from layoutId; called once per new holder.
     */
    public abstract VH newViewHolder(View view);

    /**
     * attachToRoot is false because RecyclerView adds the row itself; the parent is passed so the
     * layout's own LayoutParams are kept.
     */
    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 42078, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxy.isSupported) {
            return (VH) proxy.result;
        }
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return newViewHolder(inflate);
    }

    /**
     * Builds a new list of the keys on each call, in the map's iteration order rather than list
     * order; the count passed to onCountChanged comes from its size.
     */
    public final ArrayList<T> getSelectedItems() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42085, new Class[0], ArrayList.class);
        if (proxy.isSupported) {
            return (ArrayList) proxy.result;
        }
        ArrayList<T> arrayList = new ArrayList<>();
        for (Map.Entry<T, Boolean> next : this.selectedItems.entrySet()) {
            arrayList.add(next.getKey());
        }
        return arrayList;
    }

    /**
     * Compares sizes only. With items [a, b] and a selection {a, c} left from an earlier list, 2
     * == 2 gives true though b is unchecked; an empty list with no selection also gives true.
     */
    public final boolean isAllSelected() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42086, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.selectedItems.size() == this.items.size();
    }

    /**
     * Must run on every bind so a recycled checkbox shows this item's state and carries this
     * item's listener.
     */
    public final void bindCheckBox(CheckBox checkBox, T t) {
        if (PatchProxy.proxy(new Object[]{checkBox, t}, this, changeQuickRedirect, false, 42087, new Class[]{CheckBox.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(checkBox, "cbSelect");
        if (this.selectMode) {
            checkBox.setVisibility(View.VISIBLE);
            // Dropping the old listener first stops setChecked below from firing the listener
            // bound to the row's previous item and changing that item's selection.
            checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
            checkBox.setChecked(isSelected(t));
            checkBox.setOnCheckedChangeListener((button, checked) -> onSelectCheckedChanged(this, t, button, checked));
            return;
        }
        checkBox.setVisibility(View.GONE);
    }

    /**
     * Runs for each check change on a bound checkbox, whether from a tap or from setChecked.
     * Unchecking removes the item; checking adds it and sends onSelectionChanged(false) only if
     * the selection then matches the list size. The count is reported in both cases.
     */
    private static final void onSelectCheckedChanged(SimpleSelectAllAdapter simpleSelectAllAdapter, Object obj, CompoundButton compoundButton, boolean z) {
        if (PatchProxy.proxy(new Object[]{simpleSelectAllAdapter, obj, compoundButton, new Byte(z ? (byte) 1 : (byte) 0)}, (Object) null, changeQuickRedirect, true, 42089, new Class[]{SimpleSelectAllAdapter.class, Object.class, CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(simpleSelectAllAdapter, "this$0");
        if (!z) {
            simpleSelectAllAdapter.selectedItems.remove(obj);
            Companion.SelectListener selectListener = simpleSelectAllAdapter.listener;
            if (selectListener != null) {
                selectListener.onSelectionChanged(true);
            }
        } else {
            simpleSelectAllAdapter.selectedItems.put(obj, Boolean.valueOf(z));
            if (simpleSelectAllAdapter.isAllSelected()) {
                Companion.SelectListener selectListener2 = simpleSelectAllAdapter.listener;
                if (selectListener2 != null) {
                    selectListener2.onSelectionChanged(false);
                }
            }
        }
        Companion.SelectListener selectListener3 = simpleSelectAllAdapter.listener;
        if (selectListener3 != null) {
            selectListener3.onCountChanged(simpleSelectAllAdapter.getSelectedItems().size());
        }
    }

    /**
     * i is the row width used in select mode on non-pad screens. Row clicks only flip the
     * checkbox, so bindCheckBox must also have run for a click to reach the selection.
     */
    public final void bindItemView(ViewGroup viewGroup, CheckBox checkBox, int i, T t) {
        if (PatchProxy.proxy(new Object[]{viewGroup, checkBox, new Integer(i), t}, this, changeQuickRedirect, false, 42088, new Class[]{ViewGroup.class, CheckBox.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(viewGroup, "linParent");
        Intrinsics.checkNotNullParameter(checkBox, "cbSelect");
        // On this layout the parent's width is left unchanged.
        if (DensityUtil.isPad(this.context)) {
            viewGroup.setOnClickListener(view -> onParentClicked(this, t, checkBox, view));
            return;
        }
        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        if (this.selectMode) {
            // In select mode the row takes the caller-given width i; otherwise it is MATCH_PARENT.
            layoutParams.width = i;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Setting the params back makes the new width take effect in the next layout.
        viewGroup.setLayoutParams(layoutParams);
        viewGroup.setOnClickListener(view -> onResizedParentClicked(this, t, checkBox, view));
    }

    /**
     * Outside select mode forwards the item to onItemClicked; in select mode flips the checkbox
     * instead of touching the map.
     */
    private static final void onParentClicked(SimpleSelectAllAdapter simpleSelectAllAdapter, Object obj, CheckBox checkBox, View view) {
        if (PatchProxy.proxy(new Object[]{simpleSelectAllAdapter, obj, checkBox, view}, (Object) null, changeQuickRedirect, true, 42090, new Class[]{SimpleSelectAllAdapter.class, Object.class, CheckBox.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(simpleSelectAllAdapter, "this$0");
        Intrinsics.checkNotNullParameter(checkBox, "$cbSelect");
        if (!simpleSelectAllAdapter.selectMode) {
            Companion.SelectListener selectListener = simpleSelectAllAdapter.listener;
            if (selectListener != null) {
                selectListener.onItemClicked(obj);
                return;
            }
            return;
        }
        // The flip goes through the checkbox's change listener, so selection and counts are
        // updated in onSelectCheckedChanged.
        checkBox.setChecked(!checkBox.isChecked());
    }

    /**
     * Same handling as onParentClicked, used for rows whose width bindItemView set.
     */
    private static final void onResizedParentClicked(SimpleSelectAllAdapter simpleSelectAllAdapter, Object obj, CheckBox checkBox, View view) {
        if (PatchProxy.proxy(new Object[]{simpleSelectAllAdapter, obj, checkBox, view}, (Object) null, changeQuickRedirect, true, 42091, new Class[]{SimpleSelectAllAdapter.class, Object.class, CheckBox.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(simpleSelectAllAdapter, "this$0");
        Intrinsics.checkNotNullParameter(checkBox, "$cbSelect");
        if (!simpleSelectAllAdapter.selectMode) {
            Companion.SelectListener selectListener = simpleSelectAllAdapter.listener;
            if (selectListener != null) {
                selectListener.onItemClicked(obj);
                return;
            }
            return;
        }
        checkBox.setChecked(!checkBox.isChecked());
    }
}
