/*
 * Builds and drives a chat message list. The constructor inflates the host's layout, looks up the
 * list, hint and panel views, takes an adapter from the ChatListHost, and wires attach, scroll and
 * click listeners. Incoming messages pass through isMessageVisible and then into the adapter via
 * addMessage or updateMessages. A few shared flags tie the listeners to these methods: autoScroll
 * decides whether new items jump the list to the end or raise the new-message hint, and scrolling
 * suppresses that jump during a drag or fling. danmakuAllowed, together with chatEnabled, decides
 * which messages are accepted and what the closed panel shows.
 */
package com.dradenor.yike.mvp.hx.chat;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.model.v1.ChatMsgInfo;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.round.RCRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.util.Size;

import java.util.List;

public class ChatListManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ChatMessageAdapter adapter;
    private RCRelativeLayout bgLayout;
    private RelativeLayout closedPanel;
    private TextView danmakuStatusText;
    Context context;
    private TextView emptyText;
    private ChatListHost host;
    private TextView newMessageHint;
    View rootView;
    private View scrollHint;
    RecyclerView recyclerView;
    private Logger logger = new Logger("PlaybackChat", true);
    /**
     * Cleared by disableDanmaku and setChatEnabled(false), and set again by refreshDanmakuState
     * when chat is enabled. While it is false, isMessageVisible rejects ordinary messages.
     */
    private boolean danmakuAllowed = true;
    /**
     * True while the list should follow the newest item. The scroll listener recomputes it from
     * isAtBottom whenever scrolling stops, and scrollToLatest and setChatEnabled(false) force it
     * back to true.
     */
    private boolean autoScroll = true;
    /**
     * True from the start of a drag or fling until the list goes idle. updateMessages reads it so
     * a batch update does not move the list while the user is scrolling it.
     */
    private boolean scrolling = false;
    /**
     * Keeps the empty text and the new-message hint in step with the adapter's contents. It is
     * registered only while the RecyclerView is attached to a window, so the constructor calls
     * onChanged once by hand to set the initial state.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
        public void onChanged() {
            int i = 0;
            // When the PatchProxy check reports the call as supported, the redirected handler has
            // run and the method returns without doing its own work; every method below starts
            // with the same check.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40251, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onChanged();
            if (ChatListManager.this.emptyText == null || ChatListManager.this.adapter == null) {
                return;
            }
            // Hosts that hide chat by default leave the empty text and the hint untouched.
            if (!ChatListManager.this.host.isChatHiddenByDefault()) {
                // The empty text shows only for an empty adapter and is otherwise gone. An
                // empty list also hides the new-message hint.
                ChatListManager.this.emptyText.setVisibility(ChatListManager.this.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                if (ChatListManager.this.emptyText.getVisibility() != View.VISIBLE) {
                    i = 8;
                }
                if (i == 0) {
                    ChatListManager.this.newMessageHint.setVisibility(View.GONE);
                }
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
        public void onItemRangeInserted(int i, int i2) {
            if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 40252, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onItemRangeInserted(i, i2);
            // An insertion is handled like a full change, so the empty text disappears as soon as
            // the first message arrives.
            onChanged();
        }
    };
    /**
     * Assigned only by playEntryAnimation.
     */
    LayoutAnimationController layoutAnimation = null;
    /**
     * Switch set by setChatEnabled; refreshDanmakuState reads it to decide whether to reopen the
     * list.
     */
    boolean chatEnabled = true;

    /**
     * Supplies the layout, the adapter and the display defaults. The constructor calls
     * getLayoutRes, bindRecyclerView, getEmptyHint and createAdapter in that order, and
     * createAdapter is called again later whenever the adapter field is null.
     */
    public interface ChatListHost {
        void bindRecyclerView(RecyclerView recyclerView);

        ChatMessageAdapter createAdapter(Context context);

        int getLayoutRes();

        default boolean isChatHiddenByDefault() {
            return false;
        }

        default String getEmptyHint() {
            return "";
        }

        default boolean isDanmakuClosedByDefault() {
            return false;
        }
    }

    /**
     * Click target of the new-message hint. It jumps to the last item and sets autoScroll again,
     * so later messages keep following the end until the user scrolls up.
     */
    private void scrollToLatest(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 40246, new Class[]{View.class}, Void.TYPE).isSupported || this.recyclerView == null) {
            return;
        }
        this.recyclerView.scrollToPosition(this.adapter.getItemCount() - 1);
        this.autoScroll = true;
        this.newMessageHint.setVisibility(View.GONE);
    }

    /**
     * The views and the adapter exist only after this runs. Later methods dereference them without
     * checks, so the host's layout must contain every id looked up here.
     */
    public ChatListManager(Context context, ChatListHost chatListHost) {
        this.context = context;
        this.host = chatListHost;
        if (this.rootView == null) {
            // Inflated without a parent; the caller places getRootView in its own container.
            View inflate = LayoutInflater.from(context).inflate(chatListHost.getLayoutRes(), null);
            this.rootView = inflate;
            this.bgLayout = (RCRelativeLayout) inflate.findViewById(R.id.ll_roomhx_chat_list_content);
            this.closedPanel = (RelativeLayout) this.rootView.findViewById(R.id.rl_roomhx_chat_closed);
            this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.rv_roomhx_chat_list);
            this.danmakuStatusText = (TextView) this.rootView.findViewById(R.id.tv_roomhx_danmaku_closed_status);
            this.newMessageHint = (TextView) this.rootView.findViewById(R.id.tv_roomhx_chat_list_new_message);
            this.scrollHint = this.rootView.findViewById(R.id.empty_roomhx_chat_list_scroller_hint);
            this.emptyText = (TextView) this.rootView.findViewById(R.id.tv_roomhx_chat_list_room_title);
            this.bgLayout.setRadius(DensityUtil.dp(6.0f));
            // The host receives the RecyclerView before its layout manager and adapter are
            // assigned below.
            this.host.bindRecyclerView(this.recyclerView);
            // An empty hint from the host keeps the text defined in the layout.
            if (!TextUtils.isEmpty(chatListHost.getEmptyHint())) {
                this.emptyText.setText(chatListHost.getEmptyHint());
            }
            this.adapter = chatListHost.createAdapter(this.context);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            this.recyclerView.setAdapter(this.adapter);
            // The observer is not registered yet, because that happens on attach, so this call
            // sets the empty text for the newly created adapter.
            this.adapterObserver.onChanged();
            // Registering on attach and unregistering on detach pairs each registration with one
            // removal, so the adapter never holds the observer twice.
            this.recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.view.View.OnAttachStateChangeListener
                public void onViewAttachedToWindow(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 40247, new Class[]{View.class}, Void.TYPE).isSupported || ChatListManager.this.adapter == null) {
                        return;
                    }
                    ChatListManager.this.adapter.registerAdapterDataObserver(ChatListManager.this.adapterObserver);
                }

                @Override // android.view.View.OnAttachStateChangeListener
                public void onViewDetachedFromWindow(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 40248, new Class[]{View.class}, Void.TYPE).isSupported || ChatListManager.this.adapter == null) {
                        return;
                    }
                    ChatListManager.this.adapter.unregisterAdapterDataObserver(ChatListManager.this.adapterObserver);
                }
            });
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
                public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                    if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(i)}, this, changeQuickRedirect, false, 40249, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onScrollStateChanged(recyclerView, i);
                    // 0, 1 and 2 are RecyclerView's idle, dragging and settling states.
                    switch (i) {
                        case 0:
                            ChatListManager.this.scrolling = false;
                            ChatListManager.this.logger.e("HxChatListManager", "onScrollStateChanged isScrolling设置false");
                            ChatListManager chatListManager = ChatListManager.this;
                            // Once the list settles, autoScroll follows where the user left it. At
                            // the bottom the list resumes following and the hint is hidden;
                            // anywhere else, new messages raise the hint instead.
                            chatListManager.autoScroll = chatListManager.isAtBottom(recyclerView);
                            if (ChatListManager.this.autoScroll) {
                                ChatListManager.this.newMessageHint.setVisibility(View.GONE);
                                return;
                            }
                            return;
                        case 1:
                            ChatListManager.this.scrolling = true;
                            ChatListManager.this.logger.e("HxChatListManager", "SCROLL_STATE_TOUCH_SCROLL isScrolling设置true");
                            return;
                        case 2:
                            ChatListManager.this.scrolling = true;
                            ChatListManager.this.logger.e("HxChatListManager", "SCROLL_STATE_FLING isScrolling设置true");
                            return;
                        default:
                            return;
                    }
                }

                @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
                public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                    if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 40250, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onScrolled(recyclerView, i, i2);
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (linearLayoutManager == null) {
                        return;
                    }
                    // Shows the scroll hint whenever content lies below the viewport. Example: 5
                    // children, first visible position 10 and 20 items give 15 < 20, so later
                    // items are off screen and the hint shows. With first visible position 15 the
                    // sum reaches 20, and the last child's bottom decides.
                    int childCount = linearLayoutManager.getChildCount();
                    int itemCount = linearLayoutManager.getItemCount();
                    int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // A negative first position means no item is laid out, and the hint is shown
                    // in that case too.
                    if (childCount + findFirstVisibleItemPosition < itemCount || findFirstVisibleItemPosition < 0) {
                        ChatListManager.this.scrollHint.setVisibility(View.VISIBLE);
                        return;
                    }
                    View childAt = recyclerView.getChildAt(childCount - 1);
                    // The last item counts as fully shown when its bottom is at or above the
                    // list's height. A bottom of 1040 in a 1000-pixel list leaves 40 pixels cut
                    // off and keeps the hint visible.
                    if (childAt == null || childAt.getBottom() - recyclerView.getHeight() <= 0) {
                        ChatListManager.this.scrollHint.setVisibility(View.GONE);
                    } else {
                        ChatListManager.this.scrollHint.setVisibility(View.VISIBLE);
                    }
                }
            });
            this.newMessageHint.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    ChatListManager.this.scrollToLatest(view);
                }
            });
            // The entry animation plays only when the host reports isDanmakuClosedByDefault.
            if (this.host.isDanmakuClosedByDefault()) {
                playEntryAnimation();
            }
            applyBackgroundColor();
        }
    }

    /**
     * Tints the rounded background from the RoomLayoutConfig teacher size label. The background
     * must be a GradientDrawable for the cast to succeed. A missing label leaves the layout's
     * color, and a label that fails to parse is logged and also leaves it.
     */
    private void applyBackgroundColor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40230, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GradientDrawable gradientDrawable = (GradientDrawable) this.bgLayout.getBackground();
        if (gradientDrawable == null) {
            return;
        }
        Size teacherSize = RoomLayoutConfig.getInstance().getTeacherSize();
        if (teacherSize != null && !TextUtils.isEmpty(teacherSize.label)) {
            String label = teacherSize.getLabel();
            try {
                gradientDrawable.setColor(RoomLayoutConfig.parseColorWithAlpha(label));
            } catch (Exception e) {
                this.logger.e("getBgColor", "聊天列表背景色解析出错");
                e.printStackTrace();
            }
        }
    }

    /**
     * Fades each child in from transparent and scales it from 75% to full size over 240 ms. Pivot
     * type 1 is relative to the view itself, and at 1.0 children grow out of their bottom-right
     * corner; order 0 animates the children in their normal order.
     */
    private void playEntryAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40231, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(240L);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.addAnimation(alphaAnimation);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, 1, 1.0f, 1, 1.0f);
        scaleAnimation.setDuration(240L);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.addAnimation(scaleAnimation);
        this.layoutAnimation = new LayoutAnimationController(animationSet);
        this.layoutAnimation.setOrder(0);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setLayoutAnimation(this.layoutAnimation);
            this.recyclerView.startLayoutAnimation();
        }
    }

    /**
     * Bottom means the last adapter item is completely visible. With an empty list both sides are
     * -1, because no visible position is found and itemCount - 1 is -1, so an empty list counts as
     * at the bottom. A missing list or layout manager returns false.
     */
    public boolean isAtBottom(RecyclerView recyclerView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 40232, new Class[]{RecyclerView.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return false;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() + (-1);
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * Quick replies and attr types 1 and 2 always pass; every other message passes only while
     * danmakuAllowed is true. The message is dereferenced without a null check.
     */
    public boolean isMessageVisible(ChatMsgInfo chatMsgInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chatMsgInfo}, this, changeQuickRedirect, false, 40233, new Class[]{ChatMsgInfo.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean z = chatMsgInfo.getAttrType() == 1 || chatMsgInfo.getAttrType() == 2;
        return (chatMsgInfo.isQuickReply != 1 && !z && !this.danmakuAllowed) ? false : true;
    }

    /**
     * Replaces all of the root's padding, so left, right and bottom become 0.
     */
    public void setTopPadding(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 40234, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        View view = this.rootView;
        if (view != null) {
            view.setPadding(0, i, 0, 0);
        }
    }

    /**
     * Rejected messages are dropped without notice. When the list is not following the end, it
     * stays where the user left it, and updateNewMessageHint decides whether to show the hint.
     */
    public void addMessage(ChatMsgInfo chatMsgInfo) {
        if (!PatchProxy.proxy(new Object[]{chatMsgInfo}, this, changeQuickRedirect, false, 40235, new Class[]{ChatMsgInfo.class}, Void.TYPE).isSupported && isMessageVisible(chatMsgInfo)) {
            // Creates and attaches an adapter from the host if none is set.
            if (this.adapter == null) {
                this.adapter = this.host.createAdapter(this.context);
                this.recyclerView.setAdapter(this.adapter);
            }
            this.adapter.addMessage(chatMsgInfo);
            if (this.autoScroll) {
                this.recyclerView.scrollToPosition(this.adapter.getItemCount() - 1);
            } else {
                updateNewMessageHint();
            }
        }
    }

    /**
     * Replaces the adapter's list and returns true only when autoScroll is off and the last
     * message changed. The comparison is by reference, so an equal but newly created last object
     * also counts as changed. While following the end, it scrolls and hides the hint unless a drag
     * or fling is in progress, and it returns false in both of those cases.
     */
    public boolean updateMessages(List<ChatMsgInfo> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 40236, new Class[]{List.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.adapter == null) {
            this.adapter = this.host.createAdapter(this.context);
            this.recyclerView.setAdapter(this.adapter);
        }
        boolean z = this.scrolling;
        this.logger.e("HxChatListManager", "isScrolling: mScrolling=" + z);
        ChatMsgInfo lastMessage = this.adapter.getLastMessage();
        this.adapter.setMessages(list);
        ChatMsgInfo lastMessage2 = this.adapter.getLastMessage();
        if (this.autoScroll) {
            if (!z) {
                this.recyclerView.scrollToPosition(this.adapter.getItemCount() - 1);
                this.newMessageHint.setVisibility(View.GONE);
            }
        } else if (lastMessage != lastMessage2) {
            return true;
        }
        return false;
    }

    /**
     * This method only ever shows the hint. The hint is hidden by the scroll listener at the
     * bottom, by a hint click, or by the other scroll methods.
     */
    public void updateNewMessageHint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40237, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.recyclerView.getVisibility() == View.VISIBLE && this.adapter.getItemCount() != 0 && !isAtBottom(this.recyclerView)) {
            this.newMessageHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike scrollToLatest, this does not set autoScroll; it returns early when there is no
     * adapter.
     */
    public void scrollToLatestAndHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40238, new Class[0], Void.TYPE).isSupported || this.adapter == null) {
            return;
        }
        this.newMessageHint.setVisibility(View.GONE);
        this.recyclerView.scrollToPosition(this.adapter.getItemCount() - 1);
    }

    public void disableDanmaku() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40239, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the closed panel with its text (the chat-state refresh just before, on the same
        // signal, hid it). From now on, messages other than quick replies and attr types 1 and 2
        // are dropped.
        this.danmakuAllowed = false;
        this.danmakuStatusText.setText("老师已关闭弹幕");
        this.closedPanel.setVisibility(View.VISIBLE);
    }

    /**
     * With chat enabled it allows all messages again and shows the list in place of the closed
     * panel. Otherwise it only sets the user-closed status text and leaves danmakuAllowed
     * unchanged. Because setChatEnabled(true) ends here, it also lifts a danmakuAllowed of false
     * set by disableDanmaku.
     */
    public void refreshDanmakuState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40240, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.chatEnabled) {
            this.danmakuAllowed = true;
            this.recyclerView.setVisibility(View.VISIBLE);
            this.closedPanel.setVisibility(View.GONE);
            return;
        }
        this.danmakuStatusText.setText("你已关闭弹幕显示");
    }

    /**
     * Turning chat off blocks ordinary messages, sets the user-closed text and resets autoScroll
     * to true; the panel's visibility is not changed here. Turning it on goes through
     * refreshDanmakuState.
     */
    public void setChatEnabled(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40241, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.chatEnabled = z;
        if (!this.chatEnabled) {
            this.danmakuAllowed = false;
            this.danmakuStatusText.setText("你已关闭弹幕显示");
            this.autoScroll = true;
            return;
        }
        refreshDanmakuState();
    }

    /**
     * This method and resetAdapter both change the adapter's filter and then keep the list at the
     * end if it was following it.
     */
    public void refreshAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40242, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ChatMessageAdapter chatMessageAdapter = this.adapter;
        if (chatMessageAdapter != null) {
            chatMessageAdapter.applyFilter();
        }
        scrollIfNeeded();
    }

    /**
     * Does nothing while autoScroll is false, so a user reading older messages keeps their
     * position.
     */
    private void scrollIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ChatMessageAdapter chatMessageAdapter = this.adapter;
        if (chatMessageAdapter != null && this.autoScroll) {
            this.recyclerView.scrollToPosition(chatMessageAdapter.getItemCount() - 1);
            if (this.newMessageHint.getVisibility() != View.GONE) {
                this.newMessageHint.setVisibility(View.GONE);
            }
        }
    }

    public void resetAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40244, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ChatMessageAdapter chatMessageAdapter = this.adapter;
        if (chatMessageAdapter != null) {
            chatMessageAdapter.clearFilter();
        }
        scrollIfNeeded();
    }

    /**
     * i is a drawable resource id for the scroll hint's background, and i2 is its height in
     * pixels. The hint's parent must be a RelativeLayout for the layout-params cast to succeed.
     */
    public void setBottomBackground(int i, int i2) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 40245, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        View view = this.scrollHint;
        if (view == null) {
            return;
        }
        view.setBackground(this.context.getResources().getDrawable(i));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.scrollHint.getLayoutParams();
        layoutParams.height = i2;
        this.scrollHint.setLayoutParams(layoutParams);
    }
}
