/*
 * Parses the JSON text of chat signals into display lines and hands them to the attached view on
 * the main thread, but only between start() and stop(). Parsing runs on the caller's thread; only
 * the view update is posted. stop() and destroy() drop posts that have not yet run, and a post
 * that does run checks the running flag again.
 */
package com.syronix.airclass.live.plugin.chatroom.message;

import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.syronix.airclass.live.plugin.chatroom.room.core.ChatRoomInputData;
import com.syronix.airclass.live.plugin.chatroom.view.IChatView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns chat signals into chat lines: 33001 carries one message, 33999 a list of them. Lines are
 * handed to the view on the main thread while the handler runs.
 */
public class MessageHandler {

    private final Handler main = new Handler(Looper.getMainLooper());
    private IChatView view;
    private ChatRoomInputData data;
    private boolean running;

    public void attach(IChatView view, ChatRoomInputData data) {
        this.view = view;
        this.data = data;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
        main.removeCallbacksAndMessages(null);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Signals that arrive while stopped are dropped before any parsing, and an empty result posts
     * nothing.
     */
    public void handleSignal(LiveSignal signal) {
        if (signal == null || !running) {
            return;
        }
        final List<String> lines = parse(signal.data);
        if (lines.isEmpty()) {
            return;
        }
        // The flag is checked again inside the post because stop() may run between posting and
        // execution on the main thread.
        main.post(() -> {
            if (running && view != null) {
                view.onChatMessages(lines);
            }
        });
    }

    /** One line per message: "name：content". */
    public static List<String> parse(String json) {
        // Three shapes are accepted: an object with a "list" array, one with a "msgList" array
        // (read only when "list" is absent), or a single message object. JSON that cannot be
        // parsed yields an empty list.
        List<String> lines = new ArrayList<>();
        if (json == null) {
            return lines;
        }
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.optJSONArray("list");
            if (array == null) {
                array = object.optJSONArray("msgList");
            }
            if (array == null) {
                addLine(lines, object);
            } else {
                for (int i = 0; i < array.length(); i++) {
                    addLine(lines, array.optJSONObject(i));
                }
            }
        } catch (JSONException e) {
            return lines;
        }
        return lines;
    }

    private static void addLine(List<String> lines, JSONObject message) {
        if (message == null) {
            return;
        }
        String content = message.optString("content");
        if (content.isEmpty()) {
            return;
        }
        // The name comes from "uname" and falls back to "name". For example,
        // {"name":"A","content":"hi"} gives "A：hi", and a message with neither name gives just
        // "hi". Entries without content were already skipped above.
        String name = message.optString("uname", message.optString("name"));
        lines.add(name.isEmpty() ? content : name + "：" + content);
    }

    public void destroy() {
        stop();
        view = null;
        data = null;
    }
}
