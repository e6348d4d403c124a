/*
 * Streams audio to a server in one chunked HTTP PUT and reports the outcome through an
 * UploadListener. connect() opens the connection with the configured timeouts, headers and a JSON
 * "param" header, then sends whatever is pending. In record mode, write() queues each buffer and
 * sends the queue at once while connected. In other modes the file from the record config is
 * streamed during connect(). end() works only while still connected: it reads the response, closes
 * everything and calls onComplete or onError. Errors go through reportError, which passes on at
 * most one per instance.
 */
package com.dradenor.voice.v1.evaluate.upload;

import android.os.Build;

import com.baidu.homework.common.net.SslSocketFactoryProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;
import com.dradenor.voice.v1.evaluate.utils.EvaluateLog;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.UrlUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * http音频上传器
 *
 */

public class HttpAudioUploader implements Uploader {

    /**
     * Passed to each PatchProxy.proxy guard; when a patch reports isSupported, the guarded method
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected HttpURLConnection connection;
    /**
     * Pending audio buffers: write() adds to the tail, and sendPendingChunks removes from index 0,
     * so data goes out in FIFO order.
     */
    protected List<UploadChunk> chunks = new LinkedList();
    protected UploadListener listener;
    /**
     * Set true only after connect() succeeds; cleared by a failed connect or by closeStreams. It
     * gates both sending and end().
     */
    protected volatile boolean connected;
    /**
     * Once true, reportError drops every later error, so the listener sees only the first failure.
     */
    protected volatile boolean errorReported;
    /**
     * Timeouts are in milliseconds; connect() replaces them only with positive config values, so a
     * configured 0 keeps 120000.
     */
    protected int connectTimeout = 120000;
    protected int readTimeout = 200000;
    /**
     * connect() rewrites this to include the connect URL, so later log and error messages carry
     * it.
     */
    protected String logTag = "HttpAudioRecogUploader";
    protected DataOutputStream outputStream;
    protected RequestConfig params;

    public HttpAudioUploader(RequestConfig paramsIn) {
        this.params = paramsIn;
    }

    @Override // Uploader
    public boolean usesChunks() {
        return true;
    }

    @Override // Uploader
    public boolean usesFile() {
        return false;
    }

    @Override // Uploader
    public void setParams(RequestConfig paramsIn) {
        this.params = paramsIn;
    }

    @Override // Uploader
    public void setListener(UploadListener listenerIn) {
        this.listener = listenerIn;
    }

    @Override // Uploader
    public boolean isConnected() {
        return this.connected;
    }

    /** Starts the upload: {@link #connect()}. */
    @Override
    public void connect2() {
        connect();
    }

    @Override // Uploader
    public void connect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35389, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String errorMsg = "";
        try {
            String connectUrl = UrlUtils.buildConnectUrl(this.params);
            this.logTag = LogUtils.format("%s,connectUrl = %s", "HttpAudioRecogUploader", connectUrl);
            LogUtils.logEvent("voice_evaluate_start_connect", this.params, this.logTag, System.currentTimeMillis());
            this.connection = (HttpURLConnection) new URL(connectUrl).openConnection();
            // Uses the JVM-wide HttpURLConnection redirect default rather than a fixed choice.
            this.connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
            this.connection.setUseCaches(false);
            this.connection.setDoInput(true);
            this.connection.setDoOutput(true);
            // Below API 24, HTTPS connections get the provider's socket factory; if that fails,
            // the error is reported and the default factory is kept.
            if (Build.VERSION.SDK_INT < 24 && (this.connection instanceof HttpsURLConnection)) {
                try {
                    ((HttpsURLConnection) this.connection).setSSLSocketFactory(SslSocketFactoryProvider.getSocketFactory());
                } catch (Exception e2) {
                    ExceptionReporter.report(e2);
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
            // Streams the body with chunked transfer encoding in chunks of up to 102400 bytes, so
            // audio of unknown total length need not be buffered first.
            this.connection.setChunkedStreamingMode(102400);
            this.connection.setRequestMethod("PUT");
            this.connection.setRequestProperty("Content-Type", "audio/x-raw");
            this.connection.setRequestProperty("Connection", "keep-alive");
            JSONObject paramJson = createParamJson();
            // The same JSON object fills the "param" header and is stored in params.requestInfo.
            this.connection.setRequestProperty("param", paramJson.toString());
            this.params.requestInfo = paramJson.toString();
            // Custom headers are applied last, so one named "param" or "Content-Type" replaces the
            // value set above.
            Map<String, String> headerMap = this.params.zybRequestConfig.getHeaders();
            if (headerMap != null) {
                for (String key : headerMap.keySet()) {
                    this.connection.setRequestProperty(key, headerMap.get(key));
                }
            }
            this.connection.connect();
            this.connected = true;
            // Any chunks queued by write() before connecting are flushed here. In file mode the
            // whole file is sent now.
            this.outputStream = new DataOutputStream(this.connection.getOutputStream());
            sendPendingChunks();
            LogUtils.logEvent("voice_evaluate_connect_success", this.params, LogUtils.format("%s,param = %s", this.logTag, paramJson.toString()), System.currentTimeMillis());
        } catch (Exception e3) {
            // Any failure above leaves connected false, so the check below reports code 16
            // together with the exception text.
            this.connected = false;
            errorMsg = e3.toString();
            ExceptionReporter.report(e3);
        }
        if (!this.connected) {
            reportError(16, this.logTag + ",connect() : " + errorMsg);
            return;
        }
        // Read into a local so onConnected is only called if a listener is set at this point.
        UploadListener uploadListener = this.listener;
        if (uploadListener != null) {
            uploadListener.onConnected();
        }
    }

    /**
     * Built from the current params each time; connect() calls it once per connection.
     */
    public JSONObject createParamJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35390, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        return ParamsBuilder.buildParams(this.params);
    }

    private void sendPendingChunks() {
        // Does nothing before connect() or after closeStreams, so writes in those states only stay
        // queued.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35391, new Class[0], Void.TYPE).isSupported && this.connected) {
            if (this.params.isEvaluateRecord()) {
                while (this.outputStream != null && this.chunks.size() > 0) {
                    try {
                        byte[] data = this.chunks.remove(0).getData();
                        this.outputStream.write(data);
                        this.outputStream.flush();
                        // Counts bytes only after a successful write and flush; a failed chunk is
                        // neither counted nor put back.
                        this.params.sendDataSize += (long) data.length;
                        if (this.listener != null) {
                            this.listener.onDataSent();
                        }
                    } catch (Exception e2) {
                        ExceptionReporter.report(e2);
                        // Closing clears connected, so later writes only queue and end() returns
                        // without reporting anything.
                        closeStreams(null, null);
                        reportError(12, this.logTag + ",sendChunks() :" + e2.toString());
                        return;
                    }
                }
                return;
            }
            // Read or write errors in file mode close the streams and reach the listener as code 12,
            // and sendDataSize is not updated.
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(this.params.recordConfig.getFile());
                byte[] b2 = new byte[1024];
                int len;
                // Copies the file 1024 bytes at a time until read returns -1 or the output stream
                // is gone.
                while (this.outputStream != null && (len = fis.read(b2)) != -1) {
                    this.outputStream.write(b2, 0, len);
                    this.outputStream.flush();
                }
            } catch (Exception e4) {
                ExceptionReporter.report(e4);
                closeStreams(null, null);
                reportError(12, this.logTag + ",sendChunks() :" + e4.toString());
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e5) {
                    }
                }
            }
        }
    }

    @Override // Uploader
    public void write(byte[] audioData) {
        // Outside record mode the audio is dropped, because the data comes from the file instead.
        if (!PatchProxy.proxy(new Object[]{audioData}, this, changeQuickRedirect, false, 35396, new Class[]{byte[].class}, Void.TYPE).isSupported && this.params.isEvaluateRecord()) {
            UploadChunk chunk = new UploadChunk();
            chunk.setData(audioData);
            this.chunks.add(chunk);
            sendPendingChunks();
        }
    }

    /** Finishes the upload: {@link #end()}. */
    @Override
    public void end2() {
        end();
    }

    @Override // Uploader
    public void end() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35392, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Silent return: after a failed connect, a send error or an earlier end(), no further
        // callback fires.
        if (!this.connected) {
            return;
        }
        String errorMsg = "";
        int errorCode;
        UploadResultData resultData = UploadResultData.ofMessage("");
        InputStreamReader isr = null;
        BufferedReader reader = null;
        // Stays 0 if getResponseCode throws, so the log shows responseCode = 0 with error code 13.
        int responseCode = 0;
        try {
            responseCode = this.connection.getResponseCode();
            // Any non-200 status, such as 500, becomes error code 11 without reading the body.
            if (responseCode != 200) {
                errorMsg = this.logTag + ",end() : responseCode is " + responseCode;
                errorCode = 11;
            } else {
                // Only the first line of the body becomes the result message; anything after it is
                // ignored.
                isr = new InputStreamReader(this.connection.getInputStream());
                reader = new BufferedReader(isr);
                // an empty response body leaves an empty message
                if ((resultData.rawMsg = reader.readLine()) == null) {
                    resultData.rawMsg = "";
                }
                errorCode = 0;
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
            errorMsg = this.logTag + ",end() : " + e.toString();
            errorCode = 13;
        } finally {
            // Closes the output stream and disconnects, which also clears connected, so end() is
            // one-shot.
            closeStreams(isr, reader);
        }
        String responseInfos = LogUtils.format("%s,responseCode = %d,errorMsg = %s", this.logTag, Integer.valueOf(responseCode), errorMsg);
        LogUtils.logEvent("voice_evaluate_send_eos", this.params, responseInfos, System.currentTimeMillis());
        UploadListener uploadListener = this.listener;
        // With no listener, both success and failure are only logged.
        if (uploadListener != null) {
            if (errorCode != 0) {
                reportError(errorCode, errorMsg);
            } else {
                uploadListener.onComplete(resultData);
            }
        }
    }

    @Override // Uploader
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35393, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Tears down the streams without notifying the listener; the same holds for close().
        EvaluateLog.log(this.params, "http recognize is canceled");
        closeStreams(null, null);
    }

    @Override // Uploader
    public void close() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35394, new Class[0], Void.TYPE).isSupported) {
            closeStreams(null, null);
        }
    }

    /**
     * Closes the reader, output stream and input reader, then disconnects. Each step catches its
     * own failure, so a throwing close does not skip the steps after it.
     */
    private void closeStreams(InputStreamReader isr, BufferedReader reader) {
        if (!PatchProxy.proxy(new Object[]{isr, reader}, this, changeQuickRedirect, false, 35395, new Class[]{InputStreamReader.class, BufferedReader.class}, Void.TYPE).isSupported) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e2) {
                    ExceptionReporter.report(e2);
                }
            }
            try {
                if (this.outputStream != null) {
                    this.outputStream.close();
                }
            } catch (Exception e3) {
                ExceptionReporter.report(e3);
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e4) {
                    ExceptionReporter.report(e4);
                }
            }
            try {
                if (this.connection != null) {
                    this.connection.disconnect();
                }
            } catch (Exception e5) {
                ExceptionReporter.report(e5);
            }
            // Cleared even if a close threw, which stops further sends and makes end() a no-op.
            this.connected = false;
        }
    }

    private void reportError(int errorCode, String errorMsg) {
        // Requires a listener; an error raised while none is set is dropped and does not set
        // errorReported.
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), errorMsg}, this, changeQuickRedirect, false, 35397, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported && this.listener != null && !this.errorReported) {
            this.errorReported = true;
            this.listener.onError(errorCode, errorMsg);
        }
    }
}
