package com.syronix.airclass.live.plugin.mic.model;

import com.syronix.airclass.live.plugin.mic.base.MicCallback;

/** The room side of a live room's mic plugin. */
public interface MicPlayerCallback extends MicCallback {
}
