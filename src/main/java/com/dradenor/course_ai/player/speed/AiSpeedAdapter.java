/*
 * Feeds a RecyclerView with playback-speed choices taken from a float array, one text row per
 * entry. Binding labels each row with the speed and an X suffix, styles the row whose value equals
 * the speed given at construction, and wires a click that reports that row's speed to the
 * SpeedClickListener. Create and bind calls delegate to createHolder and bindHolder, and each
 * method guarded by Robust's PatchProxy returns the proxy's result instead when isSupported is
 * set.
 */
package com.dradenor.course_ai.player.speed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 倍速适配器
 *
 */
public final class AiSpeedAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 倍速item点击事件监听器
     */
    public interface SpeedClickListener {

        void onSpeedClick(float speed);
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final TextView textView;

        public Holder(View view) {
            super(view);
            View widgetById = view.findViewById(R.id.ai_speed_item);
            this.textView = (TextView) widgetById;
        }

        public final TextView getTextView() {
            return this.textView;
        }
    }

    private final Context context;
    /**
     * Used as given, not copied; its order is the row order.
     */
    private float[] speeds;
    private SpeedClickListener clickListener;
    /**
     * Fixed at construction, so the highlight does not move after a click unless a new adapter is
     * built with the new speed.
     */
    private float currentSpeed;

    public AiSpeedAdapter(Context context, float[] list,
                          SpeedClickListener clickListener, float currentSpeed) {
        this.context = context;
        this.speeds = list;
        this.clickListener = clickListener;
        this.currentSpeed = currentSpeed;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(position)}, this,
            AiSpeedAdapter.changeQuickRedirect, false, 28853, new Class[]{ViewGroup.class, Integer.TYPE},
            RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return createHolder(viewGroup, position);
    }

    public Holder createHolder(ViewGroup viewGroup, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(position)}, this,
            AiSpeedAdapter.changeQuickRedirect, false, 28850, new Class[]{ViewGroup.class, Integer.TYPE},
            Holder.class);
        if (result.isSupported) {
            return (Holder) result.result;
        }
        // Inflates the row view from a fixed resource without attaching it to viewGroup; the
        // result must contain ai_speed_item for Holder.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558552, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this,
            AiSpeedAdapter.changeQuickRedirect, false, 28854, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE},
            Void.TYPE).isSupported) {
            return;
        }
        bindHolder((Holder) holder, position);
    }

    public void bindHolder(Holder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect,
            false, 28851, new Class[]{Holder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only an exact 1.0 gets the default tag; float concatenation gives labels such as 2.0X,
        // 1.25X, 1.0X（默认） and 0.8X.
        if (this.speeds[position] == 1.0f) {
            holder.getTextView().setText(this.speeds[position] + "X（默认）");
        } else {
            holder.getTextView().setText(this.speeds[position] + "X");
        }
        // Exact float equality: a currentSpeed of 1.5, for example, matches no entry of
        // SpeedPanel's array, so no row is highlighted.
        if (this.currentSpeed == this.speeds[position]) {
            holder.getTextView().setBackground(this.context.getResources().getDrawable(2131230850));
            holder.getTextView().setTypeface(null, 1);
        } else {
            holder.getTextView().setBackground(this.context.getResources().getDrawable(2131230849));
            holder.getTextView().setTypeface(null, 0);
        }
        // The handler is set again on every bind, so a recycled holder reports the speed at its
        // newest position.
        holder.getTextView().setOnClickListener(view -> handleItemClick(this, position, view));
    }

    /**
     * Forwards speeds[position] to the listener, or does nothing when no listener was given.
     */
    private static void handleItemClick(AiSpeedAdapter aiSpeedAdapter, int position, View view) {
        if (PatchProxy.proxy(new Object[]{aiSpeedAdapter, new Integer(position), view},
            null, changeQuickRedirect, true, 28852, new Class[]{AiSpeedAdapter.class, Integer.TYPE, View.class},
            Void.TYPE).isSupported) {
            return;
        }
        SpeedClickListener speedClickListener = aiSpeedAdapter.clickListener;
        if (speedClickListener != null) {
            speedClickListener.onSpeedClick(aiSpeedAdapter.speeds[position]);
        }
    }

    /**
     * Unlike the other adapter methods, this one has no PatchProxy check and always returns the
     * array length.
     */
    public int getItemCount() {
        return this.speeds.length;
    }
}
