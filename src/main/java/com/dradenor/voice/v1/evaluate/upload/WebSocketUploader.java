/*
 * Streams audio chunks to a server over a WebSocket and turns the server's frames, closes and
 * failures into UploadListener callbacks. connect2 resets the shared volatile flags, builds the
 * URL and request parameters from the RequestConfig, and opens the socket with an anonymous
 * listener. write and end2 queue chunks through the synchronized enqueue, and flushPending sends
 * them only after onOpen has set opened. Incoming frames go to the listener and are parsed to
 * refresh lastHeartbeatTime and statusCode, which usesFile and the close callbacks later read to
 * choose error codes. cancel and close set aborted so the callbacks that follow stay silent, and
 * usesChunks can replay the memory-cached frames over a new connection.
 */
package com.dradenor.voice.v1.evaluate.upload;

import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.baidu.homework.common.net.SslSocketFactories;
import com.baidu.homework.common.net.core.json.NetHelper;
import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.base.AppLog;
import com.dradenor.net.NetClient;
import com.dradenor.voice.v1.evaluate.config.EvaluateSettings;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;
import com.dradenor.voice.v1.evaluate.model_net.RespResult;
import com.dradenor.voice.v1.evaluate.utils.SpeechRequestUtils;
import com.dradenor.voice.v1.evaluate.utils.VoiceEvaluateLogger;
import com.dradenor.voice.v1.evaluate.utils.VoiceEvaluateStatUtils;
import com.dradenor.voice.v1.evaluate.utils.VoiceLogFormatter;

import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

import org.json.JSONObject;

import zyb.okhttp3.O000000o.O0000OoO.O00000Oo_2;
import zyb.okhttp3.OkHttpClient;
import zyb.okhttp3.Request;
import zyb.okhttp3.Response;
import zyb.okhttp3.WebSocket;
import zyb.okhttp3.WebSocketListener;

public class WebSocketUploader extends WebSocketListener implements Uploader {
    /**
     * Consulted by the PatchProxy.proxy call at the top of most methods here; when that call
     * reports itself as supported, its result is used and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Shared request config that is both read and written: connect2 stores requestInfo,
     * flushPending adds to sendDataSize, end2 records the EOS time and enqueue can switch memory
     * caching off; setParams swaps the whole object.
     */
    protected RequestConfig params;
    /**
     * May be null; every notification checks it first, and notifyError does nothing without it,
     * not even clearing lastHeartbeatTime.
     */
    protected UploadListener callback;
    protected OkHttpClient client;
    protected WebSocket webSocket;
    protected WebSocketListener listener;
    /**
     * Set true in onOpen and false by the listener's closing, closed and failure callbacks;
     * usesChunks reads it to decide whether to reconnect.
     */
    protected volatile boolean connected;
    /**
     * Gate for every send: sendText and flushPending do nothing until onOpen sets it, so frames
     * written earlier stay queued.
     */
    protected volatile boolean opened;
    /**
     * Set by end2, when the EOS chunk is sent, and by cancel and close; a close seen after this
     * counts as a warning, not an error.
     */
    protected volatile boolean finished;
    /**
     * While true, the listener's closing, closed and failure callbacks return at once, so a
     * deliberate shutdown raises no error or warning.
     */
    protected volatile boolean aborted;
    // 0: 尚未收到心跳, -1: 连接已结束或已报错
    protected long lastHeartbeatTime;
    /**
     * FIFO of chunks not yet sent, filled by enqueue and drained from the head by flushPending,
     * both synchronized on this uploader.
     */
    protected List<UploadChunk> pendingFrames = new LinkedList<>();
    /**
     * Copy of each enqueued chunk kept while params.isMemoryCacheVoice is set, so usesChunks can
     * resend them; enqueue caps it at 101 entries.
     */
    protected List<UploadChunk> cachedFrames = new LinkedList<>();
    /**
     * Log prefix; connect2 replaces it with one that holds the decoded connect URL.
     */
    protected String tag = "WsUploader";
    /**
     * Status of the last parsed server message; an unexpected close reports it as the error code
     * unless SpeechRequestUtils counts it as success.
     */
    protected int statusCode;

    public WebSocketUploader(RequestConfig params) {
        this.params = params;
    }

    @Override
    public void setListener(UploadListener listener) {
        this.callback = listener;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /**
     * Settings JSON built from params by ParamsBuilder; connect2 uses it for any operation type
     * other than 1.
     */
    public JSONObject buildSettingsParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35456, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        return ParamsBuilder.buildSettings(params);
    }

    /**
     * Request JSON built from params by ParamsBuilder; connect2 uses it for operation type 1.
     */
    public JSONObject buildRequestParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35457, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        return ParamsBuilder.buildRequest(params);
    }

    @Override
    public void connect2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35458, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // All per-connection state is reset first, so a second call, such as the reconnect in
        // usesChunks, starts from no heartbeat, status 0 and nothing opened.
        connected = false;
        opened = false;
        finished = false;
        aborted = false;
        lastHeartbeatTime = 0;
        statusCode = 0;
        String url;
        String param = "";
        // Operation type 1 uses the audio-search URL with request params, any other type the ws
        // URL with settings params. In real-time mode the params travel URL-encoded in the query;
        // otherwise onOpen sends them as the first text frame.
        if (params.getOperationType() == 1) {
            if (params.realTimeMode) {
                url = SpeechRequestUtils.buildAudioSearchUrl(params) + "?content-type=" + Uri.encode("audio/x-raw");
                param = buildRequestParams().toString();
                url += ("&param=" + Uri.encode(param));
            } else {
                url = SpeechRequestUtils.buildAudioSearchUrl(params);
                param = buildRequestParams().toString();
            }
        } else {
            url = SpeechRequestUtils.buildWsUrl(params);
            param = buildSettingsParams().toString();
            url += ("?content-type=" + Uri.encode("audio/x-raw") + (params.zybRequestConfig.isTipsEnabled() ? "&__tips__=1" : ""));
        }
        // Kept in params so onOpen can send it once the socket is open.
        params.requestInfo = param;
        tag = VoiceLogFormatter.format("%s,connectUrl = %s", "WsUploader", Uri.decode(url));
        // Fails fast with error 100 before any client is built; no listener or socket is created
        // in that case.
        if (!SpeechRequestUtils.isValidUrl(url)) {
            notifyError(100, tag + ",reason = url valid not startWith http/https/ws/wss:");
            return;
        }

        long startConnectTime = System.currentTimeMillis();
        VoiceLogFormatter.sendLog("voice_evaluate_start_connect", params, tag, startConnectTime);
        // Starts from the shared NetClient configuration, then applies the Cronet choice and the
        // connectTimeout and serverTimeout values, both in seconds.
        OkHttpClient.Builder builder = NetClient.getInstance().newBuilder();
        boolean isUseCronet = EvaluateSettings.getInstance().isUseCronet();
        builder.O000000o(isUseCronet);

        builder.O00000Oo(params.zybRequestConfig.connectTimeout, TimeUnit.SECONDS);
        builder.O00000o0(params.zybRequestConfig.serverTimeout, TimeUnit.SECONDS);

        // Below Android N, wss URLs get extra setup: with Cronet the host is passed to a Cronet
        // helper, otherwise an SslSocketFactories factory is installed. Any exception is only
        // logged and the connect goes on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && url.startsWith("wss://")) {
            try {
                if (isUseCronet) {
                    if (url.startsWith("wss://")) {
                        zyb.okhttp3.cronet.O0000Oo0.O00000Oo(Uri.parse(url).getHost());
                    }
                } else {
                    builder.O000000o(SslSocketFactories.getSocketFactory());
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }

        }
        client = builder.build();

        Request request = new Request.Builder().O000000o(url).O00000o0();
        // The anonymous listener reads and writes the outer uploader's fields directly and
        // captures isUseCronet from this call.
        listener = new WebSocketListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOpen(WebSocket webSocket, Response response) {

                if (PatchProxy.proxy(new Object[]{webSocket, response}, this, changeQuickRedirect, false, 35476, new Class[]{WebSocket.class, Response.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onOpen(webSocket, response);
                VoiceLogFormatter.sendLog("voice_evaluate_connect_success", params, VoiceLogFormatter.format("%s,%s", tag, response.toString()), System.currentTimeMillis());
                if (null != callback) {
                    callback.onConnected();
                }
                // connected and opened are set only after onConnected returns; opened must be true
                // before sendText and flushPending, which both do nothing otherwise.
                connected = true;
                params.zybRequestConfig.setConnectTime(System.currentTimeMillis());
                opened = true;
                // Outside real-time mode the stored params go out first, so the server gets them
                // ahead of any queued audio flushed on the next line.
                if (!params.realTimeMode) {
                    sendText(params.requestInfo);
                }

                flushPending();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if (PatchProxy.proxy(new Object[]{webSocket, text}, this, changeQuickRedirect, false, 35477, new Class[]{WebSocket.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onMessage(webSocket, text);
                // The raw text reaches the listener before handleMessage updates heartbeat time
                // and status.
                if (null != callback) {
                    callback.onResult(UploadResultData.ofResult(text));
                }
                handleMessage(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                if (PatchProxy.proxy(new Object[]{webSocket, bytes}, this, changeQuickRedirect, false, 35478, new Class[]{WebSocket.class, ByteString.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onMessage(webSocket, bytes);
                String instantData = "";
                if (null != callback) {
                    // Binary frames are decoded as UTF-8 and then handled like text frames.
                    callback.onResult(UploadResultData.ofResult(instantData = bytes.utf8()));
                }
                // NOTE: 解析为字符串再处理
                handleMessage(instantData);
            }

            // Callback that logs under voice_evaluate_closing; it returns early after cancel or
            // close, because both set aborted.
            @Override
            public void O000000o(WebSocket webSocket, int code, String reason) {
                if (PatchProxy.proxy(new Object[]{webSocket, new Integer(code), reason}, this, changeQuickRedirect, false, 35479, new Class[]{WebSocket.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.O000000o(webSocket, code, reason);
                // 通过调用cancel/close走到onClosing,设置aborted
                if (aborted) {
                    return;
                }

                // An opened socket that has not reached EOS is an unexpected close: error 101 when
                // the last statusCode counts as success, otherwise statusCode itself. After EOS,
                // or if the socket never opened, it is only warning 103.
                boolean isErrorToClosing = opened && !finished;
                String errorMsg = VoiceLogFormatter.format("%s,isErrorToClosing = %s,code = %d,reason = %s", tag, Boolean.valueOf(isErrorToClosing), code, reason);
                connected = false;
                // Outside Cronet, an Exception with the message "zyb mWebSocket onClosing" is
                // passed to the socket; onFailure matches that exact message and returns, so this
                // close does not also produce error 106.
                if (!isUseCronet) {
                    if (WebSocketUploader.this.webSocket instanceof O00000Oo_2) {
                        O00000Oo_2 wsSocetCloseHandler = (O00000Oo_2) WebSocketUploader.this.webSocket;
                        wsSocetCloseHandler.O000000o(new Exception("zyb mWebSocket onClosing"), null);
                    }
                }

                if (opened && !finished) {
                    //主动提示异常
                    VoiceEvaluateLogger.logError("voice_evaluate_closing", params, errorMsg);
                    if (SpeechRequestUtils.isSuccessCode(statusCode)) {
                        notifyError(101, errorMsg);
                    } else {
                        notifyError(statusCode, errorMsg);
                    }
                } else {
                    VoiceEvaluateLogger.logInfo("voice_evaluate_closing", params, errorMsg);
                    if (null != callback) {
                        callback.onWarning(103, errorMsg);
                    }
                }
                // Clearing opened stops further sends, and -1 keeps usesFile from raising timeout
                // errors after this close.
                opened = false;
                lastHeartbeatTime = -1;
            }

            // Same rule as the closing callback, with error 105 and warning 102, but it leaves
            // lastHeartbeatTime unchanged.
            @Override
            public void O00000Oo(WebSocket webSocket, int code, String reason) {
                if (PatchProxy.proxy(new Object[]{webSocket, new Integer(code), reason}, this, changeQuickRedirect, false, 35480, new Class[]{WebSocket.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.O00000Oo(webSocket, code, reason);
                //手动关闭
                if (aborted) {
                    return;
                }
                boolean isErrorToClosed = opened && !finished;
                String errorMsg = VoiceLogFormatter.format("%s,isErrorToClosed = %s,code = %d,reason = %s", tag, Boolean.valueOf(isErrorToClosed), code, reason);
                VoiceLogFormatter.sendLog("voice_evaluate_closed", params, errorMsg, System.currentTimeMillis());
                connected = false;
                if (opened && !finished) {
                    if (SpeechRequestUtils.isSuccessCode(statusCode)) {
                        notifyError(105, errorMsg);
                    } else {
                        notifyError(statusCode, errorMsg);
                    }
                } else {
                    if (null != callback) {
                        callback.onWarning(102, errorMsg);
                    }
                }
                opened = false;
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                if (PatchProxy.proxy(new Object[]{webSocket, t, response}, this, changeQuickRedirect, false, 35481, new Class[]{WebSocket.class, Throwable.class, Response.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFailure(webSocket, t, response);
                if (aborted) {
                    return;
                }
                // 忽略onClosing中主动触发的失败
                if (!isUseCronet) {
                    if (null != t && "zyb mWebSocket onClosing".equals(t.getMessage())) {
                        return;
                    }
                }

                // Any other failure ends the connection and is reported as error 106 with the
                // response details and stack trace from buildFailureMessage.
                connected = false;
                opened = false;
                String errorInfo = buildFailureMessage(t, response);
                String errorMsg = VoiceLogFormatter.format("%s,%s", tag, errorInfo);
                VoiceEvaluateLogger.logError("voice_evaluate_connect_fail", params, errorMsg);
                notifyError(106, errorMsg);
            }
        };
        // opened was reset to false above, so nothing is sent here; queued frames wait for onOpen.
        flushPending();
        // Starts the connection; the listener callbacks above run later, when the socket opens,
        // receives data, closes or fails.
        webSocket = client.newWebSocket(request, listener);
        // onStart fires right after the socket is requested, before onConnected.
        if (callback != null) {
            callback.onStart();
        }

    }

    /**
     * Joins the values labelled ws-responseCode and ws-responseMsg, which are added only when a
     * response exists, with the cause message and full stack trace. Any exception while formatting
     * leaves the empty string.
     */
    private String buildFailureMessage(Throwable t, Response response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{t, response}, this, changeQuickRedirect, false, 35459, new Class[]{Throwable.class, Response.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String errorInfo = "";
        try {
            String errorMsg = Log.getStackTraceString(t);
            errorInfo = null != response ? "ws-responseCode = " + response.O00000o0() + ",ws-responseMsg = " + response.O00000oO() + ",ws-CauseMessage = " + t.getMessage() + ",ws-StackTrace = " + errorMsg :
                    "ws-CauseMessage = " + t.getMessage() + ",ws-StackTrace = " + errorMsg;
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return errorInfo;
    }

    @Override
    public void setParams(RequestConfig params) {
        this.params = params;
    }

    /**
     * Drops the text when the socket is not opened; send exceptions are only logged.
     */
    private void sendText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 35460, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (opened) {
                webSocket.send(text);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Called from enqueue and onOpen while holding the instance lock, so chunks leave in enqueue
     * order without interleaving.
     */
    private synchronized void flushPending() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35461, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (opened) {
                while (pendingFrames.size() > 0) {
                    UploadChunk uploadChunk = pendingFrames.remove(0);
                    byte[] data = uploadChunk.getData();
                    // sendDataSize counts payload bytes, including the 3 bytes of the EOS marker.
                    params.sendDataSize = params.sendDataSize + data.length;
                    if (uploadChunk.isLast()) {
                        // 结束包以文本帧发送
                        finished = true;
                        String temp = new String(data, UTF8);
                        webSocket.send(temp);
                    } else {
                        webSocket.send(ByteString.of(data, 0, data.length));
                    }
                    if (null != callback) {
                        callback.onChunkSent();
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Audio chunks are queued as non-last; only end2 queues a last chunk.
     */
    @Override
    public void write(byte[] chunk) {
        if (PatchProxy.proxy(new Object[]{chunk}, this, changeQuickRedirect, false, 35462, new Class[]{byte[].class}, Void.TYPE).isSupported) {
            return;
        }
        enqueue(chunk, false);
    }

    /**
     * Each chunk is added to pendingFrames first, then sent at once if the socket is open, or
     * later from onOpen.
     */
    private synchronized void enqueue(byte[] data, boolean end) {
        if (PatchProxy.proxy(new Object[]{data, new Byte(end ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35463, new Class[]{byte[].class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        UploadChunk chunk = new UploadChunk();
        chunk.setData(data);
        chunk.setLast(end);
        pendingFrames.add(chunk);

        // Caching stops once more than 100 chunks are held. cachedFrames grows to 101, the next
        // enqueue sees 101 > 100, clears the cache and turns memory caching off in params, so
        // usesChunks has nothing to replay.
        if (params.isMemoryCacheVoice) {
            if (cachedFrames.size() > 100) {
                cachedFrames.clear();
                params.setMemoryCacheVoice(false);
            } else {
                cachedFrames.add(chunk);
            }
        }

        flushPending();
    }

    @Override
    public void end2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35464, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        VoiceLogFormatter.sendLog("voice_evaluate_send_eos", params, tag, System.currentTimeMillis());
        params.setSendEOSTime(System.currentTimeMillis());
        // The EOS marker goes through the same queue, so it follows all earlier audio and leaves
        // as a text frame.
        enqueue("EOS".getBytes(UTF8), true);
        // finished is set even if EOS is still queued because the socket has not opened yet.
        finished = true;
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35465, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Both flags are set before cancelling so the listener callbacks caused by the cancel
            // return early. If connect2 has not created a socket, webSocket is null and the
            // resulting exception is only logged.
            finished = true;
            aborted = true;
            VoiceEvaluateStatUtils.logEngineMsg(params, "webSocket is canceled");
            webSocket.cancel();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Does the same as cancel but without the engine-message log.
     */
    @Override
    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35466, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            finished = true;
            aborted = true;
            webSocket.cancel();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    public boolean usesChunks() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35467, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean usesChunks = false;

        // Replay path: the queue is replaced by the cached frames. Without a connection, connect2
        // runs and onOpen flushes them; otherwise they go out with the next enqueue.
        if (params.isMemoryCacheVoice && cachedFrames.size() > 0) {
            // 用内存缓存的帧重新上传
            pendingFrames.clear();
            pendingFrames.addAll(cachedFrames);
            if (!isConnected()) {
                connect2();
            }
            // true tells the caller the cached frames are being resent; false means nothing was
            // cached or caching had been switched off.
            usesChunks = true;
        }
        return usesChunks;
    }


    @Override
    public boolean usesFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35468, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Works as a receive-timeout check. 0 means no heartbeat yet, giving error 107. A positive
        // time at least 5000 ms old gives error 108: last 10000, now 15000 is a gap of 5000, which
        // triggers it. -1 checks nothing.
        if (lastHeartbeatTime == 0) {
            String streamHbMsg = tag + ",ws preHeartbeatTime equal 0";
            VoiceLogFormatter.sendLog("voice_evaluate_receive_first_timeout", params, streamHbMsg, System.currentTimeMillis());
            notifyError(107, streamHbMsg);
        } else if (lastHeartbeatTime > 0 && System.currentTimeMillis() - lastHeartbeatTime >= 5000) {
            String errorMsg = tag + ",ws preHeartbeatTime more than 5000";
            VoiceLogFormatter.sendLog("voice_evaluate_receive_timeout", params, errorMsg, System.currentTimeMillis());
            notifyError(108, errorMsg);
        }
        return false;
    }

    private void notifyError(int error, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(error), errorMsg}, this, changeQuickRedirect, false, 35469, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != callback) {
            // Setting -1 turns off the usesFile timeout checks, so each timeout is reported only
            // once, and only when a listener exists.
            lastHeartbeatTime = -1;
            callback.onError(error, errorMsg);
        }
    }

    private void handleMessage(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 35470, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (StringUtils.isEmpty(text)) {
            return;
        }

        try {
            // Text that does not parse to a RespResult is ignored, and parse exceptions are only
            // logged.
            RespResult result = NetHelper.getInstance().fromJson(text, RespResult.class);
            if (null == result) {
                return;
            }
            // In stream mode any non-final result counts as a heartbeat; otherwise only results of
            // type HEARTBEAT do.
            if (params.zybRequestConfig.isStreamMode()) {
                if (result.is_final == 0) {
                    lastHeartbeatTime = System.currentTimeMillis();
                }
            } else {
                if ("HEARTBEAT".equals(result.type)) {
                    lastHeartbeatTime = System.currentTimeMillis();
                }
            }
            // Each parsed message overwrites statusCode, which the close callbacks later turn into
            // an error code.
            statusCode = result.status;
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

}
