/*
 * Feeds a RecyclerView with picture-quality options, one text row per DefinitionItem. RecyclerView
 * calls onCreateViewHolder and onBindViewHolder, which delegate to createHolder and bindHolder.
 * Binding sets the label, styles the row by its selected flag and attaches a click handler. A
 * click looks up the item at the bound position and passes its key and text to the
 * DefinitionClickListener given at construction. Each method guarded by Robust's PatchProxy
 * returns the proxy's result instead when isSupported is set.
 */
package com.dradenor.course_ai.player.definition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.course_ai.player.data.DefinitionItem;

import java.util.ArrayList;

/**
 * 清晰度适配器
 *
 */
public final class AiDefinitionAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 清晰度item点击事件监听器
     */
    public interface DefinitionClickListener {

        /**
         * Receives the clicked item's key and display text; DefinitionPanel supplies the
         * implementation.
         */
        void onDefinitionClick(String key, String definitionText);
    }

    /**
     * Caches the row's TextView so binding does not search the view tree each time.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final TextView textView;

        public Holder(View view) {
            super(view);
            View widgetById = view.findViewById(R.id.ai_definition_item_tv);
            this.textView = (TextView) widgetById;
        }

        public final TextView getTextView() {
            return this.textView;
        }
    }

    private final Context context;
    /**
     * The caller's list itself, not a copy, so later changes to that list are what binding and
     * getItemCount read.
     */
    private ArrayList<DefinitionItem> items;
    /**
     * May be null, in which case clicks do nothing.
     */
    private DefinitionClickListener clickListener;

    public AiDefinitionAdapter(Context context, ArrayList<DefinitionItem> list, DefinitionClickListener clickListener) {
        this.context = context;
        this.items = list;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(position)}, this,
            AiDefinitionAdapter.changeQuickRedirect, false, 28836, new Class[]{ViewGroup.class, Integer.TYPE},
            RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return createHolder(viewGroup, position);
    }

    public Holder createHolder(ViewGroup viewGroup, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(position)}, this,
            AiDefinitionAdapter.changeQuickRedirect, false, 28832, new Class[]{ViewGroup.class, Integer.TYPE},
            Holder.class);
        if (result.isSupported) {
            return (Holder) result.result;
        }
        // Inflates the row view from a fixed resource without attaching it to viewGroup; the
        // result must contain ai_definition_item_tv, which Holder looks up.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558537, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this,
            AiDefinitionAdapter.changeQuickRedirect, false, 28837, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE},
            Void.TYPE).isSupported) {
            return;
        }
        // The cast relies on onCreateViewHolder producing Holder instances through createHolder.
        bindHolder((Holder) holder, position);
    }

    public void bindHolder(Holder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect,
            false, 28833, new Class[]{Holder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String text = this.items.get(position).getText();
        holder.getTextView().setText(text);
        // Selected and unselected rows differ only in background drawable and typeface style, so
        // both branches set both to undo styling left on a recycled holder.
        if (this.items.get(position).isSelected()) {
            holder.getTextView().setBackground(this.context.getResources().getDrawable(2131230850));
            holder.getTextView().setTypeface(null, 1);
        } else {
            holder.getTextView().setBackground(this.context.getResources().getDrawable(2131230849));
            holder.getTextView().setTypeface(null, 0);
        }
        // The lambda captures the position passed to this bind, and handleItemClick reads the item
        // at that index when the row is tapped.
        holder.getTextView().setOnClickListener(view -> handleItemClick(this, position, view));
    }

    /**
     * Reports the key and text of the item at position to the listener, or does nothing when no
     * listener was given.
     */
    private static void handleItemClick(AiDefinitionAdapter aiDefinitionAdapter, int position, View view) {
        if (PatchProxy.proxy(new Object[]{aiDefinitionAdapter, new Integer(position), view}, null,
            AiDefinitionAdapter.changeQuickRedirect, true, 28835, new Class[]{AiDefinitionAdapter.class, Integer.TYPE, View.class},
            Void.TYPE).isSupported) {
            return;
        }
        DefinitionClickListener definitionClickListener = aiDefinitionAdapter.clickListener;
        if (definitionClickListener != null) {
            definitionClickListener.onDefinitionClick(aiDefinitionAdapter.items.get(position).getKey(), aiDefinitionAdapter.items.get(position).getText());
        }
    }

    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
            false, 28834, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return this.items.size();
    }
}
