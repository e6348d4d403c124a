/*
 * Decorates another RecyclerView adapter. Creation, counts, view types, ids, recycling and data
 * observers all go to the wrapped adapter, while binding also starts the subclass's animators on
 * the item view. Only positions beyond the highest one animated so far play, so scrolling back
 * does not replay them, and resetAnimation lowers that mark again.
 */
package com.syronix.ui.recycleview.adapter;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps an adapter and plays the subclass's animators on each item the first time it is shown;
 * everything else is the wrapped adapter's.
 */
public abstract class AnimatorAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    /**
     * Length in milliseconds given to every animator, replacing any duration getAnimators set.
     */
    private static final long DURATION = 300;

    protected final RecyclerView.Adapter<T> adapter;
    protected final RecyclerView recyclerView;
    /**
     * Highest adapter position animated so far; -1 means none yet, so position 0 still animates.
     */
    private int lastAnimatedPosition = -1;

    public AnimatorAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        // Copies the wrapped adapter's stable-id setting in the constructor, before any observer
        // is registered, because RecyclerView refuses the change once observers exist.
        super.setHasStableIds(adapter.hasStableIds());
    }

    /** The animators that bring one item view in. */
    public abstract Animator[] getAnimators(View view);

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        adapter.onBindViewHolder(holder, position);
        // Read after binding; a holder with no position gives -1, which never exceeds the mark, so
        // it does not animate.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition > lastAnimatedPosition) {
            for (Animator animator : getAnimators(holder.itemView)) {
                animator.setDuration(DURATION);
                animator.start();
            }
            // Binding 0 to 5 moves the mark to 5; binding 2 again then skips the animation, while
            // binding 6 animates and moves the mark to 6.
            lastAnimatedPosition = adapterPosition;
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public void onViewRecycled(@NonNull T holder) {
        adapter.onViewRecycled(holder);
        super.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // Registered on both adapters, so the wrapped adapter's own notify calls reach the
        // RecyclerView directly.
        super.registerAdapterDataObserver(observer);
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // Removed from both, so the wrapped adapter stops notifying a list that let this adapter
        // go.
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }

    /** Lets the items animate again, as when the list is shown anew. */
    public void resetAnimation() {
        lastAnimatedPosition = -1;
    }
}
