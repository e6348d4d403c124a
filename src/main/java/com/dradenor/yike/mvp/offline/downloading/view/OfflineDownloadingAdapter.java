/*
 * Binds VideoInfo items from SimpleSelectAllAdapter's item list into rows of the downloading list.
 * newViewHolder and onBindViewHolder hand off to createHolder and bindItem. Holder looks up the
 * row views once, and bindItem fills title, subtitle, progress and a status tag. It then passes
 * the check box and row to the base class's bindCheckBox and bindItemView. isRemovable decides
 * each item through checkRemovable, which compares resourceId against the items currently held.
 */
package com.dradenor.yike.mvp.offline.downloading.view;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.offline.view.SimpleSelectAllAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class OfflineDownloadingAdapter extends SimpleSelectAllAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion(null);
    /**
     * Fixed at construction; bindItem adds DensityUtil.dp(34.0f) to it for each row passed to
     * bindItemView.
     */
    private final int leftOffset;

    public boolean checkRemovable(VideoInfo key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 41913, new Class[]{VideoInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A null key throws here before any comparison.
        Intrinsics.checkNotNullParameter(key, "key");
        String str = key.resourceId;
        Iterable it = getItems();
        Collection arrayList = new ArrayList();
        for (Object obj : it) {
            if (Intrinsics.areEqual(((VideoInfo) obj).resourceId, str)) {
                arrayList.add(obj);
            }
        }
        // True only when no held item shares key's resourceId; areEqual counts two null ids as
        // equal. With ids a and b held, key a gives false and key c gives true.
        return ((List) arrayList).isEmpty();
    }

    public OfflineDownloadingAdapter(int i, Context context, int i2) {
        super(context, i2);
        this.leftOffset = i;
    }

    public OfflineDownloadingAdapter(int i, Context context, int i2, int i3, DefaultConstructorMarker marker) {
        // When bit 4 of i3 is set, i2 is replaced by the default layout resource; otherwise the
        // given layout id is kept. The marker is not read.
        this(i, context, (i3 & 4) != 0 ? 2131559447 : i2);
    }

    @Override
    public boolean isRemovable(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 41916, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The cast throws ClassCastException for anything that is not a VideoInfo.
        return checkRemovable((VideoInfo) obj);
    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 41914, new Class[]{View.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // Returns a Holder so onBindViewHolder can cast it back safely.
        return createHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, false, 41915, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast relies on every holder coming from newViewHolder.
        bindItem((Companion.Holder) holder, i);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41910, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Counts every held item, so the row count matches the list bindItem indexes into.
        return getItems().size();
    }

    public Companion.Holder createHolder(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 41909, new Class[]{View.class}, Companion.Holder.class);
        if (result.isSupported) {
            return (Companion.Holder) result.result;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        return new Companion.Holder(view);
    }

    public void bindItem(Companion.Holder holder, int i) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, false, 41911, new Class[]{Companion.Holder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(holder, "holder");
        VideoInfo videoInfo;
        try {
            videoInfo = (VideoInfo) getItems().get(i);
        } catch (Exception e) {
            // a position outside the list binds nothing
            videoInfo = null;
        }
        // A failed lookup or a null element returns here without touching the row, so a recycled
        // row keeps its previous content.
        if (videoInfo == null) {
            return;
        }
        // Status first, then the check box, then the row layout with offset leftOffset plus
        // DensityUtil.dp(34.0f); with leftOffset 0 the offset is that converted 34 alone.
        bindStatus(holder, videoInfo);
        bindCheckBox(holder.getCbSelect(), videoInfo);
        bindItemView(holder.getRelParent(), holder.getCbSelect(), this.leftOffset + DensityUtil.dp(34.0f), videoInfo);
    }

    private final void bindStatus(Companion.Holder holder, VideoInfo videoInfo) {
        if (PatchProxy.proxy(new Object[]{holder, videoInfo}, this, changeQuickRedirect, false, 41912, new Class[]{Companion.Holder.class, VideoInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each branch below sets visibility explicitly because holders are reused, and a row taken
        // from another item would otherwise keep its tag or icon.
        holder.getTitle().setText(videoInfo.videoName);
        holder.getDesc().setText(videoInfo.subTitle);
        holder.getProgressBar().setProgress(videoInfo.getPercent());
        // State 6 shows both the tag, with its own colour and text, and the iconDownfail view,
        // then returns so the icon is not hidden again.
        if (videoInfo.state == 6) {
            holder.getDowntag().setVisibility(View.VISIBLE);
            holder.getDowntag().setTextColor(LiveContext.getContext().getResources().getColor(2131100475));
            holder.getDowntag().setText(LiveContext.getContext().getResources().getText(2131821569));
            holder.getIconDownfail().setVisibility(View.VISIBLE);
            return;
        }
        holder.getIconDownfail().setVisibility(View.GONE);
        // States 3 and 2 share one text colour but show different tag texts. Any other state hides
        // the tag, so with state 4, for example, both tag and icon end up gone.
        if (videoInfo.state == 3) {
            holder.getDowntag().setVisibility(View.VISIBLE);
            holder.getDowntag().setTextColor(LiveContext.getContext().getResources().getColor(2131100476));
            holder.getDowntag().setText(LiveContext.getContext().getResources().getText(2131821570));
        } else if (videoInfo.state == 2) {
            holder.getDowntag().setVisibility(View.VISIBLE);
            holder.getDowntag().setTextColor(LiveContext.getContext().getResources().getColor(2131100476));
            holder.getDowntag().setText(LiveContext.getContext().getResources().getText(2131821571));
        } else {
            holder.getDowntag().setVisibility(View.GONE);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Caches the row's views so each bind does no findViewById lookups.
         */
        public static final class Holder extends RecyclerView.ViewHolder {
            public static ChangeQuickRedirect changeQuickRedirect;
            private CheckBox cbSelect;
            private TextView desc;
            private TextView downtag;
            private ImageView iconDownfail;
            private ProgressBar progressBar;
            private RelativeLayout relParent;
            private TextView title;

            public final CheckBox getCbSelect() {
                return this.cbSelect;
            }

            public final RelativeLayout getRelParent() {
                return this.relParent;
            }

            public final TextView getTitle() {
                return this.title;
            }

            public final TextView getDesc() {
                return this.desc;
            }

            public final TextView getDowntag() {
                return this.downtag;
            }

            public final ImageView getIconDownfail() {
                return this.iconDownfail;
            }

            public final ProgressBar getProgressBar() {
                return this.progressBar;
            }

            public Holder(View view) {
                super(view);
                Intrinsics.checkNotNullParameter(view, "view");
                // Each lookup is checked non-null, so a layout lacking one of these ids throws
                // while the holder is built. A view of the wrong type fails at the cast.
                View findViewById = view.findViewById(2131365340);
                Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.relParent)");
                this.relParent = (RelativeLayout) findViewById;
                View findViewById2 = view.findViewById(2131366107);
                Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.tvTitle)");
                this.title = (TextView) findViewById2;
                View findViewById3 = view.findViewById(2131366087);
                Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.tvDesc)");
                this.desc = (TextView) findViewById3;
                View findViewById4 = view.findViewById(2131366205);
                Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.tv_downtag)");
                this.downtag = (TextView) findViewById4;
                View findViewById5 = view.findViewById(2131363511);
                Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.icon_downfail)");
                this.iconDownfail = (ImageView) findViewById5;
                View findViewById6 = view.findViewById(2131365204);
                Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.progressBar)");
                this.progressBar = (ProgressBar) findViewById6;
                // DensityUtil.isPadLayout for the view's context picks the check box id, so pad
                // and phone layouts each supply their own check box.
                View findViewById7 = view.findViewById(DensityUtil.isPadLayout(view.getContext()) ? 2131362349 : 2131362348);
                Intrinsics.checkNotNullExpressionValue(findViewById7, "view.findViewById(if (Sc\u2026ctPad else R.id.cbSelect)");
                this.cbSelect = (CheckBox) findViewById7;
            }
        }
    }
}
