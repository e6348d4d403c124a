/*
 * Shows a list of student answers in a RecyclerView, with one card per AnswerItem held in the
 * items list. onCreateViewHolder and onBindViewHolder pass their work to createAnswerHolder and
 * bindAnswerHolder, which inflate a card and fill it with an avatar, a name, and either text or a
 * downloaded picture. Picture answers load asynchronously and are rotated by the item's angle
 * before display. The holder's bound item lets late results that arrive after the card was rebound
 * be dropped. SixItemDecoration adds spacing only around the first six positions, and each method
 * first offers its call to a PatchProxy redirect, returning that result when the redirect reports
 * the call as supported.
 */
package com.dradenor.yike.mvp.plugin.onwall.answer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.livecommon.widget.RoundRecyclingImageView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.onwall.AnswerItem;

import java.util.ArrayList;
import java.util.List;

public final class AnswerOnWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;

    /**
     * setItems replaces this whole list, and both bindAnswerHolder (by position) and getItemCount
     * (by size) read this same list.
     */
    private List<AnswerItem> items;

    /**
     * Looks up the card's child views once at construction so that binding does not repeat
     * findViewById calls, and boundItem records which item the card currently shows.
     */
    public static final class AnswerHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final RoundRecyclingImageView avatarView;
        private final TextView answerTextView;
        private final FrameLayout pictureContainer;
        private final ImageView pictureView;
        private final TextView nameView;
        /**
         * Written on each bind and read by the image callback; the comparison is by identity, so a
         * different item with equal content still counts as a mismatch.
         */
        private AnswerItem boundItem;

        public AnswerHolder(View view) {
            super(view);
            this.avatarView = (RoundRecyclingImageView) view.findViewById(2131362041);
            this.nameView = (TextView) view.findViewById(2131365736);
            this.answerTextView = (TextView) view.findViewById(2131362577);
            this.pictureView = (ImageView) view.findViewById(2131362008);
            this.pictureContainer = (FrameLayout) view.findViewById(2131363556);
        }

        public final RoundRecyclingImageView getAvatarView() {
            return this.avatarView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getAnswerTextView() {
            return this.answerTextView;
        }

        public final ImageView getPictureView() {
            return this.pictureView;
        }

        public final FrameLayout getPictureContainer() {
            return this.pictureContainer;
        }
    }

    public static final class SixItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final int spacing;

        public SixItemDecoration(int i) {
            this.spacing = i;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            if (PatchProxy.proxy(new Object[]{rect, view, recyclerView, state}, this, changeQuickRedirect, false, 45260, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
                return;
            }
            // For example, position 1 gets only a right offset, position 4 gets both right and top
            // offsets, and position 6 or later, or NO_POSITION (-1), gets no offset at all.
            int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
            if (childAdapterPosition == 0 || childAdapterPosition == 1 || childAdapterPosition == 2) {
                rect.right = this.spacing;
            } else if (childAdapterPosition == 3 || childAdapterPosition == 4 || childAdapterPosition == 5) {
                rect.right = this.spacing;
                rect.top = this.spacing;
            }
        }
    }

    public AnswerOnWallAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }

    /**
     * Returns the live list rather than a copy, so a caller's edits change what is shown but do
     * not notify the RecyclerView.
     */
    public final List<AnswerItem> getItems() {
        return this.items;
    }

    public AnswerHolder createAnswerHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 45254, new Class[]{ViewGroup.class, Integer.TYPE}, AnswerHolder.class);
        if (result.isSupported) {
            return (AnswerHolder) result.result;
        }
        // Inflated with no parent, so no parent applies the layout params of the layout's root
        // element. The view type i is ignored, so every card uses the same layout.
        View viewInflate = LayoutInflater.from(this.context).inflate(2131559409, (ViewGroup) null);
        Object holderRedirect = AnswerHolder.changeQuickRedirect;
        return new AnswerHolder(viewInflate);
    }

    public void bindAnswerHolder(final AnswerHolder answerHolder, int i) {
        if (PatchProxy.proxy(new Object[]{answerHolder, new Integer(i)}, this, changeQuickRedirect, false, 45255, new Class[]{AnswerHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Throws if i is outside the list, so the list must not shrink without a matching notify
        // call.
        final AnswerItem answerItem = this.items.get(i);
        // Recorded before the async image request starts so that the callback can tell whether
        // this holder still shows the same item.
        answerHolder.boundItem = answerItem;
        answerHolder.getAvatarView().bind(answerItem.getAvatar(), 2131235187, 2131235187);
        // isPicture is an int flag, and only the value 1 selects the picture branch; any other
        // value shows getAnswer as text.
        if (answerItem.isPicture() == 1) {
            answerHolder.getPictureContainer().setVisibility(View.VISIBLE);
            answerHolder.getAnswerTextView().setVisibility(View.GONE);
            // setClipToOutline exists only from API 21, so on older devices the picture stays
            // unclipped.
            if (Build.VERSION.SDK_INT >= 21) {
                answerHolder.getPictureContainer().setClipToOutline(true);
            }
            // In this branch getAnswer is the image source, not display text, and the result is
            // delivered as a Bitmap to the target below.
            ImageLoader.with(answerHolder.getPictureView()).asBitmap().load(answerItem.getAnswer()).into(new SimpleTarget<Bitmap>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    if (PatchProxy.proxy(new Object[]{bitmap, transition}, this, changeQuickRedirect, false, 45261, new Class[]{Bitmap.class, Transition.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The holder may have been recycled and bound to another position while the
                    // load ran, and setting the bitmap then would put this picture on the wrong
                    // card.
                    if (answerHolder.boundItem != answerItem) {
                        return;
                    }
                    // The rotation value carries a three-character suffix after the angle
                    String strSubstring = answerItem.getRotate().subSequence(0, answerItem.getRotate().length() - 3).toString();
                    float f = Float.parseFloat(strSubstring);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(f);
                    // Builds a new filtered bitmap. For a 90 or 270 degree turn the width and
                    // height swap, so a 400x300 source gives a 300x400 result.
                    Bitmap bitmapCreateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    answerHolder.getPictureView().setImageBitmap(bitmapCreateBitmap);
                }
            });
        } else {
            // Visibility is set in both branches because a recycled card may still show the
            // picture container or the text from an earlier item.
            answerHolder.getAnswerTextView().setText(answerItem.getAnswer());
            answerHolder.getAnswerTextView().setVisibility(View.VISIBLE);
            answerHolder.getPictureContainer().setVisibility(View.GONE);
        }
        answerHolder.getNameView().setText(answerItem.getStudentName());
    }

    public final void setItems(List<AnswerItem> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 45256, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stores the caller's list by reference and rebinds every visible card; later edits to
        // that list appear only after another notify call.
        this.items = list;
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45257, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 45258, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return createAnswerHolder(viewGroup, i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 45259, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // createAnswerHolder is the only creation path here, so the cast to AnswerHolder holds.
        bindAnswerHolder((AnswerHolder) viewHolder, i);
    }
}
