package com.syronix.guarddownloader;

/**
 * One task's event inside a group download: type 1 statistics, 2 completed, 3 failed;
 * the task is named by its digest.
 */
public class SingleCallBack {
    private String digest = "";
    private int callbackType;

    public SingleCallBack() {
    }

    public SingleCallBack(String digest, int callbackType) {
        this.digest = digest;
        this.callbackType = callbackType;
    }

    public String getDigest() {
        return digest;
    }

    public int getCallbackType() {
        return callbackType;
    }
}
