package com.baidu.homework.base;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter with view holders: each row is inflated from the layout of its view type, gets a
 * holder once ({@link #createViewHolder}), and is bound to its item ({@link #bindViewHolder}).
 * Subclasses override whichever of the equivalent create/bind names they use.
 */
public abstract class BaseListAdapter<ItemType, HolderType extends BaseListAdapter.BaseViewHolder> extends BaseAdapter {
    /** A row's view holder. */
    public interface BaseViewHolder {
    }

    public interface BaseViewHolder2 extends BaseViewHolder {
    }

    protected final Context context;
    private final SparseIntArray layouts = new SparseIntArray();

    /** One view type (0) with this layout. */
    public BaseListAdapter(Context context, int layoutId) {
        this.context = context;
        layouts.put(0, layoutId);
    }

    /** View types and their layouts, each as {type, layoutId}. */
    public BaseListAdapter(Context context, int[]... typeLayouts) {
        this.context = context;
        for (int[] pair : typeLayouts) {
            if (pair != null && pair.length >= 2) {
                layouts.put(pair[0], pair[1]);
            }
        }
    }

    @Override
    public abstract ItemType getItem(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        int max = 0;
        for (int i = 0; i < layouts.size(); i++) {
            max = Math.max(max, layouts.keyAt(i));
        }
        return Math.max(1, max + 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = convertView;
        HolderType holder = view == null ? null : (HolderType) view.getTag();
        if (view == null || holder == null) {
            int layout = layouts.get(type, layouts.valueAt(0));
            view = LayoutInflater.from(context).inflate(layout, parent, false);
            holder = createViewHolder(view, type);
            view.setTag(holder);
        }
        bindViewHolder(position, holder, getItem(position));
        return view;
    }

    protected HolderType createViewHolder(View view, int viewType) {
        return createHolder(view, viewType);
    }

    protected HolderType createHolder(View view, int viewType) {
        return onCreateViewHolder(view, viewType);
    }

    protected HolderType onCreateViewHolder(View view, int viewType) {
        return null;
    }

    protected void bindViewHolder(int position, HolderType holder, ItemType item) {
        bindItem(position, holder, item);
    }

    protected void bindItem(int position, HolderType holder, ItemType item) {
        onBindViewHolder(position, holder, item);
    }

    protected void onBindViewHolder(int position, HolderType holder, ItemType item) {
    }
}
