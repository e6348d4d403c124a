/*
 * Binds downloaded VideoInfo lessons to RecyclerView rows, on top of SimpleSelectAllAdapter's item
 * list and selection helpers. RecyclerView calls newViewHolder, which builds a Holder that looks
 * up the row's title, subtitle, state and checkbox views once. onBindViewHolder then hands the
 * position to bindItem, which fills the text, the checkbox and the item layout from the item at
 * that position, picking the state label from playProgress. isRemovable routes to isNewItem, so an
 * object counts as removable only when no list item shares its resourceId. The itemPadding given
 * at construction goes to bindItemView with dp2px(34) added.
 */
package com.dradenor.yike.mvp.offline.downloaded.view;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.offline.view.SimpleSelectAllAdapter;

import java.util.ArrayList;
import java.util.List;

public final class OfflineDownLessonAdapter extends SimpleSelectAllAdapter {
    /**
     * Read by the PatchProxy.proxy checks in this adapter; when the proxy reports a call as
     * supported, its result is returned instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion(null);
    /**
     * Padding fixed at construction; bindItem adds dp2px(34) to it before passing it to
     * bindItemView.
     */
    private final int itemPadding;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Caches the row's child views so binding does not repeat findViewById for each row.
         */
        public static final class Holder extends RecyclerView.ViewHolder {
            public static ChangeQuickRedirect changeQuickRedirect;

            private RelativeLayout parentLayout;

            private TextView titleView;

            private TextView descView;

            private CheckBox checkBox;

            private TextView stateView;

            public Holder(View view) {
                super(view);
                Intrinsics.checkNotNullParameter(view, "view");
                // Each lookup throws through checkNotNullExpressionValue if the id is missing from
                // the row layout, so a layout change fails at holder creation rather than at bind
                // time.
                View findViewById = view.findViewById(R.id.relParent);
                Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.relParent)");
                this.parentLayout = (RelativeLayout) findViewById;
                View findViewById2 = view.findViewById(R.id.tvTitle);
                Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.tvTitle)");
                this.titleView = (TextView) findViewById2;
                View findViewById3 = view.findViewById(R.id.tvDesc);
                Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.tvDesc)");
                this.descView = (TextView) findViewById3;
                View findViewById4 = view.findViewById(R.id.tvState);
                Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.tvState)");
                this.stateView = (TextView) findViewById4;
                // Pad screens use cbSelectPad and other screens cbSelect, so the row layout must
                // contain the id that matches the device.
                View findViewById5 = view.findViewById(DensityUtil.isPadScreen(view.getContext()) ? R.id.cbSelectPad : R.id.cbSelect);
                Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(if (Sc…ctPad else R.id.cbSelect)");
                this.checkBox = (CheckBox) findViewById5;
            }

            public final RelativeLayout getParentLayout() {
                return this.parentLayout;
            }

            public final TextView getTitleView() {
                return this.titleView;
            }

            public final TextView getDescView() {
                return this.descView;
            }

            public final TextView getStateView() {
                return this.stateView;
            }

            public final CheckBox getCheckBox() {
                return this.checkBox;
            }
        }
    }

    public Companion.Holder createHolder(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 41828, new Class[]{View.class}, Companion.Holder.class);
        if (proxy.isSupported) {
            return (Companion.Holder) proxy.result;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        return new Companion.Holder(view);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41829, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Row count equals the base list size; an empty list shows no rows.
        return getItems().size();
    }

    public void bindItem(Companion.Holder holder, int i) {
        VideoInfo videoInfo;
        if (PatchProxy.proxy(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, false, 41830, new Class[]{Companion.Holder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Any exception from the lookup, such as a position beyond the list, skips binding and
        // leaves a reused holder showing its previous content.
        try {
            videoInfo = (VideoInfo) getItems().get(i);
        } catch (Exception unused) {
            return;
        }
        // A null element in the list throws here instead of reaching the bind steps.
        Intrinsics.checkNotNullExpressionValue(videoInfo, "try {\n            list[p\u2026         return\n        }");
        bindLessonInfo(holder, videoInfo);
        bindCheckBox(holder.getCheckBox(), videoInfo);
        // Text is bound first, then the checkbox, then the item layout with the padding plus
        // dp2px(34); with itemPadding 0 the offset is just dp2px(34).
        bindItemView(holder.getParentLayout(), holder.getCheckBox(), this.itemPadding + DensityUtil.dp2px(34.0f), videoInfo);
    }

    private final void bindLessonInfo(Companion.Holder holder, VideoInfo videoInfo) {
        if (PatchProxy.proxy(new Object[]{holder, videoInfo}, this, changeQuickRedirect, false, 41831, new Class[]{Companion.Holder.class, VideoInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        holder.getTitleView().setText(videoInfo.videoName);
        holder.getDescView().setText(videoInfo.subTitle);
        // Three cases by playProgress: 1 to 99 shows the percentage, for example 45 gives 已看45%;
        // 100 or more shows the finished label; 0 or a negative value falls through to the
        // unwatched label, which uses a different color.
        int i = videoInfo.playProgress;
        if (1 <= i && i < 100) {
            holder.getStateView().setTextColor(Color.parseColor("#ff9da0a3"));
            holder.getStateView().setText("已看" + i + '%');
            return;
        }
        if (i >= 100) {
            holder.getStateView().setTextColor(Color.parseColor("#ff9da0a3"));
            holder.getStateView().setText("已看完");
            return;
        }
        holder.getStateView().setTextColor(Color.parseColor("#ff2ecca2"));
        holder.getStateView().setText("未观看");
    }

    /**
     * Keeps the items whose resourceId passes Intrinsics.areEqual against this item's id. Returns
     * true only when none are kept. An empty list always gives true.
     */
    public boolean isNewItem(VideoInfo videoInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{videoInfo}, this, changeQuickRedirect, false, 41832, new Class[]{VideoInfo.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Intrinsics.checkNotNullParameter(videoInfo, "key");
        String str = videoInfo.resourceId;
        List<VideoInfo> items = getItems();
        ArrayList arrayList = new ArrayList();
        // The whole list is filtered rather than stopping at the first match; Intrinsics.areEqual
        // treats two null resourceIds as equal, so an item without an id matches any list item
        // that also lacks one.
        for (Object obj : items) {
            if (Intrinsics.areEqual(((VideoInfo) obj).resourceId, str)) {
                arrayList.add(obj);
            }
        }
        return arrayList.isEmpty();
    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 41833, new Class[]{View.class}, RecyclerView.ViewHolder.class);
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        // RecyclerView's creation hook routes to createHolder, which fixes the holder type that
        // onBindViewHolder later casts to.
        return createHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 41834, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast assumes every holder came from newViewHolder; any other holder type would throw
        // ClassCastException.
        bindItem((Companion.Holder) viewHolder, i);
    }

    @Override
    public boolean isRemovable(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 41835, new Class[]{Object.class}, Boolean.TYPE);
        // Delegates to isNewItem; the cast throws for an object that is not a VideoInfo.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : isNewItem((VideoInfo) obj);
    }

    /**
     * Default-argument constructor: bit 4 in i3 means i2 was omitted. With i3 = 4 the row layout
     * is livevideo_item_offline_down_lesson; with i3 = 0 the passed i2 is kept.
     */
    public OfflineDownLessonAdapter(int i, Context context, int i2, int i3, DefaultConstructorMarker defaultConstructorMarker) {
        this(i, context, (i3 & 4) != 0 ? R.layout.livevideo_item_offline_down_lesson : i2);
    }

    /**
     * i is the item padding and i2 the row layout handed to SimpleSelectAllAdapter.
     */
    public OfflineDownLessonAdapter(int i, Context context, int i2) {
        super(context, i2);
        this.itemPadding = i;
    }
}
