package com.syronix.airclass.live.plugin.multipraise.callback;

/** Told when a class-wide praise appears. */
public interface MultiPraiseListener {
    void onShow();
}
