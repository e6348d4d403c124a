/*
 * Keeps chat lines in memory and renders them into a scroll view built on the first getView call.
 * Every change of lines or ban state redraws the whole list through refresh. Arrival notices
 * become ordinary lines, and the three mute entry points all end in updateMuteStatus(int). Before
 * getView and after onDestroy, refresh does nothing, but lines still collect and appear once the
 * view is built again.
 */
package com.syronix.airclass.live.plugin.chatroom.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.syronix.airclass.live.plugin.chatroom.room.core.ChatRoomInputData;
import com.syronix.airclass.live.plugin.chatroom.room.core.ChatRoomPresenter;
import com.syronix.airclass.live.plugin.chatroom.view.IChatView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list: the latest messages (at most 200 kept), the ban state, and classmates' arrival
 * notices.
 */
public class ChatPresenter implements IChatView {

    static final int MAX_LINES = 200;

    private final ChatRoomInputData data;
    private ChatRoomPresenter host;
    private final List<String> lines = new ArrayList<>();
    private ScrollView scrollView;
    private LinearLayout list;
    private TextView statusView;
    private int shutStatus;

    public ChatPresenter(ChatRoomInputData data, ChatRoomPresenter host) {
        this.data = data;
        this.host = host;
    }

    @Override
    public View getView() {
        // Built once and reused; after onDestroy clears the views, the next call builds a fresh
        // tree that shows the kept lines.
        if (scrollView == null) {
            Context context = data.mActivity;
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            statusView = new TextView(context);
            statusView.setTextColor(Color.GRAY);
            root.addView(statusView);
            list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            root.addView(list);
            scrollView = new ScrollView(context);
            scrollView.addView(root);
            refresh();
        }
        return scrollView;
    }

    public int getShutStatus() {
        return shutStatus;
    }

    @Override
    public void refresh() {
        if (list == null) {
            return;
        }
        list.removeAllViews();
        for (String line : lines) {
            TextView text = new TextView(list.getContext());
            text.setTextColor(Color.WHITE);
            text.setText(line);
            list.addView(text);
        }
        // Any non-zero status shows the ban text; 0 clears it.
        statusView.setText(shutStatus == 0 ? "" : "禁言中");
        final ScrollView view = scrollView;
        // Posted so it runs after the new rows are laid out and the bottom includes them.
        view.post(() -> view.fullScroll(View.FOCUS_DOWN));
    }

    @Override
    public void onChatMessages(List<String> newLines) {
        lines.addAll(newLines);
        // Drops the oldest lines first: with 195 kept and 10 new, the 5 oldest go and 200 remain.
        while (lines.size() > MAX_LINES) {
            lines.remove(0);
        }
        refresh();
    }

    @Override
    public void onArrivalNotice(JSONObject data) {
        // Prefers uname, falls back to name, and skips the notice when both are missing or empty.
        String name = data.optString("uname", data.optString("name"));
        if (!name.isEmpty()) {
            List<String> notice = new ArrayList<>();
            notice.add(name + " 进入了教室");
            onChatMessages(notice);
        }
    }

    @Override
    public void onMuted(JSONObject data) {
        updateMuteStatus(1);
    }

    @Override
    public void onUnmuted(JSONObject data) {
        updateMuteStatus(0);
    }

    @Override
    public void updateMuteStatus(int status) {
        shutStatus = status;
        refresh();
    }

    @Override
    public void updateMuteStatus(Signalrestore.FeatureStatus.Chat chat) {
        if (chat != null) {
            // Banned when liveRoom, singleClass or individual has status 1; a null chat leaves the
            // current state unchanged.
            updateMuteStatus(isMuted(chat.liveRoom) || isMuted(chat.singleClass) || isMuted(chat.individual) ? 1 : 0);
        }
    }

    private static boolean isMuted(Signalrestore.FeatureStatus.Chat.Mode mode) {
        return mode != null && mode.status == 1;
    }

    @Override
    public void onResume() {
        refresh();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Drops the views and host but keeps lines, so the presenter can be shown again without
        // losing history.
        host = null;
        scrollView = null;
        list = null;
        statusView = null;
    }
}
