/*
 * Shows a list of UserPageInfo pages as image thumbnails in a RecyclerView and highlights one
 * selected row. onCreateViewHolder inflates each row, and onBindViewHolder loads its image with
 * Glide, then sets the highlight and delete views from selectedPosition. A row tap marks that row
 * as selected and passes its page to onItemClickListener. A tap on the delete view passes the row
 * index and page to onImageDeleteClickListener. The adapter keeps the caller's list reference
 * without copying it, so the caller must notify the adapter after changing that list.
 */
package com.dradenor.yk.camera.wrapper.inroom;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yk.camera.wrapper.R;

import java.util.List;

public final class ClassNoteAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final List<UserPageInfo> pageInfos;
    private final Function1<UserPageInfo, Unit> onItemClickListener;
    private final Function2<Integer, UserPageInfo, Unit> onImageDeleteClickListener;
    /**
     * Index of the highlighted row, or -1 for none. bindItemView reads it when each row is bound
     * to decide whether the highlight and delete views show.
     */
    private int selectedPosition;

    /**
     * Looks up the row's image, selection background and delete view once per inflated row, so
     * later binds reuse them instead of searching the view tree again.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final ImageView imageView;
        private final View chooseBg;
        private final View delete;

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = view.findViewById(R.id.in_room_pic_list_img);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.in_room_pic_list_img)");
            this.imageView = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.in_room_pic_list_choose_bg);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.in_room_pic_list_choose_bg)");
            this.chooseBg = findViewById2;
            View findViewById3 = view.findViewById(R.id.in_room_pic_list_delete);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.in_room_pic_list_delete)");
            this.delete = findViewById3;
        }

        public final View getChooseBg() {
            return this.chooseBg;
        }

        public final ImageView getView() {
            return this.imageView;
        }

        public final View getDelete() {
            return this.delete;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Each method first lets PatchProxy handle the call and returns early when it reports the
        // call handled. Otherwise the cast relies on onCreateViewHolder having built every holder
        // as a ViewHolder.
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 53419, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        bindItemView((ViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 53418, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        return createItemViewHolder(viewGroup, i);
    }

    public ClassNoteAdapter(List<UserPageInfo> pageInfos, Function1<? super UserPageInfo, Unit> onItemClickListener, Function2<? super Integer, ? super UserPageInfo, Unit> onImageDeleteClickListener) {
        Intrinsics.checkNotNullParameter(pageInfos, "pageInfos");
        Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClickListener");
        Intrinsics.checkNotNullParameter(onImageDeleteClickListener, "onImageDeleteClickListener");
        this.pageInfos = pageInfos;
        this.onItemClickListener = (Function1<UserPageInfo, Unit>) onItemClickListener;
        this.onImageDeleteClickListener = (Function2<Integer, UserPageInfo, Unit>) onImageDeleteClickListener;
        // Starting at -1 means the first binds show no highlight until setSelectedPosition is
        // called.
        this.selectedPosition = -1;
    }

    public final void setSelectedPosition(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 53411, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // The old row is notified before the field changes, but the rows rebind later, on the next
        // layout pass, when the field already holds the new value. For example, with row 2
        // selected and i = 5, row 2 rebinds without the highlight and row 5 rebinds with it.
        int i2 = this.selectedPosition;
        if (i2 != -1) {
            notifyItemChanged(i2);
        }
        this.selectedPosition = i;
        notifyItemChanged(i);
    }

    /**
     * Drops the highlight without choosing another row, so only the old row needs to rebind.
     * Setting -1 after the notify works because that rebind runs later and reads -1.
     */
    public final void clearSelection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53412, new Class[0], void.class).isSupported) {
            return;
        }
        int i = this.selectedPosition;
        if (i != -1) {
            notifyItemChanged(i);
        }
        this.selectedPosition = -1;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(i)}, this, changeQuickRedirect, false, 53413, new Class[]{ViewGroup.class, int.class}, ViewHolder.class);
        if (proxyResult.isSupported) {
            return (ViewHolder) proxyResult.result;
        }
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Passing false inflates the row without attaching it, because RecyclerView attaches rows
        // itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(2131558892, parent, false);
        Object obj = ViewHolder.changeQuickRedirect;
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new ViewHolder(inflate);
    }

    public void bindItemView(ViewHolder viewHolder, final int i) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 53414, new Class[]{ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // Throws if i is outside pageInfos, so the list and the change notifications the adapter
        // receives must stay in step.
        final UserPageInfo userPageInfo = this.pageInfos.get(i);
        // A blank pid (empty or whitespace only) falls back to a fixed local image fitted whole
        // into the view. Otherwise the pid is turned into a URL, and the image is cropped to fill
        // the view with corners rounded by 8dp converted to pixels.
        if (StringsKt.isBlank(userPageInfo.getUserImgPid())) {
            Glide.with(viewHolder.itemView.getContext()).load(Integer.valueOf(2131232194)).fitCenter().into(viewHolder.getView());
        } else {
            Glide.with(viewHolder.itemView.getContext()).load(StringUtils.toUrl(userPageInfo.getUserImgPid())).transform(new Transformation[]{new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(8.0f))}).into(viewHolder.getView());
        }
        // Every branch sets both views because recycled holders keep their old visibility. Delete
        // shows only on the selected row, and only when its pid is non-empty.
        if (i == this.selectedPosition) {
            viewHolder.getChooseBg().setVisibility(View.VISIBLE);
            if (userPageInfo.getUserImgPid().length() != 0) {
                viewHolder.getDelete().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getDelete().setVisibility(View.GONE);
            }
        } else {
            viewHolder.getChooseBg().setVisibility(View.GONE);
            viewHolder.getDelete().setVisibility(View.GONE);
        }
        // The delete listener captures the bound index i, so it reports the position the row had
        // when it was last bound.
        viewHolder.getDelete().setOnClickListener(view -> onDeleteClicked(this, i, userPageInfo, view));
        // The item listener reads the holder's position when the click happens instead of using a
        // captured index.
        viewHolder.itemView.setOnClickListener(view -> onItemClicked(this, viewHolder, userPageInfo, view));
    }

    /**
     * Forwards the index and page captured at bind time to the delete callback and leaves the
     * selection unchanged.
     */
    private static final void onDeleteClicked(ClassNoteAdapter this$0, int i, UserPageInfo pageInfo, View view) {
        if (PatchProxy.proxy(new Object[]{this$0, new Integer(i), pageInfo, view}, null, changeQuickRedirect, true, 53416, new Class[]{ClassNoteAdapter.class, int.class, UserPageInfo.class, View.class}, void.class).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(pageInfo, "$pageInfo");
        this$0.onImageDeleteClickListener.invoke(Integer.valueOf(i), pageInfo);
    }

    /**
     * Queues the highlight move to the clicked row before the listener runs, then hands the
     * listener the page captured at bind time.
     */
    private static final void onItemClicked(ClassNoteAdapter this$0, ViewHolder holder, UserPageInfo pageInfo, View view) {
        if (PatchProxy.proxy(new Object[]{this$0, holder, pageInfo, view}, null, changeQuickRedirect, true, 53417, new Class[]{ClassNoteAdapter.class, ViewHolder.class, UserPageInfo.class, View.class}, void.class).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Intrinsics.checkNotNullParameter(pageInfo, "$pageInfo");
        this$0.setSelectedPosition(holder.getAdapterPosition());
        this$0.onItemClickListener.invoke(pageInfo);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53415, new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // The row count is the current size of the list the caller passed in, so it changes
        // whenever that list does.
        return this.pageInfos.size();
    }
}
