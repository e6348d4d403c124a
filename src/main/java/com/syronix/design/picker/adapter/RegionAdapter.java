/*
 * Holds one level of region items as rows, each bound to a plain text view whose colour shows
 * whether it is the selected row. setData replaces the rows and resets the selection to none (-1),
 * and setSelectedPosition changes it; both ask the list to rebind its rows. Callers read the
 * choice through getItem, which returns null for out-of-range positions, and getSelectedPosition,
 * which turns no selection into 0.
 */
package com.syronix.design.picker.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syronix.design.R;
import com.syronix.design.menu.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

/** Rows of one level of the region picker; the selected row is drawn in the selected colour. */
public class RegionAdapter<T extends MenuItem> extends RecyclerView.Adapter<RegionAdapter.ViewHolder> {
    private final Context context;
    private final List<MenuItem> data = new ArrayList<>();
    /**
     * -1 matches no row in onBindViewHolder, so every row uses the unselected colour.
     */
    private int selectedPosition = -1;

    public RegionAdapter(Context context) {
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        ViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    /** Replaces the rows; the selection is cleared. */
    public void setData(List<? extends MenuItem> items) {
        data.clear();
        if (items != null) {
            // Items go into the adapter's own list, so later additions to or removals from the
            // caller's list don't show until setData runs again.
            data.addAll(items);
        }
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /** The row's item, or null outside the rows. */
    public Object getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** The selected row, 0 while none was selected. */
    public int getSelectedPosition() {
        // With no selection, -1 becomes 0, so callers get the first row; a set position of 4 comes
        // back as 4.
        return Math.max(selectedPosition, 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp at density 2.0 gives 32 px at the sides and 16 px above and below.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(tv);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(data.get(position).getItemText());
        holder.textView.setTextColor(context.getResources().getColor(position == selectedPosition
                ? R.color.region_text_selected : R.color.region_text_unselected));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
