/*
 * Callback that AssistOnlineConsumer invokes with each parsed tutor status update.
 */
package com.dradenor.yike.mvp.plugin.assist;

import com.dradenor.yike.mvp.plugin.tutor.state.TutorStateInfo;

public interface AssistStatusListener {
    void onStatusChanged(TutorStateInfo tutorStateInfo);
}
