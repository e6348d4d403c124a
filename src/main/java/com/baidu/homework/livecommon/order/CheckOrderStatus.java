package com.baidu.homework.livecommon.order;

import android.app.Activity;

import com.baidu.homework.base.AppHost;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.core.ApiRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Asks the server whether the student bought the course before a lesson or its playback opens.
 * Only an answer that says "paid" lets the entry go on; no answer, an error or an unpaid order
 * stops it with a toast.
 */
public final class CheckOrderStatus {
    private static final long TIMEOUT_MS = 5000;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /** The server's answer. */
    public static class OrderState {
        /** 1 when the student holds a paid order of the course. */
        public int paid;
        public String message = "";
    }

    public static class Input extends InputBase {
        public long courseId;
        public long lessonId;

        private Input(long courseId, long lessonId) {
            __aClass = OrderState.class;
            __url = "/liveui/student/order/checkstatus";
            this.courseId = courseId;
            this.lessonId = lessonId;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            return params;
        }
    }

    private CheckOrderStatus() {
    }

    /** True when the course is paid; otherwise tells the student and returns false. */
    public static boolean checkOrder(Activity activity, long courseId, long lessonId) {
        OrderState state = query(courseId, lessonId);
        if (state != null && state.paid == 1) {
            return true;
        }
        ToastUtil.showToast(state != null && state.message != null && !state.message.isEmpty()
                ? state.message : "请先购买课程");
        return false;
    }

    /** The order state from the server, or null when it could not be read in time. */
    static OrderState query(long courseId, long lessonId) {
        Input input = new Input(courseId, lessonId);
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> e : input.getParams().entrySet()) {
            params.put(e.getKey(), String.valueOf(e.getValue()));
        }
        String url = AppHost.getHost() + input.__url + "?" + NetRequest.encodeParams(params);
        Future<OrderState> answer = EXECUTOR.submit(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout((int) TIMEOUT_MS);
                connection.setReadTimeout((int) TIMEOUT_MS);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                return (OrderState) ApiRequest.parseBody(read(connection.getInputStream()), OrderState.class);
            } finally {
                connection.disconnect();
            }
        });
        try {
            return answer.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            answer.cancel(true);
            return null;
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
