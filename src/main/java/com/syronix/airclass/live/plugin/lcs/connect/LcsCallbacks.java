package com.syronix.airclass.live.plugin.lcs.connect;

import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;

import java.util.List;

/**
 * Callbacks of the long connection. The connection calls {@link #onSignal} with each raw batch.
 */
public interface LcsCallbacks<T> {

    void onSignal(RustSignalType type, List<Object> messages);

    /**
     * Receiver of parsed batches. {@link #onMessage} hands on to {@link #onMessages}, so one
     * object serves both the connector and the dispatcher.
     */
    interface MessageCallback extends com.syronix.airclass.live.plugin.lcs.connect.MessageCallback {

        void onMessages(List<String> messages);

        default void onIdcChanged(boolean isChanged) {
        }

        @Override
        default void onMessage(List<String> messages) {
            onMessages(messages);
        }
    }
}
