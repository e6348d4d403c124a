package com.dradenor.yike.lesson.common.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one data list: each row is inflated from the layout of its view type and
 * bound by {@link #bindViewHolder}.
 */
public abstract class BaseRecycleAdaper extends RecyclerView.Adapter<RecycViewHolder> {
    private final List<Object> data = new ArrayList<>();

    /** Replaces the rows (call notifyDataSetChanged to redraw). */
    public void setData(List list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    /** The row's data; null outside the list. */
    public Object getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public abstract int getLayoutId(int viewType);

    public abstract void bindViewHolder(RecycViewHolder holder, Object item, int position);

    @Override
    public RecycViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecycViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(RecycViewHolder holder, int position) {
        bindViewHolder(holder, getItem(position), position);
    }
}
