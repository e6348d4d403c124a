package com.baidu.homework.livecommon.logreport;

/** Whether this process hosts a room in its own process; its log reports say so. */
public final class ProcessLogReport {
    private static volatile boolean inProcess;

    private ProcessLogReport() {
    }

    public static void setInProcess(boolean value) {
        inProcess = value;
    }
}
