/*
 * Keeps every incoming message plus a teacher-only subset, and shows one of the two in a
 * RecyclerView through an inner adapter that reads whichever list current() picks. Callers add
 * messages with addData, then use isBookBottom, showTipView and scrollRecyclerViewBottom to choose
 * between jumping to the newest message and raising the tip. The scroll listener and the tip's
 * click both clear the tip once the newest message is in view.
 */
package com.dradenor.yike.mvp.plugin.bar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.model.v1.ChatMsgInfo;
import com.dradenor.yike.mvp.data.UserStatusManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list of a big-reading room: all messages, or only the teachers' (sender type 1 teacher,
 * 2 tutor), with a "new messages" tip when a message arrives while the student has scrolled up.
 * It adds itself to the container it is given.
 */
public class BookChatContainer extends FrameLayout {
    private final UserStatusManager userStatusManager;
    private final int style;
    /**
     * Every non-null message in arrival order; teacherMessages holds the subset whose attr type is
     * 1 or 2, in the same order.
     */
    private final List<ChatMsgInfo> allMessages = new ArrayList<>();
    private final List<ChatMsgInfo> teacherMessages = new ArrayList<>();
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final MessageAdapter adapter = new MessageAdapter();
    private final TextView tipView;
    /**
     * Selects which of the two lists current() returns, and so what the adapter counts and binds.
     */
    private boolean onlyTeacher;

    public BookChatContainer(Context context, ViewGroup container, UserStatusManager userStatusManager, Object extra, int style) {
        super(context);
        this.userStatusManager = userStatusManager;
        this.style = style;
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tipView = new TextView(context);
        tipView.setText("有新消息");
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(Color.parseColor("#99000000"));
        tipView.setVisibility(GONE);
        // Tapping the tip jumps to the newest message, which also hides the tip.
        tipView.setOnClickListener(v -> scrollRecyclerViewBottom());
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Runs on every scroll, including the one made by scrollRecyclerViewBottom, so the
                // tip goes away as soon as the newest message is visible.
                if (isBookBottom()) {
                    tipView.setVisibility(GONE);
                }
            }
        });
        // The list starts hidden until showRecyclerView is called; with a null container it is
        // built but added to no parent.
        setVisibility(GONE);
        if (container != null) {
            container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void showRecyclerView() {
        setVisibility(VISIBLE);
    }

    public void hideRecyclerView() {
        setVisibility(GONE);
    }

    public boolean bookChatViewShowing() {
        return getVisibility() == VISIBLE;
    }

    public void addData(ChatMsgInfo info) {
        if (info == null) {
            return;
        }
        // A teacher message is stored in both lists, so switching modes needs no filtering. The
        // full rebind neither scrolls nor shows the tip, which leaves that to the caller.
        allMessages.add(info);
        if (isTeacher(info)) {
            teacherMessages.add(info);
        }
        adapter.notifyDataSetChanged();
    }

    /** Whether the newest message is in view (or there is none). */
    public boolean isBookBottom() {
        int count = adapter.getItemCount();
        // With 10 messages the list counts as at the bottom when the last visible position is 9,
        // and not when it is 7. NO_POSITION (-1), seen when no row is laid out, also counts as the
        // bottom.
        return count == 0 || layoutManager.findLastVisibleItemPosition() >= count - 1
                || layoutManager.findLastVisibleItemPosition() == RecyclerView.NO_POSITION;
    }

    public void scrollRecyclerViewBottom() {
        int count = adapter.getItemCount();
        // With no messages there is nothing to scroll to, but the tip is still hidden.
        if (count > 0) {
            recyclerView.scrollToPosition(count - 1);
        }
        tipView.setVisibility(GONE);
    }

    public boolean isTipViewShowIng() {
        return tipView.getVisibility() == VISIBLE;
    }

    public void showTipView() {
        tipView.setVisibility(VISIBLE);
    }

    public int getLastVisibleItemPosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    /** Number of messages the list shows. */
    public int getDataSizeBook() {
        return current().size();
    }

    public void showOnlyTeacherAdapter() {
        onlyTeacher = true;
        // The shown list changes wholesale, so the view jumps to its newest message.
        adapter.notifyDataSetChanged();
        scrollRecyclerViewBottom();
    }

    public void closeOnlyTeacherAdapter() {
        onlyTeacher = false;
        adapter.notifyDataSetChanged();
        scrollRecyclerViewBottom();
    }

    private List<ChatMsgInfo> current() {
        return onlyTeacher ? teacherMessages : allMessages;
    }

    private static boolean isTeacher(ChatMsgInfo info) {
        return info.getAttrType() == 1 || info.getAttrType() == 2;
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setTextColor(Color.WHITE);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChatMsgInfo info = current().get(position);
            // The name and a full-width colon prefix the text only when a name is present; a null
            // content shows as empty.
            String name = TextUtils.isEmpty(info.getName()) ? "" : info.getName() + "：";
            ((TextView) holder.itemView).setText(name + (info.getContent() == null ? "" : info.getContent()));
        }

        @Override
        public int getItemCount() {
            return current().size();
        }
    }
}
