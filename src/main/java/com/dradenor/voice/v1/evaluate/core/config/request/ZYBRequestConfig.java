/*
 * Holds the settings of an evaluation or recognition request: timeouts, protocol and server
 * switches, caller identity, URLs, extra headers and parameters, feature flags and native-engine
 * wait times. Most fields are public and can be read or written directly, beside their getters and
 * setters. Several methods are second names for one field, so a value set through one is seen
 * through the other. Nothing here validates values or synchronizes access, apart from the volatile
 * aborted flag.
 */
package com.dradenor.voice.v1.evaluate.core.config.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

/**
 * 语音上传 请求参数
 **/
public class ZYBRequestConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public longs read directly; getConnectTimeout and getReadTimeout do not return these but the
     * int http timeouts below.
     */
    public long serverTimeout = 60;    // 数据传输等待超时时间
    public long connectTimeout = 20;   // 链接等待超时时间
    public boolean enableWss = false;      // 是否适用wss协议
    public boolean testServer = false;    // 是否是测试服务器
    /**
     * There is no setter for extraHeaders in this class, so getExtraHeaders and getHeaders return
     * null until same-package or subclass code assigns it; extraParams is null until
     * setExtraParams is called.
     */
    protected Map<String, String> extraHeaders;    // 头
    protected Map<String, Object> extraParams;     // 请求参数
    protected String bosBucket;
    protected String bosDir;
    protected boolean useWebSocket;    // 是否使用webscoket

    /**
     * Both default to 0 and have no setter here; they are the values getConnectTimeout and
     * getReadTimeout return.
     */
    protected int httpConnectTimeout;  // http链接超时时间
    protected int httpReadTimeout;     // http读取超时时间

    /**
     * Public and also written by setConnectTime; within this class only toString reads it.
     */
    public long connectTime;

    /**
     * uid starts as "-1" and cuid as empty; setUid and setCuid overwrite them with any value, null
     * included.
     */
    public String uid = "-1";
    public String cuid = "";
    //评测URL
    public String evaluateUrl = "";
    //识别URL
    public String recognitionUrl = "";

    /**
     * Defaults to false and has only a getter here.
     */
    protected boolean sendParamsOnQuery;
    public String akString = "";   // ak 签名

    //年龄检测
    public boolean ageDetect = false;


    //是否需要实实际分数
    public int realScore = 0;

    //是否走v2
    public boolean selectV2 = false;

    //提示还是评测
    public boolean tipsUrl = false;

    //是否调试v2
    public int debugV2 = 0;

    //native对齐等待时间:  走url后等待native对齐的超时时间
    public int nativeResultWaitTime = 500;

    // native评测超时时间 ms
    public int nativeTimeout = 300;


    public boolean isSelectV2() {
        return selectV2;
    }



    public boolean isTipsUrl() {
        return tipsUrl;
    }



    public int getRealScore() {
        return realScore;
    }


    public boolean isAgeDetect() {
        return ageDetect;
    }


    public String getEvaluateUrl() {
        return evaluateUrl;
    }

    public void setEvaluateUrl(String evaluateUrl) {
        this.evaluateUrl = evaluateUrl;
    }

    public String getRecognitionUrl() {
        return recognitionUrl;
    }


    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }


    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public String getCuid() {
        return cuid;
    }


    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }


    public Map<String, String> getExtraHeaders() {
        return extraHeaders;
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
    }


    public String getBosBucket() {
        return bosBucket;
    }

    public void setBosBucket(String bosBucket) {
        this.bosBucket = bosBucket;
    }



    public boolean isUseWebSocket() {
        return useWebSocket;
    }

    public void setUseWebSocket(boolean useWebSocket) {
        this.useWebSocket = useWebSocket;
    }

    public int getHttpConnectTimeout() {
        return httpConnectTimeout;
    }

    public int getHttpReadTimeout() {
        return httpReadTimeout;
    }

    public void setAkString(String akString) {
        this.akString = akString;
    }

    public String getAkString() {
        return akString;
    }

    public boolean isSendParamsOnQuery() {
        return sendParamsOnQuery;
    }



    public void setBosDir(String bosDir) {
        this.bosDir = bosDir;
    }

    /** Base URL of audio search; the built-in endpoints are used while it is empty. */
    public String audioSearchBaseUrl = "";
    /** Whether operation type 1 uses the voice-recognition evaluator. */
    public boolean useVoiceRecognize = false;
    /** Whether the server streams partial results (each non-final result is a heartbeat). */
    public boolean streamMode = false;
    /** Set when the caller gave up on the request; its errors are no longer reported. */
    private volatile boolean aborted = false;

    /** Request identity sent with the evaluation: caller, reference text, key point, business and service. */
    public String from = "";
    public String refText = "";
    public String keyPoint = "";
    public String bizType = "";
    public String serviceName = "";
    public String extra = "";
    public boolean realTimeMode = false;
    public boolean debugMode = false;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public void setKeyPoint(String keyPoint) {
        this.keyPoint = keyPoint;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setRealTimeMode(boolean realTimeMode) {
        this.realTimeMode = realTimeMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** The evaluation URL handed over by the caller's configuration. */
    public void setConfigUrl(String url) {
        // Writes evaluateUrl, so it replaces any earlier setEvaluateUrl value and is replaced by a
        // later one.
        this.evaluateUrl = url;
    }

    public boolean isAborted() {
        return aborted;
    }

    public boolean isStreamMode() {
        return streamMode;
    }

    public boolean useVoiceRecognize() {
        return useVoiceRecognize;
    }

    // Other names of the settings above.
    public boolean isV2() {
        return selectV2;
    }

    public boolean useWebSocket() {
        return useWebSocket;
    }

    public boolean isTipsEnabled() {
        return tipsUrl;
    }

    /**
     * Same field as getEvaluateUrl; setEvaluateUrl, setConfigUrl or direct assignment change what
     * it returns.
     */
    public String getCustomUrl() {
        return evaluateUrl;
    }

    /**
     * Returns recognitionUrl, the same value as getRecognitionUrl; it does not read
     * audioSearchBaseUrl.
     */
    public String getCustomAudioSearchUrl() {
        return recognitionUrl;
    }

    /**
     * Returns httpConnectTimeout (an int, 0 by default), not the public connectTimeout of 20;
     * getReadTimeout likewise returns httpReadTimeout, not serverTimeout.
     */
    public int getConnectTimeout() {
        return httpConnectTimeout;
    }

    public int getReadTimeout() {
        return httpReadTimeout;
    }

    public Map<String, String> getHeaders() {
        return extraHeaders;
    }

    @Override
    public String toString() {
        // PatchProxy.proxy is asked first; when its result reports isSupported, that result is
        // returned instead of the string built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35386, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // String fields and sendParamsOnQuery print inside single quotes, other values bare; the
        // text includes akString, uid and cuid, and leaves out every field from audioSearchBaseUrl
        // to debugMode.
        return "ZYBRequestConfig{" +
                "serverTimeout=" + serverTimeout +
                ", connectTimeout=" + connectTimeout +
                ", isEnableWSS=" + enableWss +
                ", testServer=" + testServer +
                ", mExtraHeaders=" + extraHeaders +
                ", mExtraParams=" + extraParams +
                ", mBosBucket='" + bosBucket + '\'' +
                ", mBosDir='" + bosDir + '\'' +
                ", useWebSocket=" + useWebSocket +
                ", httpConnectTimeout=" + httpConnectTimeout +
                ", httpReadTimeout=" + httpReadTimeout +
                ", connectTime=" + connectTime +
                ", mUid='" + uid + '\'' +
                ", mCuid='" + cuid + '\'' +
                ", mEvaluateUrl='" + evaluateUrl + '\'' +
                ", mRecognitionUrl='" + recognitionUrl + '\'' +
                ", mSendParamsOnQuery='" + sendParamsOnQuery + '\'' +
                ", mAkString='" + akString + '\'' +
                ", mAgeDetect=" + ageDetect +
                ", realScore=" + realScore +
                ", isSelectV2=" + selectV2 +
                ", isTipsUrl=" + tipsUrl +
                ", debugV2=" + debugV2 +
                ", nativeResultWaitTime=" + nativeResultWaitTime +
                ", nativeTimeout=" + nativeTimeout +
                '}';
    }
}
