package com.syronix.airclass.live.plugin.voicerepeat.model.repeat;

/** The live room's side of a read-along. */
public interface RepeatSession extends com.syronix.airclass.live.plugin.voicerepeat.submit.model.RepeatSession {
}
