/*
 * Builds the playback room-info GET request from the page's ids, sends it through NetRequest and
 * passes the outcome to the activity's playInfoCallback. The constructor fixes the ids for the
 * page. Each load call adds its own extra, teaching type and source and sends a new request. A
 * null response and a failed request both end in onError, so each request reaches either onLoaded
 * or onError.
 */
package com.baidu.homework.livecommon.liveroom;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;
import com.syronix.airclass.live.playback.base.PlaybackBaseActivity;
import com.syronix.airclass.live.playback.base.PlaybackHost;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads a recorded lesson's page data (videos, chat state, player sizes) from the server and
 * hands it to the playback page.
 */
public class LiveRoomLoader {
    private final PlaybackBaseActivity activity;
    private final String videoId;
    private final PlaybackHost seed;
    private final String liveRoomId;
    private final int liveStateId;

    public LiveRoomLoader(PlaybackBaseActivity activity, String videoId, PlaybackHost seed, String liveRoomId, int liveStateId) {
        this.activity = activity;
        this.videoId = videoId;
        this.seed = seed;
        // A null room id is sent as an empty string rather than as the text "null".
        this.liveRoomId = liveRoomId == null ? "" : liveRoomId;
        this.liveStateId = liveStateId;
    }

    public void load(String extra, int teachingType, String from) {
        // Without a seed, the course and lesson ids are sent as 0.
        Input input = Input.buildInput(seed == null ? 0 : seed.courseId, seed == null ? 0 : seed.lessonId,
                videoId, liveRoomId, liveStateId, teachingType, from, extra);
        NetRequest.request(activity, input, new NetRequest.ResponseListener<PlaybackHost>() {
            @Override
            public void onResponse(PlaybackHost response) {
                // A null body counts as a failure and reports an empty message.
                if (response == null) {
                    activity.playInfoCallback.onError("");
                } else {
                    activity.playInfoCallback.onLoaded(response);
                }
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                // A null error also gives an empty message, so onError never receives null.
                activity.playInfoCallback.onError(error == null ? "" : String.valueOf(error));
            }
        });
    }

    /** The playback data request. */
    public static class Input extends InputBase {
        /**
         * A LinkedHashMap keeps insertion order, so the query lists courseId first and extra last.
         */
        private final Map<String, Object> params = new LinkedHashMap<>();

        private Input() {
            __aClass = PlaybackHost.class;
            __url = "/course/playback/roominfo";
            __method = METHOD_GET;
        }

        public static Input buildInput(long courseId, long lessonId, String videoId, String liveRoomId, int liveStateId,
                                       int teachingType, String from, String extra) {
            Input input = new Input();
            input.params.put("courseId", courseId);
            input.params.put("lessonId", lessonId);
            input.params.put("videoId", videoId);
            input.params.put("liveRoomId", liveRoomId);
            input.params.put("liveStateId", liveStateId);
            input.params.put("teachingType", teachingType);
            // A null from or extra becomes an empty string, so the map holds no null for them.
            input.params.put("from", from == null ? "" : from);
            input.params.put("extra", extra == null ? "" : extra);
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // Returns a copy, so changes to the returned map do not reach the stored parameters.
            return new LinkedHashMap<>(params);
        }

        @Override
        public String toString() {
            // The text is the base URL, the path and '?', followed by each pair prefixed with '&'
            // in insertion order.
            StringBuilder sb = new StringBuilder(LiveContext.getBaseUrl()).append(__url).append('?');
            for (Map.Entry<String, Object> e : params.entrySet()) {
                sb.append('&').append(e.getKey()).append('=').append(e.getValue());
            }
            return sb.toString();
        }
    }
}
