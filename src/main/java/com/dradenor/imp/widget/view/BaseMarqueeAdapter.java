package com.dradenor.imp.widget.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Supplies the items an {@link XMarqueeView} flips through. */
public abstract class BaseMarqueeAdapter<T> {
    protected final List<T> data;

    protected BaseMarqueeAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public int getItemCount() {
        return data.size();
    }

    /** A new, unattached item view. */
    public abstract View createItemView(XMarqueeView parent);

    /** Fills the item view for the item at position. */
    public abstract void bindItemView(View parent, View view, int position);
}
