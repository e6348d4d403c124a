/*
 * Uploads one evaluation's audio as a single chunked HTTP PUT and reports either the server's
 * first response line or an error code to the listener. connect2 opens the connection and flushes
 * what is already waiting: the chunks that write queued for live recording, or otherwise the whole
 * recording file. It then arms a watchdog on the handler. write keeps feeding live chunks while
 * connected, and end2 finishes the request, reads the reply and tears everything down through
 * closeStreams. The connected flag gates sending and end2, and errorSent lets only the first error
 * routed through notifyError reach the listener.
 */
package com.dradenor.voice.v1.evaluate.upload;

import android.os.Build;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import com.baidu.homework.common.net.SslSocketFactories;
import com.dradenor.base.AppLog;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;
import com.dradenor.voice.v1.evaluate.utils.SpeechRequestUtils;
import com.dradenor.voice.v1.evaluate.utils.VoiceEvaluateStatUtils;
import com.dradenor.voice.v1.evaluate.utils.VoiceLogFormatter;

/**
 * HTTP 上传器
 */
public class HttpUploader implements Uploader {

    /**
     * Hook read by every PatchProxy.proxy call below; when that call reports isSupported, the
     * patched outcome replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected RequestConfig params;
    protected DataOutputStream outputStream;
    protected HttpURLConnection connection;
    /**
     * FIFO queue of live-recording chunks: write appends and sendPending removes from the head, so
     * chunks written before connect2 wait here and go out in order once connected.
     */
    protected List<UploadChunk> pendingChunks = new LinkedList<>();
    protected UploadListener listener;
    protected String logTag = "HttpUploader";
    /**
     * Set only after connect() succeeds, and cleared by a failed connect2 or by closeStreams;
     * while false, sendPending and end2 return at once.
     */
    protected volatile boolean connected;
    /**
     * Latches on the first error reported through notifyError, and later errors on that path are
     * dropped.
     */
    protected volatile boolean errorSent;
    /**
     * Defaults in milliseconds (120 s connect, 200 s read); connect2 replaces them only with
     * positive values from the request config.
     */
    protected int connectTimeout = 120000;
    protected int readTimeout = 200000;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this uploader, so
     * construction needs a Looper thread, and the watchdog runs there.
     */
    protected Handler handler = new Handler();
    /**
     * Watchdog armed at the end of a successful connect2 and removed by end2 or notifyError; if it
     * fires first it reports status 195 straight to the listener, bypassing notifyError and so the
     * errorSent latch.
     */
    protected Runnable timeoutTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35408, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            UploadListener uploadListener = HttpUploader.this.listener;
            if (uploadListener != null) {
                uploadListener.onError(195, "");
            }
            Handler handler = HttpUploader.this.handler;
            if (handler != null) {
                handler.removeCallbacks(HttpUploader.this.timeoutTask);
            }
        }
    };

    public HttpUploader(RequestConfig params) {
        this.params = params;
    }

    @Override // com.dradenor.voice.v1.evaluate.upload.Uploader
    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    @Override // com.dradenor.voice.v1.evaluate.upload.Uploader
    public void connect2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35398, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String errorMsg = "";
        try {
            String string = SpeechRequestUtils.buildHttpUrl(this.params);
            // The tag is rebuilt with the target URL, so every later log and error message carries
            // it.
            this.logTag = VoiceLogFormatter.format2("%s,connectUrl = %s", "HttpUploader", string);
            VoiceLogFormatter.sendLog("voice_evaluate_start_connect", this.params, this.logTag, System.currentTimeMillis());
            this.connection = (HttpURLConnection) new URL(string).openConnection();
            // Copies the JVM-wide redirect default onto this connection.
            this.connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
            this.connection.setUseCaches(false);
            this.connection.setDoInput(true);
            this.connection.setDoOutput(true);
            // Below Android API 24, HTTPS connections take the socket factory from
            // SslSocketFactories; if that fails the error is only logged and the default factory
            // stays.
            if (Build.VERSION.SDK_INT < 24 && (this.connection instanceof HttpsURLConnection)) {
                try {
                    ((HttpsURLConnection) this.connection).setSSLSocketFactory(SslSocketFactories.getSocketFactory());
                } catch (Exception e) {
                    AppLog.logError(e);
                }
            }
            if (this.params.zybRequestConfig.getConnectTimeout() > 0) {
                this.connectTimeout = this.params.zybRequestConfig.getConnectTimeout();
            }
            if (this.params.zybRequestConfig.getReadTimeout() > 0) {
                this.readTimeout = this.params.zybRequestConfig.getReadTimeout();
            }
            this.connection.setConnectTimeout(this.connectTimeout);
            this.connection.setReadTimeout(this.readTimeout);
            // Chunked streaming in 102400-byte chunks sends the body as it is written instead of
            // buffering it to compute a Content-Length, which a live recording cannot know in
            // advance.
            this.connection.setChunkedStreamingMode(102400);
            this.connection.setRequestMethod("PUT");
            this.connection.setRequestProperty("Content-Type", "audio/x-raw");
            this.connection.setRequestProperty("Connection", "keep-alive");
            // The same JSON goes out as the "param" header and is kept in requestInfo; config
            // headers are set afterwards, so a config header named "param" would replace it.
            JSONObject jsonObject = buildParams();
            this.connection.setRequestProperty("param", jsonObject.toString());
            this.params.requestInfo = jsonObject.toString();
            Map<String, String> headers = this.params.zybRequestConfig.getHeaders();
            if (headers != null) {
                for (String key : headers.keySet()) {
                    this.connection.setRequestProperty(key, headers.get(key));
                }
            }
            this.connection.connect();
            this.connected = true;
            // The output stream is taken only after connect(); sendPending then flushes whatever
            // write queued before the connection existed, or the whole file in file mode.
            this.outputStream = new DataOutputStream(this.connection.getOutputStream());
            sendPending();
            if (this.handler != null) {
                // Watchdog delay is 300000 ms (5 min) for Chinese requests and 180000 ms (3 min)
                // otherwise.
                int delay = this.params.isChinese ? 300000 : 180000;
                this.handler.postDelayed(this.timeoutTask, delay);
            }
            String connectSuccessLog = VoiceLogFormatter.format2("%s,param = %s", this.logTag, jsonObject.toString());
            VoiceLogFormatter.sendLog("voice_evaluate_connect_success", this.params, connectSuccessLog, System.currentTimeMillis());
        } catch (Exception e) {
            this.connected = false;
            errorMsg = e.toString();
            AppLog.logError(e);
        }
        // Also reached when sendPending failed: its closeStreams cleared connected after it had
        // already reported code 12, so this error is swallowed by errorSent but still cancels the
        // watchdog just posted.
        if (!this.connected) {
            notifyError(16, this.logTag + ",connect() : " + errorMsg);
            return;
        }
        UploadListener uploadListener = this.listener;
        if (uploadListener != null) {
            uploadListener.stop();
        }
    }

    /**
     * 构建参数，子类可覆盖
     * 
     * @return JSONObject
     */
    public JSONObject buildParams() {
        // Subclasses may override this to send other parameters; the default builds them from the
        // current config through ParamsBuilder.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35399, new Class[0], JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        return ParamsBuilder.build(this.params);
    }

    @Override
    // com.dradenor.voice.v1.evaluate.upload.Uploader
    public void setParams(RequestConfig params) {
        this.params = params;
    }

    @Override
    // com.dradenor.voice.v1.evaluate.upload.Uploader
    public boolean isConnected() {
        return this.connected;
    }

    @Override
    // com.dradenor.voice.v1.evaluate.upload.Uploader
    public boolean usesChunks() {
        return true;
    }

    @Override
    // com.dradenor.voice.v1.evaluate.upload.Uploader
    public boolean usesFile() {
        return false;
    }

    private void sendPending() {
        // Returns without touching the queue while disconnected, so queued chunks wait for
        // connect2.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35401, new Class[0], Void.TYPE).isSupported || !this.connected) {
            return;
        }
        if (this.params.isEvaluateRecord()) {
            try {
                while (this.outputStream != null && this.pendingChunks.size() > 0) {
                    // The head chunk is removed before writing, so a chunk whose write throws is
                    // not retried; sendDataSize grows by each chunk's length, e.g. three 640-byte
                    // chunks add 1920.
                    byte[] chunkData = this.pendingChunks.remove(0).getData();
                    this.outputStream.write(chunkData);
                    this.outputStream.flush();
                    RequestConfig requestConfig = this.params;
                    requestConfig.sendDataSize += chunkData.length;
                    UploadListener uploadListener = this.listener;
                    if (uploadListener != null) {
                        uploadListener.release();
                    }
                }
                return;
            } catch (Exception e) {
                // A write failure closes the connection and reports code 12; chunks still queued
                // stay in the list.
                AppLog.logError(e);
                closeStreams(null, null);
                notifyError(12, this.logTag + ",sendChunks() :" + e.toString());
                return;
            }
        }
        // 非实时录音时，直接发送录音文件
        InputStream is = null;
        try {
            try {
                File file = this.params.recordConfig.getFile();
                is = new FileInputStream(file);
                // Copies the file in 1024-byte reads, each flushed; a 2500-byte file goes out as
                // writes of 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                int length;
                while (this.outputStream != null && (length = is.read(buffer)) != -1) {
                    this.outputStream.write(buffer, 0, length);
                    this.outputStream.flush();
                }
            } catch (Exception e2) {
                // A missing file or a failed write closes the connection and reports code 12.
                AppLog.logError(e2);
                closeStreams(null, null);
                notifyError(12, this.logTag + ",sendFile() :" + e2.toString());
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e4) {
                    // 关闭失败时忽略
                }
            }
        }
    }

    @Override
    public void end2() {
        // Does nothing unless connected, so end2 after a failure, cancel, close or an earlier end2
        // has no effect.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35402, new Class[0], Void.TYPE).isSupported || !this.connected) {
            return;
        }
        Handler handler = this.handler;
        if (handler != null) {
            // The watchdog is removed first so it cannot fire while waiting for the response.
            handler.removeCallbacks(this.timeoutTask);
        }
        int status = 0;
        String errorMsg = "";
        UploadResultData uploadResultData = UploadResultData.ofMessage("");
        InputStreamReader inputStreamReader = null;
        BufferedReader br = null;
        int responseCode = 0;
        try {
            // getResponseCode completes the chunked body and blocks for up to the read timeout for
            // the server's status.
            responseCode = this.connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, becomes code 11 and no body is
            // read.
            if (responseCode != 200) {
                status = 11;
                errorMsg = this.logTag + ",end() : responseCode is " + responseCode;
            } else {
                inputStreamReader = new InputStreamReader(this.connection.getInputStream());
                br = new BufferedReader(inputStreamReader);
                // Only the first body line is kept: a reply of "{a}\n{b}" gives rawMsg "{a}", and
                // an empty body gives "".
                String line = br.readLine();
                uploadResultData.rawMsg = line;
                if (line == null) {
                    uploadResultData.rawMsg = "";
                }
            }
        } catch (Exception e) {
            // Failures while getting or reading the response map to code 13.
            status = 13;
            AppLog.logError(e);
            errorMsg = this.logTag + ",end() : " + e.toString();
        } finally {
            // Runs on every path: it closes the streams, disconnects and clears connected.
            closeStreams(inputStreamReader, br);
        }
        String format = VoiceLogFormatter.format2("%s,responseCode = %d,errorMsg = %s", this.logTag, Integer.valueOf(responseCode), errorMsg);
        VoiceLogFormatter.sendLog("voice_evaluate_send_eos", this.params, format, System.currentTimeMillis());
        // With no listener, neither the error nor the result is delivered, only the log above.
        UploadListener uploadListener = this.listener;
        if (uploadListener != null) {
            if (status != 0) {
                notifyError(status, errorMsg);
            } else {
                uploadListener.onComplete(uploadResultData);
            }
        }
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35403, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancelling logs and tears down without reading a response or telling the listener.
        VoiceEvaluateStatUtils.logEngineMsg(this.params, "http evaluate is canceled");
        closeStreams(null, null);
    }

    @Override
    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35404, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        closeStreams(null, null);
    }

    private void closeStreams(InputStreamReader inputStreamReader, BufferedReader br) {
        if (PatchProxy.proxy(new Object[]{inputStreamReader, br}, this, changeQuickRedirect, false, 35405, new Class[]{InputStreamReader.class, BufferedReader.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each resource is closed in its own try so one failing close does not skip the rest; the
        // connection is disconnected last and connected is cleared whatever happened.
        if (br != null) {
            try {
                br.close();
            } catch (Exception e) {
                AppLog.logError(e);
            }
        }
        try {
            DataOutputStream dataOutputStream = this.outputStream;
            if (dataOutputStream != null) {
                dataOutputStream.close();
            }
        } catch (Exception e2) {
            AppLog.logError(e2);
        }
        if (inputStreamReader != null) {
            try {
                inputStreamReader.close();
            } catch (Exception e3) {
                AppLog.logError(e3);
            }
        }
        try {
            HttpURLConnection httpURLConnection = this.connection;
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        } catch (Exception e4) {
            AppLog.logError(e4);
        }
        this.connected = false;
    }

    @Override
    public void write(byte[] data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 35406, new Class[]{byte[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Outside live-recording mode the data is ignored, because connect2 sends the recording
        // file whole.
        if (this.params.isEvaluateRecord()) {
            UploadChunk chunk = new UploadChunk();
            chunk.setData(data);
            this.pendingChunks.add(chunk);
            // When connected, the new chunk and any backlog are written at once on the caller's
            // thread.
            sendPending();
        }
    }

    private void notifyError(int status, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(status), errorMsg}, this, changeQuickRedirect, false, 35407, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        UploadListener uploadListener = this.listener;
        // The latch is set only when a listener exists, so an error raised before setListener does
        // not block a later one.
        if (uploadListener != null && !this.errorSent) {
            this.errorSent = true;
            uploadListener.onError(status, errorMsg);
        }
        Handler handler = this.handler;
        // The watchdog is cancelled on every error, even when the message itself is suppressed.
        if (handler != null) {
            handler.removeCallbacks(this.timeoutTask);
        }
    }
}
