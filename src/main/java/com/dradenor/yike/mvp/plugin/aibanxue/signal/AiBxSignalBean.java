package com.dradenor.yike.mvp.plugin.aibanxue.signal;

/**
 * The AI companion's in-class signal (36125): which reminder it carries.
 */
public class AiBxSignalBean {
    private int type;

    public int getType() {
        return type;
    }
}
