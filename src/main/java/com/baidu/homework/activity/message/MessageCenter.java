package com.baidu.homework.activity.message;

import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unread message counts per message type, fetched from the server and handed to the registered
 * listeners on the main thread.
 */
public final class MessageCenter {
    public enum MessageType {
        USER_MODAL
    }

    public interface UnreadListener {
        void onUnreadChanged(int count, int type);
    }

    private static final Map<MessageType, List<UnreadListener>> LISTENERS = new EnumMap<>(MessageType.class);
    private static final Map<MessageType, Integer> COUNTS = new EnumMap<>(MessageType.class);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MessageCenter() {
    }

    public static synchronized void register(MessageType type, UnreadListener listener) {
        List<UnreadListener> list = LISTENERS.get(type);
        if (list == null) {
            list = new ArrayList<>();
            LISTENERS.put(type, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public static synchronized void unregister(MessageType type, UnreadListener listener) {
        List<UnreadListener> list = LISTENERS.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Hands the known counts to the listeners again. */
    public static void refresh() {
        for (MessageType type : MessageType.values()) {
            Integer count = COUNTS.get(type);
            if (count != null) {
                dispatch(type, count);
            }
        }
    }

    /** Asks the server for the unread counts. */
    public static void refreshUnread() {
        NetRequest.request(BaseApplication.getApplication(), UnreadInfo.Input.buildInput(), new NetRequest.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                if (response instanceof UnreadInfo) {
                    setUnread(MessageType.USER_MODAL, ((UnreadInfo) response).unreadCount);
                }
            }
        }, null);
    }

    public static void setUnread(MessageType type, int count) {
        synchronized (MessageCenter.class) {
            COUNTS.put(type, count);
        }
        dispatch(type, count);
    }

    private static void dispatch(MessageType type, int count) {
        List<UnreadListener> list;
        synchronized (MessageCenter.class) {
            List<UnreadListener> registered = LISTENERS.get(type);
            list = registered == null ? new ArrayList<>() : new ArrayList<>(registered);
        }
        MAIN.post(() -> {
            for (UnreadListener listener : list) {
                listener.onUnreadChanged(count, type.ordinal());
            }
        });
    }

    /** Server answer of the unread-count request. */
    public static class UnreadInfo implements Serializable {
        public int unreadCount;

        public static class Input extends InputBase {
            private Input() {
                __aClass = UnreadInfo.class;
                __url = "/course/message/unread";
                __method = 0;
            }

            public static Input buildInput() {
                return new Input();
            }

            @Override
            public Map<String, Object> getParams() {
                return new HashMap<>();
            }

            @Override
            public String toString() {
                return LiveContext.getBaseUrl() + __url + "?";
            }
        }
    }
}
