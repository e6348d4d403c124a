// Stand-in for the stream engine SDK (native, not rebuilt): the result of an asynchronous engine call (0 = success).
package com.dradenor.zms.callback;

public abstract class InvokeResult {
    public abstract void onResult(int code, String message);
}
