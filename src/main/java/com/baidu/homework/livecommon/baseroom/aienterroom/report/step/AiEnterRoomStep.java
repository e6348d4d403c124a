package com.baidu.homework.livecommon.baseroom.aienterroom.report.step;

/** Steps of the AI room entry reported after the download page. */
public final class AiEnterRoomStep {
    public static final int STEP_ID_ENTER_ROOM = 20;

    private AiEnterRoomStep() {
    }
}
