package com.baidu.homework.livecommon.baseroom.aienterroom.log;

/** Local log of the AI room entry. */
public final class AiEnterRoomLocalLog {
    public static final AiEnterRoomLocalLog INSTANCE = new AiEnterRoomLocalLog();

    private AiEnterRoomLocalLog() {
    }

    public void log(String message) {
        AiEnterRoomLog.info(message);
    }
}
