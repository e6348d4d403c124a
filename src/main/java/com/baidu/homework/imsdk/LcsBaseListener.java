package com.baidu.homework.imsdk;

import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;

import java.util.List;

/**
 * Receives the signals the long connection delivers, with the channel they came through.
 */
public interface LcsBaseListener {
    void onSignal(RustSignalType type, List<Object> messages);
}
