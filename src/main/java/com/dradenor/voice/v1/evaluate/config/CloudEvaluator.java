/*
 * init stores the config and connects through an uploader from createUploader, which subclasses
 * may override. status moves from IDLE to CONNECTING, then to READY when the uploader reports it
 * is connected. stop moves it to STOPPING, and a final message, an error or cancel moves it to
 * FINISHED. After FINISHED, reset connects again. write passes accepted audio to the uploader, and
 * onComplete turns each service message into an EvaluateData for the listener.
 */
package com.dradenor.voice.v1.evaluate.config;

import com.baidu.homework.common.net.core.json.NetHelper;
import com.dradenor.voice.recorder.Mp3Encoder;
import com.dradenor.voice.v1.evaluate.config2.AsrConfigContext;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;
import com.dradenor.voice.v1.evaluate.core.callback.Evaluator;
import com.dradenor.voice.v1.evaluate.core.callback.ResultListener;
import com.dradenor.voice.v1.evaluate.upload.HttpUploader;
import com.dradenor.voice.v1.evaluate.upload.UploadListener;
import com.dradenor.voice.v1.evaluate.upload.UploadResultData;
import com.dradenor.voice.v1.evaluate.upload.Uploader;
import com.dradenor.voice.v1.evaluate.upload.WebSocketUploader;
import com.dradenor.voice.v1.evaluate.utils.VoiceEvaluateLogger;

import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cloud evaluator: streams the recording to the evaluation service (WebSocket or HTTP) and
 * reports its messages; the final one ends the session.
 */
public class CloudEvaluator implements Evaluator, UploadListener {
    public static final int TYPE_CLOUD = 1;
    /**
     * STATUS_IDLE, STATUS_READY and STATUS_FINISHED have the same numbers as NativeEvaluator's, so
     * getField's status reads alike for both kinds of evaluator.
     */
    static final int STATUS_IDLE = 0;
    static final int STATUS_CONNECTING = 1;
    static final int STATUS_READY = 2;
    static final int STATUS_STOPPING = 3;
    static final int STATUS_FINISHED = 4;

    protected RequestConfig config;
    protected Uploader uploader;
    private ResultListener listener;
    private volatile int status = STATUS_IDLE;

    /**
     * What the uploader reports, with the uploader's meanings: HttpUploader tells "connected" with
     * stop() and "chunk sent" with release(), which on this class end and free the upload.
     */
    private final UploadListener uploadListener = new UploadListener() {
        @Override public void onStatus(int code, String message) { CloudEvaluator.this.onStatus(code, message); }
        @Override public void onComplete(UploadResultData resultData) { CloudEvaluator.this.onComplete(resultData); }
        @Override public void onError(int code, String message) { CloudEvaluator.this.onError(code, message); }
        @Override public void onWarning(int code, String message) { CloudEvaluator.this.onWarning(code, message); }
        @Override public void start() { onStart(); }
        @Override public void stop() { onConnected(); }
        @Override public void release() { onChunkSent(); }
    };

    /** The uploader for the config: WebSocket when the config asks for it, HTTP otherwise. */
    protected Uploader createUploader(RequestConfig requestConfig) {
        // VoiceRecognizeEvaluator overrides this to use HttpAudioUploader in place of
        // HttpUploader.
        return requestConfig.zybRequestConfig.useWebSocket()
                ? new WebSocketUploader(requestConfig) : new HttpUploader(requestConfig);
    }

    @Override
    public void init(AsrConfigContext configContext, RequestConfig requestConfig) {
        config = requestConfig;
        connect();
    }

    private void connect() {
        if (uploader != null) {
            // The old uploader is closed first, so each evaluator keeps at most one connection.
            uploader.close();
        }
        uploader = createUploader(config);
        // Params and listener are set before connect2, and the status is set to CONNECTING before
        // it too. A connected report that comes during connect2 therefore passes onStatus's check.
        uploader.setParams(config);
        uploader.setListener(uploadListener);
        status = STATUS_CONNECTING;
        uploader.connect2();
    }

    /** A new round: connects again when the last one ended. */
    @Override
    public void reset() {
        // Reconnects only after init has given a config, and only when there is no uploader or the
        // last round finished. A READY connection is reused as it is.
        if (config != null && (uploader == null || status == STATUS_FINISHED)) {
            connect();
        }
    }

    @Override
    public void write(int tag, byte[] data, int length) {
        // Audio is dropped silently when there is no uploader (before init or after pause), when
        // data is null, or when the tag is not accepted.
        if (uploader == null || data == null || !accepts(tag)) {
            return;
        }
        byte[] chunk = data;
        // The chunk is trimmed to length. For example, a 4096-byte array with length 1000 sends a
        // 1000-byte copy. A negative length, or one of data.length or more, sends the array whole.
        if (length >= 0 && length < data.length) {
            chunk = new byte[length];
            System.arraycopy(data, 0, chunk, 0, length);
        }
        uploader.write(chunk);
    }

    /** Whether audio of that type goes to the service: the encoded MP3, not the PCM. */
    protected boolean accepts(int tag) {
        return tag != Mp3Encoder.TYPE_PCM;
    }

    @Override
    public void stop() {
        // stop after FINISHED does nothing. Otherwise end2 asks the uploader to end the upload,
        // and the final answer then comes through onComplete.
        if (uploader != null && status != STATUS_FINISHED) {
            status = STATUS_STOPPING;
            uploader.end2();
        }
    }

    @Override
    public void pause() {
        if (uploader != null) {
            uploader.close();
            // Setting the uploader to null makes write drop audio and lets reset connect again.
            uploader = null;
        }
    }

    /** The evaluator's own: a round starts (connects when needed) or the uploader is freed. */
    @Override
    public void start() {
        reset();
    }

    @Override
    public void release() {
        pause();
    }

    @Override
    public void cancel() {
        // The status is set before the uploader is cancelled, so a later reset connects anew.
        status = STATUS_FINISHED;
        if (uploader != null) {
            uploader.cancel();
        }
    }

    @Override
    public void setListener(ResultListener resultListener) {
        listener = resultListener;
        // a connection made before the listener came is reported now
        if (resultListener != null && status == STATUS_READY) {
            resultListener.onResult6(this);
        }
    }

    @Override
    public int getField(EvaluatorField field) {
        return field == EvaluatorField.EVALUATOR_TYPE ? TYPE_CLOUD : status;
    }

    /** Sets the status (the only field that can be set). */
    @Override
    public int start(EvaluatorField field, Object value) {
        int old = status;
        if (field == EvaluatorField.EVALUATOR_STATUS && value instanceof Integer) {
            status = (Integer) value;
        }
        return old;
    }

    @Override
    public int start(EvaluatorField field, Object... values) {
        return start(field, values == null || values.length == 0 ? null : values[0]);
    }

    @Override
    public void onStatus(int code, String message) {
        // Only a connected report that comes while connecting moves to READY and tells the
        // listener; repeated or late reports change nothing.
        if (code == STATUS_CONNECTED && status == STATUS_CONNECTING) {
            status = STATUS_READY;
            if (listener != null) {
                listener.onResult6(this);
            }
        }
    }

    @Override
    public void onComplete(UploadResultData resultData) {
        if (resultData == null) {
            return;
        }
        EvaluateData data = new EvaluateData();
        data.engine = "Zyb_Cloud";
        data.message = resultData.rawMsg;
        data.resultInfo = new EvaluateData.ResultInfo();
        // A message is final when it says so, or when the uploader does not use chunks or is not a
        // WebSocketUploader. So with HttpUploader every answer is final.
        boolean last = resultData.isFinal || !uploader.usesChunks() || !(uploader instanceof WebSocketUploader);
        try {
            JSONObject json = new JSONObject(resultData.rawMsg);
            // The code comes from "status", else from "errNo", else 0. For example, {"errNo":3}
            // gives 3.
            data.code = json.optInt("status", json.optInt("errNo", 0));
            last = last || json.optInt("is_final", 0) == 1;
            // the answer's text and hypotheses (result.hypotheses[i].hypotheses), as the result's readers take them
            EvaluateData answer = NetHelper.getInstance().fromJson(resultData.rawMsg, EvaluateData.class);
            data.text = answer.text;
            data.resultInfo.hypotheses = answer.result == null ? null : answer.result.hypotheses;
        } catch (JSONException | NullPointerException | JsonParseException e) {
            onWarning(data.code, String.valueOf(e));
        }
        data.resultInfo.isFinal = last;
        data.resultType = last ? 1 : 0;
        // result and resultInfo point to the same object, so readers of either see the same data.
        data.result = data.resultInfo;
        if (last) {
            status = STATUS_FINISHED;
        }
        if (listener != null) {
            // The listener gets the raw message first, then the data, and for the last message the
            // end signal with the code.
            listener.onResult4(this, data, resultData.rawMsg);
            listener.onResult5(this, data);
            if (last) {
                listener.onResult3(this, data.code);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // An error ends the session; the next reset connects again.
        status = STATUS_FINISHED;
        if (listener != null) {
            listener.onResult2(this, code, message);
        }
    }

    @Override
    public void onWarning(int code, String message) {
        // Warnings are only logged; the listener is not told.
        VoiceEvaluateLogger.logInfo("voice_evaluate_warning", config, code + "," + message);
    }
}
