/*
 * Stateless helpers for the speech-evaluation request path: PCM sample math (RMS, percent,
 * byte-to-short decoding), endpoint selection from a RequestConfig, checks on global and
 * per-request configs, and engine-mode tests over the runZybEvaluator and runZybNativeEvaluator
 * flags. The URL builders and adjustScoreType read the same zybRequestConfig switches (custom URL,
 * isV2, tips, WebSocket), and adjustScoreType builds on isHybridEngine and isNativeOnly. The
 * validators log the first failed rule through AppLog and return a boolean instead of throwing. No
 * method keeps state between calls.
 */
package com.dradenor.voice.v1.evaluate.utils;

import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.common.thread.MainHandler;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.common.utils.StringUtils;
import com.dradenor.base.AppLog;
import com.dradenor.voice.v1.evaluate.config2.AsrConfigContext;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;

import java.nio.ByteOrder;

/**
 * 语音识别请求的纯工具方法：URL 构造、RMS、字节解析、配置校验、引擎开关判断等。
 */
public class SpeechRequestUtils {

    /** 计算 PCM 音频数据的 RMS（均方根） */
    public static int calcRms(short[] data, int len) {
        // Sums in a double, but each square is computed in int, which still holds the largest
        // case, (-32768)^2 = 1073741824. Only the first len samples are read, so len must not
        // exceed data.length.
        double sum = 0;
        for (int i = 0; i < len; i++) {
            sum += data[i] * data[i];
        }
        // A len of zero or less returns 0 instead of dividing by zero. Example: samples 3 and 4
        // give a sum of 25, then 25/2 = 12.5, sqrt 3.53, truncated to 3.
        if (len > 0) {
            return (int) Math.sqrt(sum / len);
        }
        return 0;
    }

    /** 计算百分比，结果限定在 0~100 */
    public static int calcPercent(int config, int storage) {
        // Integer division truncates, and storage must be non-zero or this throws
        // ArithmeticException. Example: config 3 and storage 7 give 300/7 = 42; config 9 and
        // storage 7 give 128, clamped to 100; a negative ratio clamps to 0.
        int percent = (config * 100) / storage;
        return percent > 100 ? 100 : (percent < 0 ? 0 : percent);
    }

    /** 将 byte 数组按本机字节序转为 short 数组 */
    public static short[] bytesToShorts(byte[] bytes) {
        // Each output sample takes two consecutive bytes, and an odd trailing byte is dropped, so
        // 5 bytes yield 2 shorts.
        int shortNum = bytes.length / 2;
        short[] res = new short[shortNum];
        byte[] tmp;
        for (int i = 0; i < shortNum; i++) {
            tmp = new byte[2];
            for (int j = 0; j < tmp.length; j++) {
                tmp[j] = bytes[i * 2 + j];
            }
            // Byte order follows the running platform through bytesToShortNative, not any property
            // of the audio data.
            res[i] = bytesToShortNative(tmp);
        }
        return res;
    }

    /** 将一个字节数组转为 short，使用指定的字节序 */
    public static short bytesToShort(byte[] b, boolean bigEndian) {
        // An empty array leaves s at 0, and a one-byte array yields that byte's unsigned value.
        short s = 0;
        if (b == null) {
            throw new IllegalArgumentException("byte array is null!");
        }
        if (b.length > 2) {
            throw new IllegalArgumentException("byte array size > 2 !");
        }
        // Big-endian treats b[0] as the high byte: {0x01, 0x02} gives 0x0102 = 258.
        if (bigEndian) {
            for (int i = 0; i < b.length; i++) {
                s <<= 8;
                // Masking with 0xff stops a negative byte from sign-extending over the bits
                // already shifted in.
                s |= b[i] & 0xff;
            }
        } else {
            // Little-endian walks from the last byte, so the same {0x01, 0x02} gives 0x0201 = 513.
            for (int i = b.length - 1; i >= 0; i--) {
                s <<= 8;
                s |= b[i] & 0xff;
            }
        }
        return s;
    }

    /** 将一个字节数组转为 short，使用本机字节序 */
    public static short bytesToShortNative(byte[] b) {
        boolean bigEndian = false;
        // The native order of the JVM is read on every call, so the same bytes decode differently
        // on big- and little-endian hosts.
        if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
            bigEndian = true;
        }
        return bytesToShort(b, bigEndian);
    }

    /**
     * Checks only a case-sensitive scheme prefix. Null or empty input is rejected, and nothing
     * after the scheme is parsed.
     */
    public static boolean isValidUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http:") || url.startsWith("https:")
                || url.startsWith("ws:") || url.startsWith("wss:");
    }

    public static String getNetworkType() {
        // Wifi takes precedence over mobile when connected, and no connection yields NoNetWork.
        if (NetworkUtils.isNetworkConnected()) {
            if (NetworkUtils.isWifiConnected()) {
                return "Wifi";
            } else {
                return "Mobile";
            }
        }
        return "NoNetWork";
    }

    // ========== URL 构建 ==========

    public static String buildHttpUrl(RequestConfig config) {
        // A missing config is signalled by an empty string, not null, so callers must test for
        // emptiness.
        if (config == null || config.zybRequestConfig == null) {
            return "";
        }
        // A non-empty custom URL is returned as-is and skips both the language/version choice and
        // the tips suffix.
        String customUrl = config.zybRequestConfig.getCustomUrl();
        if (!TextUtils.isEmpty(customUrl)) {
            return customUrl;
        }
        String suffix = config.zybRequestConfig.isTipsEnabled() ? "?__tips__=1" : "";

        // Picks one of four endpoints from language and version. For example, English with v2 and
        // tips on gives the eval-en v2 dynamic/recognize path plus ?__tips__=1.
        if (config.isChinese) {
            if (config.zybRequestConfig.isV2()) {
                return "https://eval-cn.example/gop/cn/v2/dynamic/recognize" + suffix;
            }
            return "https://eval-cn.example/gop/cn/dynamic/recognize" + suffix;
        } else {
            if (config.zybRequestConfig.isV2()) {
                return "https://eval-en.example/gop/v2/dynamic/recognize" + suffix;
            }
            return "https://eval-en.example/gop2/dynamic/recognize" + suffix;
        }
    }

    public static String buildWsUrl(RequestConfig config) {
        if (config == null || config.zybRequestConfig == null) {
            return "";
        }
        String customUrl = config.zybRequestConfig.getCustomUrl();
        if (!TextUtils.isEmpty(customUrl)) {
            return customUrl;
        }
        // Uses the same language/version matrix as buildHttpUrl but on wss, and never appends the
        // tips suffix.
        if (config.isChinese) {
            if (config.zybRequestConfig.isV2()) {
                return "wss://eval-cn.example/gop/cn/v2/ws/speech";
            }
            return "wss://eval-cn.example/gop/cn/ws/speech";
        } else {
            if (config.zybRequestConfig.isV2()) {
                return "wss://eval-en.example/gop/v2/ws/speech";
            }
            return "wss://eval-en.example/gop2/ws/speech";
        }
    }

    public static String buildAudioSearchUrl(RequestConfig config) {
        if (config == null || config.zybRequestConfig == null) {
            return "";
        }
        // Reads its own custom-URL setting, separate from the getCustomUrl used by the other two
        // builders.
        String customUrl = config.zybRequestConfig.getCustomAudioSearchUrl();
        if (!TextUtils.isEmpty(customUrl)) {
            return customUrl;
        }
        String suffix = config.zybRequestConfig.isTipsEnabled() ? "?__tips__=1" : "";

        // Every built-in endpoint here is on the eval-cn host whatever isChinese says.
        // useWebSocket chooses between the ws speech path and the HTTP audio2words path.
        if (StringUtils.isEmpty(config.zybRequestConfig.audioSearchBaseUrl)) {
            if (config.zybRequestConfig.useWebSocket()) {
                // ws url
                if (config.zybRequestConfig.isV2()) {
                    return "wss://eval-cn.example/asr/cn/audioSearch/v2/ws/speech" + suffix;
                }
                return "wss://eval-cn.example/asr/cn/audioSearch/ws/speech" + suffix;
            } else {
                // http url
                if (config.zybRequestConfig.isV2()) {
                    return "https://eval-cn.example/asr/cn/audio2words/v2/dynamic/recognize" + suffix;
                }
                return "https://eval-cn.example/asr/cn/audio2words/dynamic/recognize" + suffix;
            }
        } else {
            // A configured base URL still gets the tips suffix appended, unlike a custom URL.
            return config.zybRequestConfig.audioSearchBaseUrl + suffix;
        }
    }

    // ========== 配置校验与引擎开关 ==========

    public static boolean isGlobalConfigInvalid(AsrConfigContext globalConfig) {
        // Each rule throws so that its message reaches AppLog. The first failing rule ends the
        // check, and true means invalid.
        try {
            if (globalConfig == null) {
                throw new Exception("globalConfig == null");
            }
            if (globalConfig.context == null) {
                throw new Exception("GlobalConfig globalConfig.context==null");
            }
            if (StringUtils.isEmpty(globalConfig.configText)) {
                throw new Exception("GlobalConfig TextUtil.isEmpty(cuid)");
            }
            if (StringUtils.isEmpty(globalConfig.configUrl)) {
                throw new Exception("GlobalConfig TextUtil.isEmpty(config_url)");
            }
            // configUrl must start with a scheme that isValidUrl accepts.
            if (!isValidUrl(globalConfig.configUrl)) {
                throw new Exception("GlobalConfig config_url valid not startWith http/https/ws/wss");
            }
        } catch (Exception e) {
            AppLog.logException(e);
            return true;
        }
        return false;
    }

    public static boolean isRequestConfigInvalid(RequestConfig requestConfig) {
        // recordConfig and zybRequestConfig are dereferenced without checks. A null there throws
        // NullPointerException, which the catch below also turns into true.
        try {
            if (requestConfig == null) {
                throw new Exception("requestConfig == null");
            }
            // Recording must be mono at 16000 Hz, and any other channel count or rate rejects the
            // request.
            if (requestConfig.recordConfig.channel != 1) {
                throw new Exception("录音 只支持 单声道");
            }
            if (requestConfig.recordConfig.sampleRate != 16000) {
                throw new Exception("录音比特率 只支持 16000");
            }
            if (StringUtils.isEmpty(requestConfig.getFrom())) {
                throw new Exception("from  必须，业务方标识");
            }
            // Operation type 0 is the scored-evaluation path and needs a score type, reference
            // text and an engine. Any other operation type needs only the cloud engine.
            if (requestConfig.getOperationType() == 0) {
                if (requestConfig.getScoreType() == 0) {
                    throw new Exception("score-type  必须，评分类型 1 单词；2 句子； 3 段落； 4 问题回答； 5 复述;  6 音标");
                }
                // v2 takes the reference text as a non-empty String array and v1 as a single
                // non-empty string. The native engine is allowed only with v2.
                if (requestConfig.zybRequestConfig.isV2()) {
                    if (requestConfig.refTextV2 == null || requestConfig.refTextV2.length <= 0) {
                        throw new Exception("ref-text 必须，v2评测文本为String[]数组类型其中至少包含一条数据");
                    }
                } else {
                    if (requestConfig.runZybNativeEvaluator) {
                        throw new Exception(" 开启本地模式必须选V2接口!!!");
                    }
                    if (StringUtils.isEmpty(requestConfig.getRefText())) {
                        throw new Exception(
                                "ref-text 必须，对1-3类型为朗读英文文本， 对4类型为所有可能的问题回答（数组），"
                                        + " 对5类型为参考复述文本， 6 类型为音标；"
                                        + "如果是句子，可添加升调标识：(t:1)，例如：Are you ok?(t:1) 注意符号加在标点外");
                    }
                }
                if (!requestConfig.runZybEvaluator && !requestConfig.runZybNativeEvaluator) {
                    throw new Exception(
                            " 没有配置引擎 ：!requestConfig.runZybEvaluator && "
                                    + "!requestConfig.runZybNativeEvaluator is true");
                }
            } else {
                if (!requestConfig.runZybEvaluator) {
                    throw new Exception(" 没有配置引擎 ：!requestConfig.runZybEvaluator is true");
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
            return true;
        }
        return false;
    }

    /**
     * True only when both evaluators are on. isCloudOnly, isNativeOnly and isHybridEngine never
     * hold together, and all three are false for a null config or when neither flag is set.
     */
    public static boolean isHybridEngine(RequestConfig requestConfig) {
        if (requestConfig == null) {
            return false;
        }
        return requestConfig.runZybEvaluator && requestConfig.runZybNativeEvaluator;
    }

    public static boolean isCloudOnly(RequestConfig requestConfig) {
        if (requestConfig == null) {
            return false;
        }
        return requestConfig.runZybEvaluator && !requestConfig.runZybNativeEvaluator;
    }

    /** Whether the cloud evaluator runs, alone or with the native one. */
    public static boolean isCloudEnabled(RequestConfig requestConfig) {
        return requestConfig != null && requestConfig.runZybEvaluator;
    }

    public static boolean isNativeOnly(RequestConfig requestConfig) {
        if (requestConfig == null) {
            return false;
        }
        return requestConfig.runZybNativeEvaluator && !requestConfig.runZybEvaluator;
    }

    /**
     * 使用 v2 接口或启用本地引擎时，除 31 外所有大于 10 的 type 加 10000 偏移量
     *
     * @param scoreType 评测类型
     * @param config    请求配置
     * @return 调整后的评测类型
     */
    public static int adjustScoreType(RequestConfig config, int scoreType) {
        // Without zybRequestConfig the type passes through unchanged.
        if (config == null || config.zybRequestConfig == null) {
            return scoreType;
        }
        // The offset applies when the v2 interface is used or the native engine runs, alone or in
        // hybrid. Cloud-only v1 keeps the original type.
        if (config.zybRequestConfig.isV2()
                || SpeechRequestUtils.isHybridEngine(config)
                || SpeechRequestUtils.isNativeOnly(config)) {
            // Example: 12 becomes 10012, while 10 and 31 come back unchanged.
            if (scoreType > 10 && scoreType != 31) {
                int evaluateScoreType = scoreType + 10000;
                return evaluateScoreType;
            }
        }
        return scoreType;
    }

    public static boolean isSuccessCode(int code) {
        // Codes 0 and 20 both count as success, and every other code is a failure.
        return code == 0
                || code == 20;
    }

    /**
     * 切换到主线程执行任务
     *
     * @param task 要执行的任务
     */
    public static void runOnMainThread(Runnable task) {
        if (task == null) {
            // Do nothing.
        } else {
            // On the main thread the task runs synchronously before this returns. From any other
            // thread it is posted and runs later, so the caller must not rely on it having
            // finished. A null task is ignored.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                task.run();
            } else {
                MainHandler.getHandler().post(task);
            }
        }
    }
}
