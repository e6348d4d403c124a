/*
 * Lists a playback's exercise entries as rows showing each entry's type name and start time, and
 * turns a tap on a row into a jump to that time. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which hand off to createHolder and bindHolder. The click listener set in
 * bindHolder logs the exercise id and passes the entry's start time to the callback set by
 * setItemClickCallback. Most methods first ask PatchProxy whether an installed patch handles the
 * call, and if so they return that result instead of running their own body.
 */
package com.syronix.airclass.live.playback.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.BaseListAdapter;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.livecommon.event.EventType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.playback.base.PlaybackHost;
import com.syronix.airclass.live.playback.util.PlaybackStatistics;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Patch hook read by every PatchProxy.proxy call in this class; when no patch supplies a
     * result, isSupported is false and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private PlaybackHost host;
    private Callback<Integer> itemClickCallback;
    /**
     * The constructor replaces this initial list with the caller's list object. QuestionPanel
     * later refills that same shared list before it calls setItems.
     */
    private List<Videomap.ExerciseNewListItem> items = new ArrayList();

    /**
     * Caches the three views of one row, so bindHolder only has to set text and a listener.
     */
    public static class Holder extends RecyclerView.ViewHolder implements BaseListAdapter.BaseViewHolder2 {
        LinearLayout itemLayout;
        TextView timeText;
        TextView typeNameText;

        public Holder(View view) {
            super(view);
            timeText = view.findViewById(R.id.time_txt);
            typeNameText = view.findViewById(R.id.type_name_txt);
            itemLayout = view.findViewById(R.id.item_layout);
        }
    }

    /**
     * Keeps the caller's list by reference without copying it. A later change by the caller shows
     * up in the rows once the adapter is notified.
     */
    public QuestionAdapter(Context context, List<Videomap.ExerciseNewListItem> list, PlaybackHost playbackHost) {
        this.context = context;
        items = list;
        host = playbackHost;
    }

    /**
     * Receives the tapped entry's start time cast to int. It must be set before any row is tapped,
     * because the click listener calls it unconditionally.
     */
    public void setItemClickCallback(Callback<Integer> callback) {
        this.itemClickCallback = callback;
    }

    /**
     * Backs onCreateViewHolder. The view type argument is never read, so every row uses the same
     * layout.
     */
    public Holder createHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 17830, new Class[]{ViewGroup.class, Integer.TYPE}, Holder.class);
        if (proxy.isSupported) {
            return (Holder) proxy.result;
        }
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.question_item, (ViewGroup) null);
        return new Holder(inflate);
    }

    public void bindHolder(final Holder holder, int i) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, false, 17831, new Class[]{Holder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        holder.typeNameText.setText(this.items.get(i).exerciseTypeName);
        // startTime is truncated to int before PlaybackStatistics formats it, and a fixed label is
        // put in front.
        holder.timeText.setText("做题时段：" + PlaybackStatistics.formatTime((int) this.items.get(i).startTime));
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 17836, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The position is read at click time rather than taken from i, so a row that has
                // moved since it was bound still reports the entry it shows now.
                PlaybackStatistics.logEvent(EventType.PLAYBACK_QUESTION_ITEM_CLICK, host, "problemID", (QuestionAdapter.this.items.get(holder.getAdapterPosition()).exerciseId) + "");
                // After logging, the same entry's start time goes to the callback. In
                // QuestionPanel that value is forwarded to the selection callback and the panel
                // hides.
                itemClickCallback.callback((int) QuestionAdapter.this.items.get(holder.getAdapterPosition()).startTime);
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17832, new Class[0], Integer.TYPE);
        // Without a patch result, this is just the list size, so an empty list yields 0 rows.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.items.size() > 0 ? this.items.size() : 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 17834, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast holds because createHolder only builds Holder instances unless a patch returns
        // another holder type.
        bindHolder((Holder) viewHolder, i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 17835, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        return proxy.isSupported ? (RecyclerView.ViewHolder) proxy.result : createHolder(viewGroup, i);
    }

    public void setItems(List<Videomap.ExerciseNewListItem> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 17833, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.items = list;
        // Rebinds every row instead of sending item-level change events, so any list change
        // redraws the whole list.
        notifyDataSetChanged();
    }
}
