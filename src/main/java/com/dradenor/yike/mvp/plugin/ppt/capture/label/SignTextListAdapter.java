/*
 * Adapts a list of sign items into plain-text RecyclerView rows showing a clock time, a title and
 * a time icon, with no picture, type icon or delete button. RecyclerView's onCreateViewHolder and
 * onBindViewHolder forward to createHolder and bindHolder. bindHolder applies the current style to
 * the item with isCurrentItem and the normal style to all others. Tapping a row hands its item to
 * the inherited itemCallback. The list, skin and highlight color are inherited fields read on
 * every bind.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.label;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.baidu.homework.common.net.model.v1.Lessonvideosign;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.playback.plugin.bar.format.TimeFormatter;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.io.File;
import java.util.List;

/**
 * As in SignListAdapter, each method that makes a PatchProxy.proxy call returns early with the
 * hook's result when it reports isSupported.
 */
public class SignTextListAdapter extends AbsSignListAdapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The list reference is stored without copying; a null list yields zero rows.
     */
    public SignTextListAdapter(Activity activity, List<Lessonvideosign.SignlistItem> list) {
        this.activity = activity;
        this.signItems = list;
    }

    /** Same as {@link #setItems(List)}. */
    public void buildSignItems(List<Lessonvideosign.SignlistItem> list) {
        setItems(list);
    }

    /**
     * Unlike SignListAdapter.setItems, there is no icon flag; only the list is swapped before
     * refresh.
     */
    public void setItems(List<Lessonvideosign.SignlistItem> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 47501, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.signItems = list;
        refresh();
    }

    /**
     * No visibility step runs here, since this row has no delete button or type icon. The click
     * listener is attached once per holder, and the view type i is ignored.
     */
    public Holder createHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 47502, new Class[]{ViewGroup.class, Integer.TYPE}, Holder.class);
        if (result.isSupported) {
            return (Holder) result.result;
        }
        // Inflated with a null parent, so the layout params on the XML root are not applied
        // against the RecyclerView.
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.item_seek_plain_text, null);
        Holder holder = new Holder(inflate);
        setClickListeners(holder);
        return holder;
    }

    public void bindHolder(Holder holder, int i) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, false, 47503, new Class[]{Holder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Extra top padding for the first row
        if (i == 0) {
            holder.containerView.setPadding(0, DensityUtil.dp2px(16.0f), 0, 0);
        } else {
            holder.containerView.setPadding(0, 0, 0, 0);
        }
        // signtime is cast to int before formatting, which wraps for values past
        // Integer.MAX_VALUE.
        holder.timeView.setText(TimeFormatter.formatClock((int) this.signItems.get(i).signtime));
        holder.titleView.setText(this.signItems.get(i).title);
        // Exactly one style method runs on each bind, resetting the text colors and icon that a
        // recycled holder may keep from a current row.
        if (this.signItems.get(i).isCurrentItem) {
            applyCurrentStyle(holder);
        } else {
            applyNormalStyle(holder);
        }
    }

    /**
     * With no skin, it uses highlightColor and the default sign icon and returns. With a skin,
     * commonColor sets the text if non-empty, else highlightColor does, and timeIconPlainTextImg
     * sets the icon if non-empty, else the default icon does. Unlike SignListAdapter, no
     * background is set or tinted.
     */
    private void applyCurrentStyle(Holder holder) {
        if (!PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 47504, new Class[]{Holder.class}, Void.TYPE).isSupported) {
            if (this.keyLabelSkin == null) {
                holder.timeView.setTextColor(ChangeSkinUtil.ColorParser.parseColor(this.highlightColor));
                holder.titleView.setTextColor(ChangeSkinUtil.ColorParser.parseColor(this.highlightColor));
                holder.iconView.setImageResource(R.drawable.icon_temporary_sign_v4);
                return;
            }
            if (!TextUtils.isEmpty(this.keyLabelSkin.commonColor)) {
                holder.timeView.setTextColor(ChangeSkinUtil.ColorParser.parseColor(this.keyLabelSkin.commonColor));
                holder.titleView.setTextColor(ChangeSkinUtil.ColorParser.parseColor(this.keyLabelSkin.commonColor));
            } else {
                holder.timeView.setTextColor(ChangeSkinUtil.ColorParser.parseColor(this.highlightColor));
                holder.titleView.setTextColor(ChangeSkinUtil.ColorParser.parseColor(this.highlightColor));
            }
            if (!TextUtils.isEmpty(this.keyLabelSkin.timeIconPlainTextImg)) {
                // The path is the skin folder, a separator, timeIconPlainTextImg and ".png"; the
                // name "dot" gives a path ending in /dot.png. The bitmap goes into the fourth
                // state slot, and the other three stay null.
                ChangeSkinUtil.setImageViewStateDrawables(holder.iconView, null, null, null, new BitmapDrawable(this.activity.getResources(), ChangeSkinUtil.decodeBitmap(ChangeSkinUtil.loadInClassSkinPath() + File.separator + this.keyLabelSkin.timeIconPlainTextImg + ".png")));
                return;
            }
            holder.iconView.setImageResource(R.drawable.icon_temporary_sign_v4);
        }
    }

    /**
     * -1 is opaque white (0xFFFFFFFF), and the disabled icon replaces any highlight icon a
     * recycled holder still shows.
     */
    private void applyNormalStyle(Holder holder) {
        if (!PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 47505, new Class[]{Holder.class}, Void.TYPE).isSupported) {
            holder.timeView.setTextColor(-1);
            holder.titleView.setTextColor(-1);
            holder.iconView.setImageResource(R.drawable.icon_temporary_disabled_sign_v4);
        }
    }

    /**
     * A null list counts as empty, so the adapter can be queried before any items are set.
     */
    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47506, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        List<Lessonvideosign.SignlistItem> list = this.signItems;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Only the container is clickable. The listener reads getAdapterPosition at click time, so it
     * follows rows that have moved since the holder was created.
     */
    private void setClickListeners(final Holder holder) {
        if (!PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 47507, new Class[]{Holder.class}, Void.TYPE).isSupported) {
            holder.containerView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 47515, new Class[]{View.class}, Void.TYPE).isSupported) {
                        // A -1 position or an itemCallback that was never set throws inside the
                        // try, and the exception is only printed.
                        try {
                            SignTextListAdapter.this.itemCallback.callback(SignTextListAdapter.this.signItems.get(holder.getAdapterPosition()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Caches the row's child views, looked up once by id when the holder is built, so binding does
     * no lookups.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public ConstraintLayout containerView;
        public ImageView iconView;
        public View lineView;
        public TextView timeView;
        public TextView titleView;

        public Holder(View view) {
            super(view);
            this.timeView = (TextView) view.findViewById(R.id.tv_plain_sign_time);
            this.titleView = (TextView) view.findViewById(R.id.tv_plain_sign_title);
            this.iconView = (ImageView) view.findViewById(R.id.iv_plain_sign);
            this.lineView = view.findViewById(R.id.plain_sign_line);
            this.containerView = (ConstraintLayout) view.findViewById(R.id.cl_plain_sign_container);
        }
    }

    /**
     * This override and the two setters and refresh below only run the hook, then delegate
     * unchanged to the parent class.
     */
    @Override
    public void setDataCallback(Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 47510, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setDataCallback(callback);
    }

    @Override
    public void setKeyLabelSkin(InClassSkin.KeyLabelSkin keyLabelSkin) {
        if (PatchProxy.proxy(new Object[]{keyLabelSkin}, this, changeQuickRedirect, false, 47512, new Class[]{InClassSkin.KeyLabelSkin.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setKeyLabelSkin(keyLabelSkin);
    }

    @Override
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47508, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.refresh();
    }

    @Override
    public void setItemCallback(Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 47509, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setItemCallback(callback);
    }

    /**
     * The cast holds because onCreateViewHolder returns createHolder's SignTextListAdapter.Holder,
     * unless the hook supplies another object.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 47513, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        bindHolder((Holder) viewHolder, i);
    }

    /**
     * The view type i is passed on to createHolder, which ignores it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 47514, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return createHolder(viewGroup, i);
    }
}
