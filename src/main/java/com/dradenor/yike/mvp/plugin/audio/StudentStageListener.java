/*
 * Callback pair through which MixPkPlugin reports each student going on or off stage.
 */
package com.dradenor.yike.mvp.plugin.audio;

import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;

public interface StudentStageListener extends PluginData{
    void OnStudentStageOn(long uid, boolean onlyAudio);
    void OnStudentStageOff(long uid, boolean onlyAudio);
}
