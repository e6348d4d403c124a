/*
 * Feeds a RecyclerView of chat messages; each row is one TextView with a colored prefix followed
 * by the message text. Every message goes into allMessages, while visibleMessages holds what the
 * list shows: all messages, or, after applyFilter, only those shouldShow accepts, until
 * clearFilter restores the full list. Positions passed to bind and to the notify calls index
 * visibleMessages. Label and title images are fetched once per key into two caches, and when one
 * arrives the affected rows are refreshed so bind can draw it.
 */
package com.dradenor.yike.mvp.hx.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.common.net.img.ImageRequestManager;
import com.baidu.homework.common.net.model.v1.ChatMsgInfo;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.chat.half.span.CenterImageSpan;
import com.dradenor.yike.mvp.util.PlayerConfig2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    protected ImageRequestManager imageLoader;
    /**
     * Every message added, whether or not the filter hides it; applyFilter and clearFilter rebuild
     * visibleMessages from this list.
     */
    private final List<ChatMsgInfo> allMessages = new ArrayList();
    /**
     * Rows actually shown; getItemCount, bindHolder and getLastMessage read only this list.
     */
    protected final List<ChatMsgInfo> visibleMessages = new ArrayList();
    /**
     * When true, addMessage and setMessages pass incoming messages through shouldShow before
     * making them visible.
     */
    private boolean filterEnabled = false;
    /**
     * Label images keyed by the message labelId cast to int. A key mapped to null means a request
     * is in flight, and bind then draws no label.
     */
    protected Map<Integer, Drawable> labelDrawables = new HashMap();
    /**
     * Title images keyed by personalTitleUrl, with the same null-means-pending rule as
     * labelDrawables.
     */
    protected Map<String, Drawable> titleDrawables = new HashMap();
    /**
     * Chooses whether image callbacks refresh rows on the delivering thread or by posting to the
     * main looper.
     */
    private boolean directNotify = false;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // When PatchProxy reports the call as supported, the redirected implementation has already
        // run and the body below is skipped; the same guard opens every method in this file.
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 40208, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast holds as long as createHolder, or an override of it, returns a ChatBaseHolder.
        bindHolder((ChatBaseHolder) viewHolder, i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 40209, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        return createHolder(viewGroup, i);
    }

    public ChatMessageAdapter(Context context) {
        this.context = context;
        this.imageLoader = ImageLoader.with(context);
        // Read once here, so a later change in PlayerConfig2 does not affect this adapter.
        this.directNotify = PlayerConfig2.isNotifyDirectly();
    }

    public void addMessage(ChatMsgInfo chatMsgInfo) {
        if (PatchProxy.proxy(new Object[]{chatMsgInfo}, this, changeQuickRedirect, false, 40197, new Class[]{ChatMsgInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Kept in allMessages even when the filter hides it, so clearFilter can bring it back.
        this.allMessages.add(chatMsgInfo);
        if (this.filterEnabled) {
            if (shouldShow(chatMsgInfo)) {
                this.visibleMessages.add(chatMsgInfo);
                // Only the new last position is announced; with 5 rows already visible, size
                // becomes 6 and position 5 is inserted.
                notifyItemInserted(this.visibleMessages.size() - 1);
                return;
            }
            // A hidden message changes no visible row, so no notify call is made.
            return;
        }
        this.visibleMessages.add(chatMsgInfo);
        notifyItemInserted(this.visibleMessages.size() - 1);
    }

    public void setMessages(List<ChatMsgInfo> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 40198, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both lists are replaced, not merged, and the elements are copied in, so later changes to
        // the caller's list do not show here; a null list throws.
        this.allMessages.clear();
        this.visibleMessages.clear();
        if (this.filterEnabled) {
            for (ChatMsgInfo chatMsgInfo : list) {
                if (shouldShow(chatMsgInfo)) {
                    this.visibleMessages.add(chatMsgInfo);
                }
            }
        } else {
            this.visibleMessages.addAll(list);
        }
        this.allMessages.addAll(list);
        // A full refresh, since any number of rows may have changed.
        notifyDataSetChanged();
    }

    public ChatMsgInfo getLastMessage() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40199, new Class[0], ChatMsgInfo.class);
        if (proxy.isSupported) {
            return (ChatMsgInfo) proxy.result;
        }
        // Reads the visible list, so with the filter on a newer hidden message is not returned;
        // null when nothing is visible.
        int size = this.visibleMessages.size();
        if (size > 0) {
            return this.visibleMessages.get(size - 1);
        }
        return null;
    }

    public boolean shouldShow(ChatMsgInfo chatMsgInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chatMsgInfo}, this, changeQuickRedirect, false, 40200, new Class[]{ChatMsgInfo.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // attrType 1 or 2 passes, as does any message whose isSelf is true; attrType 0 from
        // someone else returns false and is hidden while filtering.
        return chatMsgInfo.getAttrType() == 1 || chatMsgInfo.getAttrType() == 2 || chatMsgInfo.isSelf();
    }

    public void applyFilter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40201, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.visibleMessages.clear();
        // Matches are collected first, then copied into visibleMessages in allMessages order.
        ArrayList arrayList = new ArrayList();
        for (ChatMsgInfo chatMsgInfo : this.allMessages) {
            if (shouldShow(chatMsgInfo)) {
                arrayList.add(chatMsgInfo);
            }
        }
        this.visibleMessages.addAll(new ArrayList(arrayList));
        arrayList.clear();
        // Set after the rebuild, so later addMessage and setMessages calls keep filtering; calling
        // again just rebuilds the same list.
        this.filterEnabled = true;
        notifyDataSetChanged();
    }

    public void clearFilter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40202, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.visibleMessages.clear();
        // Restores every message in arrival order, including those added while they were filtered
        // out.
        this.visibleMessages.addAll(new ArrayList(this.allMessages));
        this.filterEnabled = false;
        notifyDataSetChanged();
    }

    public ChatBaseHolder createHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 40203, new Class[]{ViewGroup.class, Integer.TYPE}, ChatBaseHolder.class);
        if (proxy.isSupported) {
            return (ChatBaseHolder) proxy.result;
        }
        // The view type i is not consulted, so every row inflates the same layout into a
        // ViewHolder; attachToRoot false leaves attaching to the RecyclerView.
        return new ViewHolder(this.context, viewGroup, LayoutInflater.from(this.context).inflate(R.layout.item_chat_base_mvp, viewGroup, false));
    }

    public void bindHolder(ChatBaseHolder chatBaseHolder, int i) {
        if (PatchProxy.proxy(new Object[]{chatBaseHolder, new Integer(i)}, this, changeQuickRedirect, false, 40204, new Class[]{ChatBaseHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Position i indexes visibleMessages, so it must be below getItemCount.
        chatBaseHolder.bind(this.visibleMessages.get(i), i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40205, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return this.visibleMessages.size();
    }

    /**
     * Refreshes each visible row whose labelId, cast to int, equals the given id, since one label
     * can appear on many rows.
     */
    private void notifyLabelRows(int labelId) {
        for (int j = 0; j < this.visibleMessages.size(); j++) {
            if (((int) this.visibleMessages.get(j).labelId) == labelId) {
                notifyItemChanged(j);
            }
        }
    }

    public void loadLabelImage(ChatMsgInfo chatMsgInfo, final int i) {
        if (PatchProxy.proxy(new Object[]{chatMsgInfo, new Integer(i)}, this, changeQuickRedirect, false, 40206, new Class[]{ChatMsgInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The same int cast as in notifyLabelRows and bind, so all three agree on the key.
        final int i2 = (int) chatMsgInfo.labelId;
        // Cached or already pending means no second request; ten messages with label 7 bound one
        // after another start one load.
        if (this.labelDrawables.containsKey(Integer.valueOf(i2))) {
            return;
        }
        // placeholder entry keeps the same label from being requested twice
        this.labelDrawables.put(Integer.valueOf(i2), null);
        // CustomTarget hands the Drawable to the callbacks below instead of to a view.
        this.imageLoader.load(chatMsgInfo.labelUrl).into(new CustomTarget<Drawable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadCleared(Drawable drawable) {
                if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 40211, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Removing the key lets the next bind request the image again.
                ChatMessageAdapter.this.labelDrawables.remove(Integer.valueOf(i2));
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 40212, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onLoadFailed(drawable);
                // Failure also removes the placeholder, so the next bind of a row with this label
                // retries.
                ChatMessageAdapter.this.labelDrawables.remove(Integer.valueOf(i2));
            }

            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                if (PatchProxy.proxy(new Object[]{drawable, transition}, this, changeQuickRedirect, false, 40210, new Class[]{Drawable.class, Transition.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Stores the drawable, then refreshes every visible row with this label so bind()
                // draws it.
                ChatMessageAdapter.this.labelDrawables.put(Integer.valueOf(i2), drawable);
                // With directNotify, the refresh runs on the thread delivering this
                // callback. Otherwise it is posted to run later on the main thread.
                if (ChatMessageAdapter.this.directNotify) {
                    ChatMessageAdapter.this.notifyLabelRows(i2);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40214, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            ChatMessageAdapter.this.notifyLabelRows(i2);
                        }
                    });
                }
            }
        });
    }

    public void loadTitleImage(ChatMsgInfo chatMsgInfo, final int i) {
        if (PatchProxy.proxy(new Object[]{chatMsgInfo, new Integer(i)}, this, changeQuickRedirect, false, 40207, new Class[]{ChatMsgInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Keyed by the URL itself, so messages sharing a title URL share one request and one
        // Drawable.
        final String str = chatMsgInfo.personalTitleUrl;
        if (this.titleDrawables.containsKey(str)) {
            return;
        }
        this.titleDrawables.put(chatMsgInfo.personalTitleUrl, null);
        this.imageLoader.load(chatMsgInfo.personalTitleUrl).into(new CustomTarget<Drawable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadCleared(Drawable drawable) {
                if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 40216, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // As with labels, clearing or failure removes the key so a later call can request
                // it again.
                ChatMessageAdapter.this.titleDrawables.remove(str);
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 40217, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onLoadFailed(drawable);
                ChatMessageAdapter.this.titleDrawables.remove(str);
            }

            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                if (PatchProxy.proxy(new Object[]{drawable, transition}, this, changeQuickRedirect, false, 40215, new Class[]{Drawable.class, Transition.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatMessageAdapter.this.titleDrawables.put(str, drawable);
                // Only the position i given to this call is refreshed, not every row sharing the
                // URL; the thread choice follows directNotify as in the label path.
                if (ChatMessageAdapter.this.directNotify) {
                    ChatMessageAdapter.this.notifyItemChanged(i);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40219, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            ChatMessageAdapter.this.notifyItemChanged(i);
                        }
                    });
                }
            }
        });
    }

    /**
     * Default row: a single TextView whose whole text is rebuilt on every bind.
     */
    public class ViewHolder extends ChatBaseHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView contentView;

        public ViewHolder(Context context, ViewGroup viewGroup, View view) {
            super(context, viewGroup, view);
            // The inflated layout must hold a TextView with this id; otherwise the cast fails or
            // the field stays null.
            this.contentView = (TextView) view.findViewById(R.id.content_view);
        }

        @Override // com.dradenor.yike.mvp.hx.chat.ChatBaseHolder
        public void bind(ChatMsgInfo chatMsgInfo, int i) {
            String content;
            ForegroundColorSpan foregroundColorSpan;
            if (PatchProxy.proxy(new Object[]{chatMsgInfo, new Integer(i)}, this, changeQuickRedirect, false, 40220, new Class[]{ChatMsgInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Starts the label download on first sight; the lookup below still finds null until
            // the load finishes and notifyLabelRows redraws the row.
            if (!TextUtils.isEmpty(chatMsgInfo.labelUrl)) {
                ChatMessageAdapter.this.loadLabelImage(chatMsgInfo, i);
            }
            Drawable drawable = ChatMessageAdapter.this.labelDrawables.get(Integer.valueOf((int) chatMsgInfo.labelId));
            // With a label, the text starts with one placeholder character and two spaces, and the
            // image span covers just that first character; without one, the prefix is empty.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(drawable == null ? "" : "1  ");
            if (drawable != null) {
                // Bounds fix the label at 27 by 12 dp whatever the image's own size.
                drawable.setBounds(0, 0, DensityUtil.dp2px(27.0f), DensityUtil.dp2px(12.0f));
                spannableStringBuilder.setSpan(new CenterImageSpan(drawable), 0, 1, 17);
            }
            // Branch order picks the prefix: system notice for attrType 1, admin notice for 2,
            // teacher notice for attrType 0 from the current uid, else the sender name and a
            // full-width colon; attrType 0 from another uid shows "name：". Every branch gives the
            // body the same color.
            if (chatMsgInfo.getAttrType() == 1) {
                String string = ChatMessageAdapter.this.context.getResources().getString(R.string.NET_SOCKET_SYS_NOTICE);
                SpannableString spannableString = new SpannableString(string);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#35CFFF")), 0, string.length(), 18);
                spannableStringBuilder.append(spannableString);
                content = chatMsgInfo.getContent();
                foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            } else if (chatMsgInfo.getAttrType() == 2) {
                String string2 = ChatMessageAdapter.this.context.getResources().getString(R.string.NET_SOCKET_ADMIN_NOTICE);
                SpannableString spannableString2 = new SpannableString(string2);
                spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#35CFFF")), 0, string2.length(), 18);
                spannableStringBuilder.append(spannableString2);
                content = chatMsgInfo.getContent();
                foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            } else if (chatMsgInfo.getAttrType() == 0 && chatMsgInfo.getUid() == LiveContext.getInstance().getUid()) {
                String string3 = ChatMessageAdapter.this.context.getResources().getString(R.string.NET_SOCKET_TEACHER_NOTICE);
                SpannableString spannableString3 = new SpannableString(string3);
                spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#F5A623")), 0, string3.length(), 18);
                spannableStringBuilder.append(spannableString3);
                content = chatMsgInfo.getContent();
                foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            } else {
                String str = chatMsgInfo.getName() + "：";
                SpannableString spannableString4 = new SpannableString(str);
                spannableString4.setSpan(new ForegroundColorSpan(Color.parseColor("#BBC6EF")), 0, str.length(), 18);
                spannableStringBuilder.append(spannableString4);
                content = chatMsgInfo.getContent();
                foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            }
            // content must be non-null, since both the SpannableString and length() need it.
            SpannableString spannableString5 = new SpannableString(content);
            spannableString5.setSpan(foregroundColorSpan, 0, content.length(), 18);
            spannableStringBuilder.append(spannableString5);
            // The whole text is replaced, so nothing from the message this recycled holder showed
            // before remains.
            this.contentView.setText(spannableStringBuilder);
        }
    }
}
