package com.dradenor.voice.v1.evaluate.upload;

import com.dradenor.voice.v1.evaluate.config2.RequestConfig;

/**
 * 上传器接口：统一 live/file 的上传方式
 */
public interface Uploader {
    void setListener(UploadListener listener);

    void connect2();

    /** Another name of {@link #connect2} (the one HttpAudioUploader implements). */
    default void connect() {
        connect2();
    }

    void write(byte[] data);

    /**
     * Finishes the upload and hands the server reply or an error to the listener.
     */
    void end2();

    /** Another name of {@link #end2} (the one HttpAudioUploader implements). */
    default void end() {
        end2();
    }

    void cancel();

    boolean isConnected();

    /**
     * 是否以 chunks 数据块流式发送
     */
    boolean usesChunks();

    /**
     * 是否使用 file 录音文件发送
     */
    boolean usesFile();

    void setParams(RequestConfig params);

    void close();
}
