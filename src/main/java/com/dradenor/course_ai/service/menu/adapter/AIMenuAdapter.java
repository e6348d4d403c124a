/*
 * Shows a flat list of MenuItem rows in a RecyclerView, choosing a holder factory by each item's
 * view type. setItems replaces the list and refreshes every row. getItemViewType reads the type
 * off the item, onCreateViewHolder maps that type to FirstDirItem, SecondContentItem or
 * NoMoreItem, and onBindViewHolder casts the holder back to the matching class to fill it. Each
 * method first offers the call to the Robust PatchProxy and returns the proxy's result when it
 * reports the call as supported.
 */
package com.dradenor.course_ai.service.menu.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.course_ai.service.menu.adapter.holder.FirstDirItem;
import com.dradenor.course_ai.service.menu.adapter.holder.NoMoreItem;
import com.dradenor.course_ai.service.menu.adapter.holder.SecondContentItem;

import java.util.ArrayList;
import java.util.List;

public final class AIMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owned by the adapter: setItems copies the caller's entries in, so later changes to the
     * caller's list are not seen until setItems runs again.
     */
    private final List<MenuItem> items = new ArrayList();

    public final void setItems(List<? extends MenuItem> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 28965, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(list, "data");
        // Clearing before addAll makes this a replacement, not an append. notifyDataSetChanged
        // then rebinds every visible row, with no per-item diff.
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 28966, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Types 1 and 2 go to FirstDirItem and SecondContentItem, 5 goes to NoMoreItem, and any
        // other value falls back to FirstDirItem. For example, a type of 3 still gets a FirstDir
        // holder.
        return i != 1 ? i != 2 ? i != 5 ? FirstDirItem.INSTANCE.createViewHolder(viewGroup) : NoMoreItem.INSTANCE.createViewHolder(viewGroup) : SecondContentItem.INSTANCE.createViewHolder(viewGroup) : FirstDirItem.INSTANCE.createViewHolder(viewGroup);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28967, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.items.size();
    }

    @Override
    public int getItemViewType(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 28968, new Class[]{Integer.TYPE}, Integer.TYPE);
        // The type comes straight from MenuItem.getViewType, so FirstDir yields 1, SecondDir 2 and
        // NoMore 5.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.items.get(i).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 28969, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // The type is computed again here, so the holder cast below matches what
        // onCreateViewHolder built. A fallback holder for an unknown type is created but never
        // bound.
        int itemViewType = getItemViewType(i);
        if (itemViewType != 1) {
            if (itemViewType == 2) {
                try {
                    // SecondContentItem receives the whole list and the position, while NoMoreItem
                    // below gets only its own item.
                    SecondContentItem.INSTANCE.bindItem((SecondContentItem.AISecondContentHolder) viewHolder, this.items, i);
                } catch (Exception e) {
                    // A ClassCastException from a mismatched holder, or any failure inside
                    // binding, is printed and swallowed, so the row keeps whatever it showed
                    // before.
                    e.printStackTrace();
                }
            } else if (itemViewType == 5) {
                try {
                    NoMoreItem.INSTANCE.bindViewHolder((NoMoreItem.AINoMoreHolder) viewHolder, this.items.get(i));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            try {
                FirstDirItem.INSTANCE.bindViewHolder((FirstDirItem.AIFirstDirHolder) viewHolder, this.items, i);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }
}
