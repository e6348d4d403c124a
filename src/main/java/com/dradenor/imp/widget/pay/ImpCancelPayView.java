/*
 * Inflates a pay layout and shows pay channels in a two-column grid with one channel checked at a
 * time. setPayChannelList fills in the subtitle, builds a PayAdapter and wires it to a
 * ChannelSelectListener. It then picks the first selection: the channel matching currentSelection,
 * else the first item. Every selection, whether from that call or from a tap on a row, passes
 * through PayAdapter.selectChannel. That method calls the caller's function, stores the channel in
 * currentSelection through the listener, and redraws every row.
 */
package com.dradenor.imp.widget.pay;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.models.Info;

import java.util.List;

public final class ImpCancelPayView extends ConstraintLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Looked up once, on first use, and needs the constructor's inflate to have run already.
     */
    private final Lazy rvPayView$delegate;
    /**
     * Package-private so ChannelSelectListener can write it. It starts at 0 and steers which
     * channel is checked by default on the next setPayChannelList call.
     */
    long currentSelection;

    // Bits in mask mark the arguments that fall back to their defaults.
    public ImpCancelPayView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 sets attrs to null and defStyleAttr to 0. Mask 2 only nulls attrs. No
        // mask bit replaces context.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public ImpCancelPayView(Context context) {
        this(context, null, 0);
    }

    public ImpCancelPayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImpCancelPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // LazyThreadSafetyMode.NONE takes no lock, so the first access must not race across
        // threads.
        rvPayView$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<RecyclerView>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public final RecyclerView invoke() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31256, new Class[0], RecyclerView.class);
                if (proxyResult.isSupported) {
                    return (RecyclerView) proxyResult.result;
                }
                return (RecyclerView) ImpCancelPayView.this.findViewById(R.id.rv_pay);
            }
        });
        // Attaching to this view makes R.id.rv_pay findable, which the lazy lookup above depends
        // on.
        LayoutInflater.from(context).inflate(R.layout.imp_layout_native_pay_view, this);
    }

    private final RecyclerView getRvPayView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31245, new Class[0], RecyclerView.class);
        if (proxyResult.isSupported) {
            return (RecyclerView) proxyResult.result;
        }
        Object value = this.rvPayView$delegate.getValue();
        // Throws if the inflated layout has no rv_pay, rather than returning null.
        Intrinsics.checkNotNullExpressionValue(value, "<get-rvPayView>(...)");
        return (RecyclerView) value;
    }

    public final void setPayChannelList(List<? extends Info.PayChannelListItem> payChannelList, int selectChannel, String xbSubTitle, Function1<? super Long, Unit> updatePayFuc) {
        if (PatchProxy.proxy(new Object[]{payChannelList, new Integer(selectChannel), xbSubTitle, updatePayFuc}, this, changeQuickRedirect, false, 31246, new Class[]{List.class, Integer.TYPE, String.class, Function1.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null for any of these three throws at once.
        Intrinsics.checkNotNullParameter(payChannelList, "payChannelList");
        Intrinsics.checkNotNullParameter(xbSubTitle, "xbSubTitle");
        Intrinsics.checkNotNullParameter(updatePayFuc, "updatePayFuc");
        // An empty list returns early, leaving any earlier adapter and selection on screen.
        if (payChannelList.isEmpty()) {
            return;
        }
        // Only the value 2 changes anything: it forces currentSelection to 1 before the default
        // lookup below. Any other value leaves the stored selection as it was.
        if (selectChannel == 2) {
            this.currentSelection = 1;
        }
        // The first channel 9 shows the subtitle as its market content.
        Info.PayChannelListItem firstOrNull = null;
        for (Info.PayChannelListItem item : payChannelList) {
            if (item.payChannel == 9) {
                firstOrNull = item;
                break;
            }
        }
        if (firstOrNull != null) {
            // Writes into the caller's own item object, so the caller's list sees the new
            // marketContent.
            firstOrNull.marketContent = xbSubTitle;
        }
        // The adapter keeps the same list reference, not a copy.
        PayAdapter payAdapter = new PayAdapter(payChannelList);
        // The listener is set before any selection so that the initial selectChannel below already
        // fires the caller's function and records currentSelection.
        payAdapter.setUpdatePayFunc(new ChannelSelectListener(updatePayFuc, this));
        RecyclerView rvPay = getRvPayView();
        // A fresh two-span GridLayoutManager is set on each call.
        rvPay.setLayoutManager(new GridLayoutManager(rvPay.getContext(), 2));
        rvPay.setAdapter(payAdapter);
        Info.PayChannelListItem defaultChannel = null;
        // Example: on first use currentSelection is 0. With channels [9, 1] nothing matches, so
        // item 9 is chosen. If selectChannel was 2, currentSelection is 1 and item 1 is chosen.
        for (Info.PayChannelListItem item : payChannelList) {
            if (item.payChannel == this.currentSelection) {
                defaultChannel = item;
                break;
            }
        }
        if (defaultChannel == null) {
            defaultChannel = CollectionsKt.getOrNull(payChannelList, 0);
        }
        if (defaultChannel != null) {
            // Going through selectChannel fires the callback for the default channel, as a tap
            // would.
            payAdapter.selectChannel(defaultChannel.payChannel);
        }
    }

    /**
     * Holds the channel list, the checked channel id and an optional callback. It renders one row
     * per item.
     */
    public static final class PayAdapter extends RecyclerView.Adapter<PayAdapter.ViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final List<Info.PayChannelListItem> payChannelList;
        /**
         * -1 until the first selectChannel, so no row is checked unless a channel's id is -1.
         */
        private long selectedChannel;
        /**
         * Null until setUpdatePayFunc is called. selectChannel skips the call while it is null.
         */
        private Function1<? super Long, Unit> updatePayFunc;

        public PayAdapter(List<? extends Info.PayChannelListItem> list) {
            this.payChannelList = (List<Info.PayChannelListItem>) list;
            this.selectedChannel = -1L;
        }

        public final void setUpdatePayFunc(final Function1<? super Long, Unit> updatePayFuc) {
            if (PatchProxy.proxy(new Object[]{updatePayFuc}, this, changeQuickRedirect, false, 31247, new Class[]{Function1.class}, Void.TYPE).isSupported) {
                return;
            }
            Intrinsics.checkNotNullParameter(updatePayFuc, "updatePayFuc");
            this.updatePayFunc = updatePayFuc;
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 31248, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
            if (proxyResult.isSupported) {
                return (ViewHolder) proxyResult.result;
            }
            // attachToRoot must be false; RecyclerView adds the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.imp_layout_native_pay_view_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new ViewHolder(view);
        }

        public void onBindViewHolder(ViewHolder holder, int position) {
            if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 31249, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            bindSection(holder.getSection(), position);
        }

        public int getItemCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31250, new Class[0], Integer.TYPE);
            return proxyResult.isSupported ? ((Integer) proxyResult.result).intValue() : this.payChannelList.size();
        }

        private final void bindSection(ImpNativePayViewItemSection3 section, int position) {
            if (PatchProxy.proxy(new Object[]{section, new Integer(position)}, this, changeQuickRedirect, false, 31251, new Class[]{ImpNativePayViewItemSection3.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            final Info.PayChannelListItem payItem = this.payChannelList.get(position);
            if (section == null) {
                return;
            }
            section.setBottomState(false);
            section.getImageView().bind(payItem.payIcon);
            section.getTextView().setText(payItem.payName);
            // Every row whose payChannel equals selectedChannel is checked, so duplicate ids would
            // show several checks.
            section.getCheckBox().setSelected(this.selectedChannel == payItem.payChannel);
            section.getHintView().setTextSize(10.0f);
            TextView hintView = section.getHintView();
            CharSequence marketContent = payItem.marketContent;
            // The hint is hidden when marketContent is null or empty and shown otherwise.
            hintView.setVisibility(marketContent == null || marketContent.length() == 0 ? View.GONE : View.VISIBLE);
            section.getHintView().setText(payItem.marketContent);
            // The listener is replaced on each bind so that it captures the item now at this
            // position.
            section.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ImpCancelPayView.PayAdapter.onSectionClick(ImpCancelPayView.PayAdapter.this, payItem, view);
                }
            });
            section.setVisibility(View.VISIBLE);
        }

        private static final void onSectionClick(PayAdapter this$0, Info.PayChannelListItem payItem, View view) {
            if (PatchProxy.proxy(new Object[]{this$0, payItem, view}, null, changeQuickRedirect, true, 31253, new Class[]{PayAdapter.class, Info.PayChannelListItem.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(payItem, "$payItem");
            // Tapping the row that is already checked still fires the callback again and redraws.
            this$0.selectChannel(payItem.payChannel);
        }

        public final void selectChannel(long channel) {
            if (PatchProxy.proxy(new Object[]{new Long(channel)}, this, changeQuickRedirect, false, 31252, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Stored even when no item matches, so an unknown id unchecks every row and skips the
            // callback.
            this.selectedChannel = channel;
            Info.PayChannelListItem channelItem = null;
            for (Info.PayChannelListItem item : this.payChannelList) {
                if (item.payChannel == channel) {
                    channelItem = item;
                    break;
                }
            }
            if (channelItem != null) {
                Function1<? super Long, Unit> callback = this.updatePayFunc;
                if (callback != null) {
                    callback.invoke(Long.valueOf(channelItem.payChannel));
                }
            }
            // Rebinds all rows so that the check moves from the old row to the new one.
            notifyDataSetChanged();
        }

        public static final class ViewHolder extends RecyclerView.ViewHolder {
            public static ChangeQuickRedirect changeQuickRedirect;
            private final ImpNativePayViewItemSection3 section;

            public ViewHolder(View view) {
                super(view);
                View findViewById = view.findViewById(R.id.pay_section);
                Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.pay_section)");
                // Fails with a null check or a ClassCastException if pay_section is missing or of
                // another type.
                this.section = (ImpNativePayViewItemSection3) findViewById;
            }

            public final ImpNativePayViewItemSection3 getSection() {
                return this.section;
            }
        }
    }
}
