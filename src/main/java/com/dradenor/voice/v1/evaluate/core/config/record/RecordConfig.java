/*
 * Holds recording settings: sample format, volume reporting, echo cancellation, output file and
 * append mode, audio source and audio type. Most fields are public with defaults and can be
 * written directly or through setters. Several methods are extra names for one field, so the file
 * set by setAudioFile, setOutputFile or setRecordFile is the one read by getFile, getAudioFile and
 * getRecordFile.
 */
package com.dradenor.voice.v1.evaluate.core.config.record;

import android.media.MediaRecorder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.voice.v1.evaluate.EvaluateEnums;

import java.io.File;

/**
 * 提供给上层使用  录音参数设置类
 */
public class RecordConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * With the default 16 kHz, 2-byte samples and one channel, one second of PCM is 16000 × 2 × 1
     * = 32000 bytes.
     */
    public long sampleRate = 16000L;  // 采样率,音频数据的码率
    public int sampleBytes = 2;      // 采样精度,一次采样多少字节
    public int channel = 1;          // 通道
    public boolean enableVolume = true;  // 是否显示录音的音量大小 实时
    public boolean enableAec = false;    // 是否开启回声消除
    public File recordFile;          // 录音文件
    /**
     * Package-private, so code outside the package reaches it only through isAppendRecordFile and
     * setAppendRecordFile.
     */
    boolean appendRecordFile = false;    // 是否 追加录音内容
    /**
     * Volatile, so a write on one thread is seen by a reader on another without a lock; this class
     * gives it no setter, only isRunning and isRecording.
     */
    volatile boolean running = false;  // 录音的状态
    /**
     * Milliseconds between volume callbacks; setInterval and setVolumeRefreshTime both write it.
     */
    public int volumeRefreshTime = 1000; // 音量回调的时间
    public int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;    // 音频来源
    public EvaluateEnums.SourceType sourceType = EvaluateEnums.SourceType.RECORDER;// 音频来源类型

    public EvaluateEnums.AudioType audioType = EvaluateEnums.AudioType.PCM;   // 录音数据的音频类型

    public File getRecordFile() {
        return recordFile;
    }

    public void setRecordFile(File recordFile) {
        this.recordFile = recordFile;
    }

    // Other names of the record file and of the volume interval.
    public File getAudioFile() {
        return recordFile;
    }

    /**
     * setAudioFile and setOutputFile write the same field as setRecordFile, so the last call of
     * the three wins.
     */
    public void setAudioFile(File file) {
        this.recordFile = file;
    }

    public void setOutputFile(File file) {
        this.recordFile = file;
    }

    public void setInterval(int millis) {
        this.volumeRefreshTime = millis;
    }

    public boolean isAppendRecordFile() {
        return appendRecordFile;
    }

    public void setAppendRecordFile(boolean appendRecordFile) {
        this.appendRecordFile = appendRecordFile;
    }

    public EvaluateEnums.SourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(EvaluateEnums.SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public int getVolumeRefreshTime() {
        return volumeRefreshTime;
    }

    public void setVolumeRefreshTime(int volumeRefreshTime) {
        this.volumeRefreshTime = volumeRefreshTime;
    }

    public boolean isRunning() {
        return running;
    }
    // Other names the recorders use.
    public boolean isRecording() {
        return isRunning();
    }

    /**
     * Widens the int interval to long; the value is unchanged.
     */
    public long getVolumeInterval() {
        return getVolumeRefreshTime();
    }

    public File getFile() {
        return getRecordFile();
    }

    @Override
    public String toString() {
        // PatchProxy.proxy is asked first; when its result reports isSupported, that result is
        // returned instead of the string built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35385, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Some labels differ from the field names, e.g. isenableAEC for enableAec, mRecordFile for
        // recordFile and sourceTpe for sourceType.
        return "RecordConfig{" +
                "sampleRate=" + sampleRate +
                ", sampleBytes=" + sampleBytes +
                ", channel=" + channel +
                ", enableVolume=" + enableVolume +
                ", isenableAEC=" + enableAec +
                ", mRecordFile=" + recordFile +
                ", isAppendRecordFile=" + appendRecordFile +
                ", mVolumeRefreshTime=" + volumeRefreshTime +
                ", audioSource=" + audioSource +
                ", sourceTpe=" + sourceType +
                ", audioType=" + audioType +
                '}';
    }
}
