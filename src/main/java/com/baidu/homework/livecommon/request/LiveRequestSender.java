package com.baidu.homework.livecommon.request;

import android.content.Context;
import android.util.Log;

import com.android.O000000o.O000OOOo;
import com.android.volley.Request;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Sends the live room's requests. While a room is open its parameters (room id, policy, path
 * info, common data) go with every request ({@link #addParam}); they are dropped when the room
 * closes ({@link #reset}).
 */
public final class LiveRequestSender {
    private static final String TAG = "LiveRequestSender";
    /** The common parameter that marks a teacher's preview of the room. */
    public static final String PARAM_PREVIEW = "preview";
    /** The room's class common data, as last added. */
    public static String classCommonData = "";

    private static final Map<String, String> roomParams = new LinkedHashMap<>();
    private static final Set<String> preloaded = new LinkedHashSet<>();

    private LiveRequestSender() {
    }

    public static <T> O000OOOo<T> send(Context context, InputBase input, NetRequest.SuccessListener<T> listener,
                                       NetRequest.ErrorListener errorListener) {
        return NetRequest.send(context, input, listener, errorListener);
    }

    public static <T> Request<T> send(LiveContext context, InputBase input, NetRequest.ResponseListener<T> listener,
                                       NetRequest.ErrorListener errorListener) {
        return send(LiveContext.getContext(), input, listener, errorListener);
    }

    public static <T> O000OOOo<T> sendRequest(Context context, InputBase input, NetRequest.ResponseListener<T> listener,
                                              NetRequest.ErrorListener errorListener) {
        return send(context, input, listener, errorListener);
    }

    /** As {@link #sendRequest(Context, InputBase, NetRequest.ResponseListener, NetRequest.ErrorListener)}; {@code post} forces a POST. */
    public static <T> Request<T> sendRequest(Context context, InputBase input, NetRequest.ResponseListener<T> listener,
                                              NetRequest.ErrorListener errorListener, boolean post) {
        return post ? NetRequest.post(context, input, listener, errorListener) : send(context, input, listener, errorListener);
    }

    public static <T> Request<T> request(Context context, InputBase input, NetRequest.ResponseListener<T> listener,
                                          NetRequest.ErrorListener errorListener) {
        return send(context, input, listener, errorListener);
    }

    /** Adds a parameter to every request from now on, until {@link #reset}. */
    public static synchronized void addParam(RequestParam param) {
        if (param == null || param.key == null) {
            return;
        }
        roomParams.put(param.key, param.value);
        NetRequest.setCommonParam(param.key, param.value);
        if ("classCommonData".equals(param.key) || "commonData".equals(param.key)) {
            classCommonData = param.value;
        }
    }

    /** Drops the room's parameters. */
    public static synchronized void reset() {
        for (String key : roomParams.keySet()) {
            NetRequest.setCommonParam(key, null);
        }
        roomParams.clear();
        classCommonData = "";
    }

    public static void clear() {
        reset();
    }

    /** The room closes: its parameters are dropped. */
    public static void flush() {
        reset();
    }

    /** A new room page starts without an earlier room's parameters. */
    public static void prepare() {
        reset();
    }

    /** Notes a request path the room is about to use often. */
    public static synchronized void preload(String path) {
        if (path != null && preloaded.add(path)) {
            Log.d(TAG, "preload " + path);
        }
    }

    /** Whether the room is a teacher's preview ({@link #PARAM_PREVIEW} set to 1). */
    public static synchronized boolean isPreview() {
        return "1".equals(roomParams.get(PARAM_PREVIEW));
    }
}
