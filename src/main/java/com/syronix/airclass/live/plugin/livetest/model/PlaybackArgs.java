package com.syronix.airclass.live.plugin.livetest.model;

import com.syronix.airclass.live.plugin.base.PresenterArgs;

/** The recorded lesson's side of a class test. */
public interface PlaybackArgs extends PresenterArgs {
}
