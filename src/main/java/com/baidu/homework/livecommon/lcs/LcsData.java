package com.baidu.homework.livecommon.lcs;

/**
 * A long-connection signal, under the name the red-packet model keeps it by; every
 * {@link com.baidu.homework.livecommon.signal.LiveSignal} is one.
 */
public interface LcsData {
}
