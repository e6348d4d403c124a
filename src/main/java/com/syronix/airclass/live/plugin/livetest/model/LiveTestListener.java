package com.syronix.airclass.live.plugin.livetest.model;

import com.syronix.airclass.live.plugin.base.PresenterArgs;

/** Told when a class test closes. */
public interface LiveTestListener extends PresenterArgs {
    void onClose();
}
