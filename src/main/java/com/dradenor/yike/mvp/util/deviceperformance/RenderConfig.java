/*
 * Turns a JSON array of monitoring entries into one holder with a stream-rendering config and a UI
 * config, each mapped by Gson from the entry's nested config string. parse is the only way the two
 * fields get set, and it does not validate them; RenderMonitorHelper calls each part's isValid
 * before using it. The nested classes are plain field holders that Gson fills by their serialized
 * names. Any key absent from the JSON leaves its int or float at zero, which the isValid checks
 * reject for the fields they cover.
 */
package com.dradenor.yike.mvp.util.deviceperformance;

import android.text.TextUtils;

import com.baidu.homework.common.utils.INoProguard;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.json.GsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenderConfig {

    /**
     * Patch hook consulted at the top of parse and toString. When a proxy call reports the call as
     * supported, its result is returned in place of the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private UIConfig uiConfig;
    private StreamConfig streamConfig;

    /**
     * Returns null only for null or empty input. Any other input yields a RenderConfig even when
     * the array cannot be read, so a non-null result may still have both parts null.
     */
    public static RenderConfig parse(String data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 50680, new Class[]{String.class}, RenderConfig.class);
        if (result.isSupported) {
            return (RenderConfig) result.result;
        }
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        RenderConfig config = new RenderConfig();
        try {
            // Each element must carry an int watch_type and a string config. A missing key throws
            // JSONException and ends the loop, keeping any parts set by earlier elements.
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int watchType = jsonObject.getInt("watch_type");
                String configStr = jsonObject.getString("config");
                // Watch types other than 1 and 2 are skipped. If a type repeats, the later element
                // replaces the earlier part: for types 1, 2, 1 in that order, streamConfig comes
                // from the third element.
                if (watchType == 1) {
                    // 1 是流监控
                    config.streamConfig = GsonUtils.fromJson(configStr, StreamConfig.class);
                } else if (watchType == 2) {
                    // 2 是 UI 监控
                    config.uiConfig = GsonUtils.fromJson(configStr, UIConfig.class);
                }
            }

        } catch (JSONException e) {
            // The error is only printed; the partly filled config is still returned below.
            e.printStackTrace();
        }
        return config;
    }

    public StreamConfig getStreamConfig() {
        return streamConfig;
    }

    public UIConfig getUiConfig() {
        return uiConfig;
    }

    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50681, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "RenderConfig{" +
                "streamConfig=" + streamConfig +
                ", uiConfig=" + uiConfig +
                '}';
    }

    /**
     * Thresholds and scores for stream rendering, handed one by one to the stream render monitor
     * as positional arguments.
     */
    public static class StreamConfig implements INoProguard {


        /**
         * The three underscore-named thresholds are passed on to the monitor but are not covered
         * by isValid.
         */
        @SerializedName("structure_threshold")
        public int structure_threshold;
        /**
         * 解码阈值
         */
        @SerializedName("decode_threshold")
        public int decode_threshold;
        @SerializedName("sink_threshold")
        public int sink_threshold;

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 固定时间多长时间采样一次
         */
        @SerializedName("sample_interval")
        public int sampleInterval;
        /**
         * 多少帧渲染算流畅
         */
        @SerializedName("fluency_frames")
        public int fluencyFrames;
        /**
         * 电影帧渲染多长时间（毫秒）
         */
        @SerializedName("movie_frame_time")
        public int movieFrameTime;
        /**
         * 正常一帧多长时间（毫秒）
         */
        @SerializedName("one_frame_time")
        public int oneFrameTime;
        /**
         * 一定帧消耗以下低分值
         */
        @SerializedName("low_full_frames_score")
        public int lowFullFramesScore;
        /**
         * 大卡顿阈值
         */
        @SerializedName("big_janky_threshold")
        public int bigJankyThreshold;
        /**
         * 大卡顿对应的分值
         */
        @SerializedName("big_janky_threshold_score")
        public int bigJankyThresholdScore;
        /**
         * 卡顿阈值
         */
        @SerializedName("janky_threshold")
        public int jankyThreshold;
        /**
         * 卡顿对应的分值
         */
        @SerializedName("janky_threshold_score")
        public int jankyThresholdScore;
        /**
         * 潜在卡阈值
         */
        @SerializedName("latent_janky_threshold")
        public int latentJankyThreshold;
        /**
         * 潜在卡的分值
         */
        @SerializedName("latent_janky_threshold_score")
        public int latentJankyThresholdScore;

        /**
         * Requires only the four timing and sampling values to be positive; thresholds and scores
         * may be zero or negative. For example, sampleInterval 0 fails even when every other field
         * is set.
         */
        public boolean isValid() {
            return sampleInterval > 0 && fluencyFrames > 0 && movieFrameTime > 0 && oneFrameTime > 0;
        }

        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50682, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "StreamConfig{" +
                    "sampleInterval=" + sampleInterval +
                    ", fluencyFrames=" + fluencyFrames +
                    ", movieFrameTime=" + movieFrameTime +
                    ", oneFrameTime=" + oneFrameTime +
                    ", lowFullFramesScore=" + lowFullFramesScore +
                    ", bigJankyThreshold=" + bigJankyThreshold +
                    ", bigJankyThresholdScore=" + bigJankyThresholdScore +
                    ", jankyThreshold=" + jankyThreshold +
                    ", jankyThresholdScore=" + jankyThresholdScore +
                    ", latentJankyThreshold=" + latentJankyThreshold +
                    ", latentJankyThresholdScore=" + latentJankyThresholdScore +
                    ", structure_threshold=" + structure_threshold +
                    ", decode_threshold=" + decode_threshold +
                    ", sink_threshold=" + sink_threshold +
                    '}';
        }
    }

    /**
     * Main-thread time and frame-rate limits plus their scores for the UI score monitor. Its
     * minFps key is camel-case, unlike the other serialized names.
     */
    public static class UIConfig implements INoProguard {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * UI主线程正常时间阈值，单位：ms
         */
        @SerializedName("main_normal_time")
        public int mainNormalTime;

        /**
         * UI主线程阻塞超过该时间
         */
        @SerializedName("main_max_time")
        public int mainMaxTime;

        /**
         * 单位时间内的平均帧率阈值
         */
        @SerializedName("fps")
        public int fps;

        /**
         * 当前FPS 的最小值
         */
        @SerializedName("minFps")
        public int minFps;

        /**
         * 主线线程CPU时间评分
         */
        @SerializedName("score_main_time")
        public float scoreMainTime;
        /**
         * 平均帧率评分
         */
        @SerializedName("score_fps")
        public float scoreFps;

        /**
         * Needs both scores positive and two strictly ordered pairs: 0 < minFps < fps and 0 <
         * mainNormalTime < mainMaxTime. For example, fps 25 with minFps 15 passes that part, while
         * fps 15 with minFps 15 fails it.
         */
        public boolean isValid() {
            return scoreMainTime > 0 && scoreFps > 0 && fps > minFps && minFps > 0 && mainMaxTime > mainNormalTime && mainNormalTime > 0;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50683, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "UIConfig{" +
                    "mainNormalTime=" + mainNormalTime +
                    ", mainMaxTime=" + mainMaxTime +
                    ", fps=" + fps +
                    ", minFps=" + minFps +
                    ", scoreMainTime=" + scoreMainTime +
                    ", scoreFps=" + scoreFps +
                    '}';
        }
    }
}
