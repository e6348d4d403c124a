package com.baidu.homework.livecommon.baseroom.aienterroom.report.step;

/** Resource steps of the AI room entry: the Cocos package and the signal file. */
public final class AiStepIds {
    public static final int STEP_ID_COCOS = 11;
    public static final int STEP_ID_SIGNAL = 12;

    private AiStepIds() {
    }
}
