/*
 * Shows each given speed as a centered text row. Binding colors the row equal to the current speed
 * orange and the others white. A tap first makes that row's speed current, then rebinds every row
 * so only the new pick stays highlighted, and last reports the speed to the listener.
 */
package com.dradenor.yike.mvp.mix.service.controlbar.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The playback speeds of the speed popup, one row each; the current speed is highlighted and a
 * tap picks a speed.
 */
public class SpeedAdapter extends RecyclerView.Adapter<SpeedAdapter.Holder> {

    /** Receives the speed the student picked. */
    public interface OnSpeedSelectedListener {
        void onSpeedSelected(float speed);
    }

    private final Context context;
    private final float[] speeds;
    private final OnSpeedSelectedListener listener;
    private float current;

    public SpeedAdapter(Context context, float[] speeds, OnSpeedSelectedListener listener, float current) {
        this.context = context;
        // A null array is replaced by an empty one, so getItemCount returns 0 and the list shows
        // no rows.
        this.speeds = speeds == null ? new float[0] : speeds;
        this.listener = listener;
        this.current = current;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(16);
        // 12dp converted to pixels; at density 2.0, for example, each side gets 24 px of padding.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final float speed = speeds[position];
        holder.text.setText(speed + "X");
        // The comparison is exact float equality, so if the current value passed to the
        // constructor matches no entry, no row is highlighted; after a tap, current always holds
        // an entry from speeds.
        holder.text.setTextColor(speed == current ? Color.parseColor("#FFFF7A2E") : Color.WHITE);
        holder.text.setOnClickListener(v -> {
            current = speed;
            // Rebinds all rows so the previously highlighted speed turns white again.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onSpeedSelected(speed);
            }
        });
    }

    @Override
    public int getItemCount() {
        return speeds.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
