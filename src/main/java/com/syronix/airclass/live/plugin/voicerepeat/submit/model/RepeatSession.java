package com.syronix.airclass.live.plugin.voicerepeat.submit.model;

/**
 * What a read-along asks of the room: silence the teacher while the student reads.
 */
public interface RepeatSession {
    void controlMute(boolean isMute);
}
