package com.dradenor.voice.v1.evaluate.model_net;

/** One message of the evaluation server over WebSocket. */
public class RespResult {
    /** 1 on the last result of the session. */
    public int is_final;
    /** Kind of message, such as "HEARTBEAT". */
    public Object type;
    /** 0 on success, otherwise the error code. */
    public int status;
    public String msg;
}
