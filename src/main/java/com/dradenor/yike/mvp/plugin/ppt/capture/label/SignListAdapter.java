/*
 * Adapts a list of Lessonvideosign sign items into RecyclerView rows, each showing a clock time, a
 * title, a picture, a type icon and a delete button. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which forward to createHolder and bindHolder. bindHolder styles the row whose
 * item has isCurrentItem with skin or highlight colors and every other row in white. Tapping a row
 * hands its item to the inherited itemCallback. The delete button asks for confirmation, deletes
 * the sign through SignDeleteHelper by lessonId and sign time, then removes the item from the
 * shared signItems list and calls refresh.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.label;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.log.ActionLogger;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.baidu.homework.common.net.model.v1.Lessonvideosign;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.sign.SignDeleteHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.dialog.ThemedDialog;
import com.dradenor.yike.mvp.playback.plugin.bar.format.TimeFormatter;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.io.File;
import java.util.List;

/**
 * Each method that makes a PatchProxy.proxy call first offers the call to the Robust hook through
 * changeQuickRedirect. When the result reports isSupported, the method returns that result, or
 * just returns, and skips its own body.
 */
public class SignListAdapter extends AbsSignListAdapter<RecyclerView.ViewHolder> {
    /**
     * Static hook read by every PatchProxy.proxy call in this class; each anonymous listener below
     * declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only read when a delete click is logged.
     */
    private long courseId;
    private boolean signEditable = false;
    // When set, the delete button and the type icon are hidden
    private boolean hideIcons = false;
    /**
     * Logged on delete clicks and passed to SignDeleteHelper.deleteSign together with the sign
     * time.
     */
    private long lessonId;

    /**
     * j becomes lessonId and j2 becomes courseId. The list reference is stored, not copied, so
     * removals made by the delete flow also change the caller's list.
     */
    public SignListAdapter(Activity activity, long j, long j2, List<Lessonvideosign.SignlistItem> list) {
        this.activity = activity;
        this.lessonId = j;
        this.courseId = j2;
        this.signItems = list;
    }

    /**
     * Replaces the list and sets hideIcons from z before calling refresh, so later binds hide or
     * show the delete button and type icon to match z. A null list is allowed, since getItemCount
     * then returns 0.
     */
    public void setItems(List<Lessonvideosign.SignlistItem> list, boolean z) {
        // The boolean goes into the hook's argument array as a Byte, 1 for true and 0 for false,
        // while the signature array still lists Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{list, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47481, new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.signItems = list;
        this.hideIcons = z;
        refresh();
    }

    /** Same as {@link #isSignEditable()}. */
    public boolean isEditMode() {
        return isSignEditable();
    }

    /** Same as {@link #setItems(List, boolean)}. */
    public void buildSignItems(List<Lessonvideosign.SignlistItem> list, boolean hideIcons) {
        setItems(list, hideIcons);
    }

    /**
     * Returns signEditable, which starts false; isEditMode reads the same value.
     */
    public boolean isSignEditable() {
        return this.signEditable;
    }

    /**
     * Called by onCreateViewHolder. The view type i is ignored, so every row uses one layout.
     * Listeners are attached once per holder here, not on each bind.
     */
    public Holder createHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 47483, new Class[]{ViewGroup.class, Integer.TYPE}, Holder.class);
        if (result.isSupported) {
            return (Holder) result.result;
        }
        // With a null parent, the layout params on the XML root are not applied against the
        // RecyclerView.
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.item_seek, null);
        Holder holder = new Holder(inflate);
        setClickListeners(holder);
        // Icon visibility is set here, when the holder is made, and again on each bind. While
        // icons are hidden, bindHolder just skips choosing the type image.
        updateIconVisibility(holder);
        return holder;
    }

    public void bindHolder(Holder holder, int i) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, false, 47484, new Class[]{Holder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // signtime is narrowed to int before formatting, so a value above Integer.MAX_VALUE wraps
        // to a negative number.
        holder.timeView.setText(TimeFormatter.formatClock((int) this.signItems.get(i).signtime));
        holder.titleView.setText(this.signItems.get(i).title);
        // The item's pictures field must be non-null here, because its pid is read directly to
        // build the image URL.
        holder.pictureView.bind(StringUtils.getImageUrl(this.signItems.get(i).pictures.pid), 0, 0);
        // Reapplied on each bind because a recycled holder may have been set up while hideIcons
        // had another value.
        updateIconVisibility(holder);
        if (!this.hideIcons) {
            int titletype = this.signItems.get(i).titletype;
            // titletype 0, 1, 2 and 3 each pick one drawable. Any other value sets nothing, so the
            // view keeps whatever image a recycled holder last showed.
            if (titletype == 0) {
                holder.typeIconView.setImageResource(2131233642);
            } else if (titletype == 1) {
                holder.typeIconView.setImageResource(2131233981);
            } else if (titletype == 2) {
                holder.typeIconView.setImageResource(2131233982);
            } else if (titletype == 3) {
                holder.typeIconView.setImageResource(2131233980);
            }
        }
        // One of the two style methods runs on every bind, which resets the colors, time icon and
        // background a recycled holder may carry over from a current row.
        if (this.signItems.get(i).isCurrentItem) {
            applyCurrentStyle(holder);
        } else {
            applyNormalStyle(holder);
        }
    }

    /**
     * Three cases. With no keyLabelSkin, it uses highlightColor text and the default time icon and
     * background. With a skin, a non-empty commonColor sets the text and tints the background, and
     * otherwise highlightColor is used. A non-empty timeIconImg replaces the time icon with a
     * bitmap from the skin folder.
     */
    private void applyCurrentStyle(Holder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 47485, new Class[]{Holder.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.keyLabelSkin == null) {
            holder.timeView.setTextColor(ChangeSkinUtil.ColorParser.parseColor(this.highlightColor));
            holder.timeIconView.setImageResource(2131232409);
            holder.titleView.setTextColor(ChangeSkinUtil.ColorParser.parseColor(this.highlightColor));
            holder.clickLayout.setBackground(ContextCompat.getDrawable(this.activity, 2131234867));
        } else {
            if (!TextUtils.isEmpty(this.keyLabelSkin.commonColor)) {
                holder.timeView.setTextColor(ChangeSkinUtil.ColorParser.parseColor(this.keyLabelSkin.commonColor));
                holder.titleView.setTextColor(ChangeSkinUtil.ColorParser.parseColor(this.keyLabelSkin.commonColor));
                holder.clickLayout.setBackground(ContextCompat.getDrawable(this.activity, 2131234867));
                // Tint the highlight background with the skin color
                holder.clickLayout.getBackground().setColorFilter(Color.parseColor(this.keyLabelSkin.commonColor), PorterDuff.Mode.SRC_IN);
            } else {
                holder.timeView.setTextColor(ChangeSkinUtil.ColorParser.parseColor(this.highlightColor));
                holder.titleView.setTextColor(ChangeSkinUtil.ColorParser.parseColor(this.highlightColor));
                holder.clickLayout.setBackground(ContextCompat.getDrawable(this.activity, 2131234867));
            }
            // The path is the skin folder, a separator, timeIconImg and ".png"; for timeIconImg
            // "clock" it ends in /clock.png. The decoded bitmap is passed as the fourth state
            // drawable, and the other three stay null.
            if (!TextUtils.isEmpty(this.keyLabelSkin.timeIconImg)) {
                ChangeSkinUtil.setImageViewStateDrawables(holder.timeIconView, null, null, null, new BitmapDrawable(this.activity.getResources(), ChangeSkinUtil.decodeBitmap(ChangeSkinUtil.loadInClassSkinPath() + File.separator + this.keyLabelSkin.timeIconImg + ".png")));
            } else {
                holder.timeIconView.setImageResource(2131232409);
            }
        }
    }

    /**
     * -1 is the ARGB int 0xFFFFFFFF, opaque white. The background is cleared to null so a holder
     * that last showed the current row loses its highlight.
     */
    private void applyNormalStyle(Holder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 47486, new Class[]{Holder.class}, Void.TYPE).isSupported) {
            return;
        }
        holder.timeView.setTextColor(-1);
        holder.timeIconView.setImageResource(2131232411);
        holder.titleView.setTextColor(-1);
        holder.clickLayout.setBackground(null);
    }

    /**
     * A null list counts as empty, so RecyclerView can query the adapter before any items are set.
     */
    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47487, new Class[0], Integer.TYPE);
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
     * Both listeners capture the holder, not a position, and call getAdapterPosition when clicked,
     * so they follow the row after items above it are added or removed.
     */
    private void setClickListeners(final Holder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 47488, new Class[]{Holder.class}, Void.TYPE).isSupported) {
            return;
        }
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 47497, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // The ids are logged as alternating key and value strings; concatenating with
                    // an empty string turns each long into its decimal text.
                    ActionLogger.log(EventType.KeyLabel.DELETE_CLICK, new String[]{"lessonID", SignListAdapter.this.lessonId + "", "courseID", SignListAdapter.this.courseId + ""});
                    ThemedDialog themedDialog = new ThemedDialog();
                    themedDialog.createDialog(SignListAdapter.this.activity);
                    // Sets the confirmation question, null for the second text, and the cancel and
                    // delete button labels, in the order setTexts takes them.
                    themedDialog.setTexts("确认要删除选中的标记吗？", null, "取消", "删除");
                    themedDialog.setListener(new DialogClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onConfirmClick() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47498, new Class[0], Void.TYPE).isSupported) {
                                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when
                                // the holder is no longer bound to a row, and the list may have
                                // shrunk while the dialog was open, so both bounds are checked
                                // before get.
                                int adapterPosition = holder.getAdapterPosition();
                                if (adapterPosition >= 0 && adapterPosition < SignListAdapter.this.signItems.size()) {
                                    final Lessonvideosign.SignlistItem signItem = SignListAdapter.this.signItems.get(adapterPosition);
                                    // Delete the sign remotely, then drop it from the list
                                    SignDeleteHelper.deleteSign(SignListAdapter.this.activity, SignListAdapter.this.lessonId, SignListAdapter.this.signItems.get(adapterPosition).signtime, new Callback() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void callback(Object obj) {
                                            if (!PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 47499, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                                // Runs when SignDeleteHelper invokes the callback.
                                                // The item taken at confirm time is removed itself,
                                                // because rows may have shifted during the request.
                                                SignListAdapter.this.signItems.remove(signItem);
                                                SignListAdapter.this.refresh();
                                            }
                                        }
                                    });
                                }
                            }
                        }

                        // Cancel leaves the list and the server state untouched.
                        @Override
                        public void onCancelClick() {
                        }
                    });
                    themedDialog.show();
                }
            }
        });
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 47500, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // Any exception from the lookup or the callback is caught and printed. This
                    // covers a -1 position, where get throws IndexOutOfBoundsException, and an
                    // itemCallback that was never set.
                    try {
                        SignListAdapter.this.itemCallback.callback(SignListAdapter.this.signItems.get(holder.getAdapterPosition()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * GONE removes the views from layout so they take no space.
     */
    public void updateIconVisibility(Holder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 47489, new Class[]{Holder.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both branches set visibility explicitly, so a recycled holder never keeps the other
        // state.
        if (this.hideIcons) {
            holder.deleteView.setVisibility(View.GONE);
            holder.typeIconView.setVisibility(View.GONE);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.typeIconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the row's child views, each looked up once by id when the holder is built, so binding
     * makes no findViewById calls.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public LinearLayout clickLayout;
        public TextView deleteView;
        public View lineView;
        public RecyclingImageView pictureView;
        public TextView timeView;
        public ImageView timeIconView;
        public TextView titleView;
        public ImageView typeIconView;

        public Holder(View view) {
            super(view);
            this.timeView = (TextView) view.findViewById(R.id.item_seek_time);
            this.timeIconView = (ImageView) view.findViewById(R.id.item_seek_delete_icon);
            this.titleView = (TextView) view.findViewById(R.id.item_seek_title);
            this.deleteView = (TextView) view.findViewById(R.id.item_seek_delete);
            this.typeIconView = (ImageView) view.findViewById(R.id.item_seek_icon);
            this.pictureView = (RecyclingImageView) view.findViewById(R.id.item_sign_picture);
            this.lineView = view.findViewById(R.id.item_seek_line);
            this.clickLayout = (LinearLayout) view.findViewById(R.id.item_seek_click);
        }
    }

    /**
     * This override and the two setters and refresh below only run the hook and then delegate
     * unchanged to the parent class.
     */
    @Override
    public void setDataCallback(Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 47492, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setDataCallback(callback);
    }

    @Override
    public void setKeyLabelSkin(InClassSkin.KeyLabelSkin keyLabelSkin) {
        if (PatchProxy.proxy(new Object[]{keyLabelSkin}, this, changeQuickRedirect, false, 47494, new Class[]{InClassSkin.KeyLabelSkin.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setKeyLabelSkin(keyLabelSkin);
    }

    @Override
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47490, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.refresh();
    }

    @Override
    public void setItemCallback(Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 47491, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setItemCallback(callback);
    }

    /**
     * The cast holds because onCreateViewHolder returns what createHolder builds, a
     * SignListAdapter.Holder, unless the hook supplies another object.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 47495, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        bindHolder((Holder) viewHolder, i);
    }

    /**
     * The view type i is passed on to createHolder, which does not use it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 47496, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return createHolder(viewGroup, i);
    }
}
