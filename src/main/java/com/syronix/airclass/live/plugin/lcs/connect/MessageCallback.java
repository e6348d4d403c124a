package com.syronix.airclass.live.plugin.lcs.connect;

import java.util.List;

/**
 * Receives the string payloads of one batch of long-connection messages.
 */
public interface MessageCallback {

    void onMessage(List<String> messages);
}
