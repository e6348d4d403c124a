package com.brivolix.lame;

/**
 * In LameCoderImpl, encodeSamples and finish return -100 once the encoder is released.
 */
public interface LameEncoder {
    /**
     * 配置lame编码器的基本参数
     */
    void configure(int sampleRate, int channelCount, int quality, int bitRate, int version);

    /**
     * 编码pcm数据为mp3
     *
     * @param buffPCM   左声道
     * @param bufferPCM 右声道
     * @param samples   采样数量
     * @param mp3Buffer 编码后mp3的输出
     * @return 编码结果
     */
    int encodeSamples(short[] buffPCM, short[] bufferPCM, int samples, byte[] mp3Buffer);

    /**
     * 结束编码
     *
     * @param mp3Buffer 编码后mp3的输出
     * @return 编码结果
     */
    int finish(byte[] mp3Buffer);

    /**
     * 释放资源
     */
    void release();
}
